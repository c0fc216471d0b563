/*
 * Binds a list of server entries to rows that show the name as the title and "ip:port" as the
 * subtitle, and forwards row taps to a listener set by the caller. The list is held by reference
 * and read by position in onBindViewHolder and getItemCount. The listener is optional, and taps
 * are ignored while it is null.
 */
package com.velrebex.minecraftserverx.Activities.ServersList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;
import com.velrebex.minecraftserverx.R;

import java.util.List;

public class ServersListRecyclerViewAdapter
        extends RecyclerView.Adapter<ServersListRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private List<ServerInfoBean> serverInfoBeans;

    public ServersListRecyclerViewAdapter(Context context, List<ServerInfoBean> serverInfoBeans) {
        this.context = context;
        this.serverInfoBeans = serverInfoBeans;
    }

    //回调接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder
            (@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the layout's size parameters apply.
        View view = LayoutInflater.from(context).inflate
                (R.layout.ac_serverslist_recyclerview_item, parent, false);

        return new ViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder
            (@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ServerInfoBean serverInfoBean = serverInfoBeans.get(position);

        holder.textViewTitle.setText(serverInfoBean.getName());

        // The port is joined after the ip with a colon; e.g. host mc and port 25565 give mc:25565.
        holder.textViewSubTitle.setText(serverInfoBean.getIp() + ":" + serverInfoBean.getPort());

        //为点击事件写一个回调接口
        holder.v.setOnClickListener(v -> {
            // The listener receives the position captured when this row was bound.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return serverInfoBeans.size();
    }

    /**
     * Looks up the row's title and subtitle views once, so binding only has to set text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView textViewTitle;
        TextView textViewSubTitle;

        public ViewHolder(@NonNull View v) {
            super(v);
            this.v = v;
            textViewTitle = v.findViewById(R.id.ac_serverslist_recyclerview_item_Title);
            textViewSubTitle = v.findViewById(R.id.ac_serverslist_recyclerview_item_SubTitle);
        }
    }
}
