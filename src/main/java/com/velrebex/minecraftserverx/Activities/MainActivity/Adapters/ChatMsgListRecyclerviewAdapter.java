/*
 * Shows chat messages as left-side or right-side bubbles in one RecyclerView. Each inflated row
 * holds both a left block and a right block, and binding makes one visible and hides the other
 * according to the message bean's type: 0 for left, 1 for right. When a player name is given to
 * the constructor, each bind first sets that type from whether the message's sender matches that
 * name. A listener set through setOnItemClickListener is given the tapped row's position.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrebex.minecraftserverx.CustomObjects.ChatMessageBean;
import com.velrebex.minecraftserverx.R;

import java.util.List;

/**
 * 聊天界面recyclerview-adapter
 */
public class ChatMsgListRecyclerviewAdapter extends RecyclerView.Adapter<ChatMsgListRecyclerviewAdapter.ViewHolder> {
    /**
     * Name whose messages go on the right; when it is null, each bean's stored type decides the
     * side.
     */
    private String playerName;
    private Context context;
    private List<ChatMessageBean> chatMessageBeanList;

    public ChatMsgListRecyclerviewAdapter(Context context, List<ChatMessageBean> listBeans, String playerName) {
        this.context = context;
        this.chatMessageBeanList = listBeans;
        this.playerName = playerName;
    }

    /**
     * Caches both halves of the row, because any recycled row may be bound to either side.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        LinearLayout linearLayoutLeft, linearLayoutRight;
        TextView textViewLeft, textViewRight, textViewNameLeft, textViewNameRight;

        public ViewHolder(@NonNull View v) {
            super(v);
            this.v = v;
            linearLayoutLeft = v.findViewById(R.id.fm_console_chat_rv_item_left);
            linearLayoutRight = v.findViewById(R.id.fm_console_chat_rv_item_right);
            textViewLeft = v.findViewById(R.id.fm_console_chat_rv_item_leftMsg);
            textViewRight = v.findViewById(R.id.fm_console_chat_rv_item_rightMsg);
            textViewNameLeft = v.findViewById(R.id.fm_console_chat_rv_item_leftName);
            textViewNameRight = v.findViewById(R.id.fm_console_chat_rv_item_rightName);
        }
    }

    private ChatMsgListRecyclerviewAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ChatMsgListRecyclerviewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fm_advance_chat_rv_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ChatMessageBean bean = chatMessageBeanList.get(position);
        if (bean == null) return;
        // The type is written back into the shared bean, so the list passed in is changed. For
        // example, playerName "Steve" and a sender "steve" match case-insensitively and give type
        // 1, the right side.
        if (playerName != null) {
            if (playerName.equalsIgnoreCase(bean.getPlayerName())) {
                bean.setType(1);
            } else {
                bean.setType(0);
            }
        }
        // Both visibilities are set on every bind because a recycled row may have last shown the
        // other side. A type other than 0 or 1 matches neither branch, so the row keeps whatever
        // its previous bind left.
        if (bean.getType() == 0) {
            holder.linearLayoutLeft.setVisibility(View.VISIBLE);
            holder.linearLayoutRight.setVisibility(View.GONE);
            holder.textViewLeft.setText(bean.getContent());
            holder.textViewNameLeft.setText(bean.getPlayerName());
        } else if (bean.getType() == 1) {
            holder.linearLayoutLeft.setVisibility(View.GONE);
            holder.linearLayoutRight.setVisibility(View.VISIBLE);
            holder.textViewRight.setText(bean.getContent());
            holder.textViewNameRight.setText(bean.getPlayerName());
        }
        // The anonymous class captures the position from this bind and passes it to the listener.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list given to the constructor must not be null.
        return chatMessageBeanList.size();
    }
}
