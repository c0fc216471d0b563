/*
 * Turns a list of ban entries into rows of the banlist_rv_item layout for a RecyclerView. The
 * constructor keeps the context and the list as given. onCreateViewHolder inflates each row, and
 * onBindViewHolder fills its title and subtitle from the entry at that position. A listener set
 * through setOnItemClickListener receives the row position when a row is tapped.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.CustomObjects.BanPlayerInfoBean;
import com.velrebex.minecraftserverx.R;

import java.util.List;

public class BanListPlayersRecyclerviewAdapter extends RecyclerView.Adapter<BanListPlayersRecyclerviewAdapter.ViewHolder> {
    private Context context;
    private List<BanPlayerInfoBean> players;

    public BanListPlayersRecyclerviewAdapter(Context context, List<BanPlayerInfoBean> players) {
        this.context = context;
        this.players = players;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding a recycled row needs no
     * further searches of the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView textViewTitle;
        TextView textViewSubTitle;
        ImageView imageView;

        public ViewHolder(@NonNull View v) {
            super(v);
            this.v = v;
            textViewTitle = v.findViewById(R.id.banlist_recycler_item_text);
            textViewSubTitle = v.findViewById(R.id.banlist_recycler_item_subtext);
            imageView = v.findViewById(R.id.banlist_recycler_item_avatar);
        }
    }

    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private BanListPlayersRecyclerviewAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(BanListPlayersRecyclerviewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.banlist_rv_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry returns before any view is set, so a recycled row keeps the text from its
        // previous bind.
        BanPlayerInfoBean banPlayerInfoBean = players.get(position);
        if (banPlayerInfoBean == null) {
            return;
        }
        String reason = banPlayerInfoBean.getReason();
        String time = banPlayerInfoBean.getExpires();
        // Title is name, type and comes joined with separators, so name "Steve", type "X" and
        // comes "Y" give "Steve - banX - Y".
        holder.textViewTitle.setText(banPlayerInfoBean.getName()
                + " - ban" + banPlayerInfoBean.getType() + " - " + banPlayerInfoBean.getComes()
        );
        // An empty reason shows the no-reason string, otherwise the reason label plus the reason;
        // expires equal to "NONE" in any case shows the forever string, otherwise the expiry label
        // plus the time; the two parts are joined by two spaces. Strings come from the static
        // MainActivity.mainActivity, not the adapter's context.
        holder.textViewSubTitle.setText(
                (reason.equalsIgnoreCase("") ? MainActivity.mainActivity.getString(R.string.rvitem_banplayer_noreason) : MainActivity.mainActivity.getString(R.string.rvitem_banplayer_reason) + reason)
                        + "  " +
                        (time.equalsIgnoreCase("NONE") ? MainActivity.mainActivity.getString(R.string.rvitem_banplayer_forever) : MainActivity.mainActivity.getString(R.string.rvitem_banplayer_expirs) + time)
        );
        // The lambda captures the position from this bind, and that value is what the listener
        // receives.
        holder.v.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (players == null) ? 0 : players.size();
    }
}
