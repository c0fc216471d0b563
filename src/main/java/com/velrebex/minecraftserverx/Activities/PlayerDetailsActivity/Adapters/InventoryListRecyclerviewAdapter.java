/*
 * Binds each inventory item to a row with an icon, a title and a subtitle. The title uses the
 * item's display name, then its localized name, then a name looked up from the material in
 * ItemsEnum, and adds the amount. The subtitle shows enchantments, else lore, else a placeholder.
 * Row taps pass the bound position to the listener set through setOnItemClickListener.
 */
package com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.ItemObject;
import com.velrebex.minecraftserverx.CustomObjects.ItemsEnum;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.StringUtil;

import java.util.List;
import java.util.Map;

public class InventoryListRecyclerviewAdapter extends RecyclerView.Adapter<InventoryListRecyclerviewAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept as the passed reference; getItemCount reads its size on each call.
     */
    private List<ItemObject> itemObjectList;

    public InventoryListRecyclerviewAdapter(Context context, List<ItemObject> objectList) {
        this.context = context;
        this.itemObjectList = objectList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public InventoryListRecyclerviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inventorylist_rv_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull InventoryListRecyclerviewAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemObject item = itemObjectList.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        String materialName = item.getMaterialName();
        // Dotted names keep only the last segment, e.g. "a.b.STONE" becomes "STONE".
        if (item.getMaterialName().contains(".")) {
            materialName = item.getMaterialName().substring(item.getMaterialName().lastIndexOf('.') + 1);
        }

        // Index 1 selects the localized lookups when the configured language is Simplified
        // Chinese; any other value uses index 0.
        int lang_loc_int = ConfigX.getLanguageString().equalsIgnoreCase("简体中文") ? 1 : 0;
        String treated_mat_name = ItemsEnum.whatShouldBe(materialName, 0, 90);
        String treated_mat_name_loc = ItemsEnum.whatShouldBe(materialName, 1, 90);

        System.out.println(treated_mat_name + ":" + treated_mat_name_loc);

        // With no index-0 name the icon falls back to the "air" image.
        String img_name = treated_mat_name == null ? "air" : treated_mat_name;
        // without both names the raw material name is shown
        boolean not_found = treated_mat_name == null || treated_mat_name_loc == null;

        // Asterisks are removed from the looked-up name before it is used to load the image from
        // assets.
        holder.imageView.setImageBitmap(ItemsEnum.getImg(img_name.replace("*", ""), context.getAssets()));

        String name = item.getDisplayName();
        String loc = item.getLocalizedName();
        List<String> lores = item.getLore();
        String lores_String = "";
        List<Map<String, String>> ench = item.getEnchantmentsList();
        String ench_string = "";
        String showName = "";

        // Example: display name "", localized name "", material STONE not found and amount 3 gives
        // "STONE - 3"; display name "Blade" with amount 1 gives "Blade - 1".
        showName = name.equalsIgnoreCase("") ?
                (loc.equalsIgnoreCase("") ? ((not_found ? materialName : (lang_loc_int == 1 ? treated_mat_name_loc : treated_mat_name)) + " - ") : (loc + " - "))
                + item.getAmount() : name + " - " + item.getAmount();
        //渲染标题
        holder.textViewTitle.setText(showName);

        // Enchantments take precedence over lore; only one of the two is shown.
        if (ench.size() != 0) {
            for (int j = 0; j < ench.size(); j++) {
                // Each name must contain a colon, and the part after the first one is the id, e.g.
                // "minecraft:sharpness" gives "sharpness"; the level string goes through
                // turnToRomanNum.
                String enchantmentId = ench.get(j).get("name").split(":")[1];
                String enchantmentName = ItemsEnum.whatShouldBeEnchantment(enchantmentId, lang_loc_int, 90);
                String lv = ench.get(j).get("lvl");
                ench_string = ench_string + enchantmentName + " " + StringUtil.turnToRomanNum(lv) + " ";
            }
            //渲染副标题 并加载附魔名
            holder.textViewSubTitle.setText(ench_string);
        } else {
            if (lores.size() != 0) {
                for (int j = 0; j < lores.size(); j++) {
                    lores_String = lores_String + lores.get(j) + " ";
                }
                //渲染副标题 并加载物品描述
                holder.textViewSubTitle.setText(lores_String);
            } else {
                holder.textViewSubTitle.setText("- No Descriptin -");
            }
        }

        // The position is captured at bind time; the listener is read at click time, so it can be
        // set after binding.
        holder.v.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return itemObjectList.size();
    }

    /**
     * Holds the row's root view and the three child views, looked up once for each inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView textViewTitle;
        TextView textViewSubTitle;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.v = itemView;
            this.textViewTitle = itemView.findViewById(R.id.inventorylist_recycler_item_text);
            this.textViewSubTitle = itemView.findViewById(R.id.inventorylist_recycler_item_subtext);
            this.imageView = itemView.findViewById(R.id.inventorylist_recycler_item_avatar);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
