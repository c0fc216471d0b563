/*
 * Lists MySQL login player records in a RecyclerView using the mysqlloginplayers_rv_item layout.
 * The constructor keeps the context and list as given. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills the avatar, title and subtitle from the record at that position. Taps on
 * a row go to the listener set through setOnItemClickListener, along with the row's position.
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
import com.velrebex.minecraftserverx.CustomObjects.MysqlLoginPlayerBean;
import com.velrebex.minecraftserverx.R;

import java.util.List;

public class MysqlLoginPlayersRecyclerviewAdapter extends RecyclerView.Adapter<MysqlLoginPlayersRecyclerviewAdapter.ViewHolder> {
    private Context context;
    private List<MysqlLoginPlayerBean> players;

    public MysqlLoginPlayersRecyclerviewAdapter(Context context, List<MysqlLoginPlayerBean> players) {
        this.context = context;
        this.players = players;
    }

    /**
     * Keeps references to the row's avatar and two text views so that each bind only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView textViewTitle;
        TextView textViewSubTitle;
        ImageView imageView;

        public ViewHolder(@NonNull View v) {
            super(v);
            this.v = v;
            textViewTitle = v.findViewById(R.id.mysqlloginplayers_recycler_item_text);
            textViewSubTitle = v.findViewById(R.id.mysqlloginplayers_recycler_item_subtext);
            imageView = v.findViewById(R.id.mysqlloginplayers_recycler_item_avatar);
        }
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private MysqlLoginPlayersRecyclerviewAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(MysqlLoginPlayersRecyclerviewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mysqlloginplayers_rv_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null record returns early, so the recycled row keeps its earlier content.
        MysqlLoginPlayerBean mysqlLoginPlayerBean = players.get(position);
        if (mysqlLoginPlayerBean == null) {
            return;
        }
        // Every row gets the same fixed avatar drawable, loaded through
        // MainActivity.mainActivity's resources rather than the adapter's context.
        holder.imageView.setImageDrawable(MainActivity.mainActivity.getResources().getDrawable(R.drawable.avatar_steve));
        // The title joins name and play time, and the subtitle joins registration time and last
        // play time, each pair separated by " - ".
        holder.textViewTitle.setText(mysqlLoginPlayerBean.getName() + " - " + mysqlLoginPlayerBean.getPlayTime());
        holder.textViewSubTitle.setText(mysqlLoginPlayerBean.getRegTime() + " - " + mysqlLoginPlayerBean.getLastPlayTime());
        holder.v.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (players == null) ? 0 : players.size();
    }
}
