/*
 * Shows installed plugins in a RecyclerView, one row per plugin, with its name and enabled state.
 * The constructor keeps the list as given. onBindViewHolder reads the entry at each position, and
 * a listener set through setOnItemClickListener is told which position was tapped.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrebex.minecraftserverx.CustomObjects.PluginInfoBean;
import com.velrebex.minecraftserverx.R;

import java.util.List;

public class PluginsListRecyclerViewAdapter extends RecyclerView.Adapter<PluginsListRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<PluginInfoBean> pluginInfoBeansList;

    public PluginsListRecyclerViewAdapter(Context context, List<PluginInfoBean> listBeans) {
        this.context = context;
        this.pluginInfoBeansList = listBeans;
    }

    /**
     * Holds the title and subtitle views found once when the row is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView textViewTitle, textViewSubTitle;

        public ViewHolder(@NonNull View v) {
            super(v);
            this.v = v;
            textViewTitle = v.findViewById(R.id.plugins_recyclerview_item_Title);
            textViewSubTitle = v.findViewById(R.id.plugins_recyclerview_item_SubTitle);
        }
    }

    /**
     * Optional; taps are dropped while it is null.
     */
    private PluginsListRecyclerViewAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(PluginsListRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fm_advance_plugins_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        PluginInfoBean pluginInfoBean = pluginInfoBeansList.get(position);
        // A null entry skips binding and leaves the recycled row's previous text in place.
        if (pluginInfoBean == null) {
            return;
        }
        holder.textViewTitle.setText(pluginInfoBean.getName());
        // The subtitle uses fixed English words taken from isEnabled(), not string resources.
        holder.textViewSubTitle.setText(pluginInfoBean.isEnabled() ? "Enabled" : "Disabled");
        // The listener receives the position captured at bind time.
        holder.v.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list given to the constructor must not be null.
        return pluginInfoBeansList.size();
    }
}
