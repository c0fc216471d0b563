/*
 * Turns a list of Player objects into rows of players_rv_item. Each row shows a fixed avatar, the
 * player's name, and a line joining the world and the gamemode. The adapter keeps the caller's
 * list by reference, so rows change only when the caller edits that list and notifies the adapter.
 * A click on a row passes the row's position to the listener given to setOnItemClickListener, and
 * does nothing when no listener has been set.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrebex.minecraftserverx.CustomObjects.Player;
import com.velrebex.minecraftserverx.R;

import java.util.List;

/**
 * Lists the online players: avatar, name, and world with gamemode.
 */
public class PlayersListRecyclerViewAdapter extends RecyclerView.Adapter<PlayersListRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<Player> players;

    public PlayersListRecyclerViewAdapter(Context context, List<Player> players) {
        this.context = context;
        this.players = players;
    }

    /**
     * Looks up the three child views once per row view, so binding a row does not search for them
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView textViewTitle, textViewSubTitle;
        ImageView imageView;

        public ViewHolder(@NonNull View v) {
            super(v);
            this.v = v;
            textViewTitle = v.findViewById(R.id.players_recycler_item_text);
            textViewSubTitle = v.findViewById(R.id.players_recycler_item_subtext);
            imageView = v.findViewById(R.id.players_recycler_item_avatar);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent only supplies layout parameters here; the RecyclerView attaches the row
        // itself, so it must not be attached at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.players_rv_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Player player = players.get(position);
        // Every row gets the same avatar, whichever player it shows.
        holder.imageView.setImageResource(R.drawable.avatar_steve);
        holder.textViewTitle.setText(player.getName());
        // For a world "w" and a gamemode "g", the line reads "w - g".
        holder.textViewSubTitle.setText(player.getWorld() + " - " + player.getGamemode());
        // The position is captured at bind time, while the listener field is read at click time,
        // so a listener set after binding still receives clicks.
        holder.v.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
