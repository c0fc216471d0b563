/*
 * Shows the online players held in MainActivityFragment_Home.data_onlinesList as a vertical list
 * and opens PlayerDetailsActivity for a tapped row. Each refresh, whether from view creation,
 * resume or a swipe, queues three handler messages in turn: spinner on, a new adapter built over
 * that list, spinner off.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.MainActivity.PlayersListRecyclerViewAdapter;
import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.PlayerDetailsActivity;
import com.velrebex.minecraftserverx.R;

public class MainActivityFragment_Players extends Fragment {
    public RecyclerView recyclerView;
    public PlayersListRecyclerViewAdapter playersListRecyclerViewAdapter;
    /**
     * Points at the most recently created instance, set in onViewCreated, so other classes can
     * reach this fragment.
     */
    public static MainActivityFragment_Players fragment_players;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_fragment_players, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment_players=this;
        recyclerView = view.findViewById(R.id.ac_main_fm_players_rv);
        swipeRefreshLayout=view.findViewById(R.id.ac_main_fm_players_swipe);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark);

        // The swipe thread only queues messages, so the view work still runs on the handler's own
        // thread.
        swipeRefreshLayout.setOnRefreshListener(() -> new Thread(MainActivityFragment_Players.this::updateRecyclerView).start());
        updateRecyclerView();

    }
    /**
     * Runs on the looper of the thread that created the handler; 10 and 11 toggle the spinner, and
     * 100 replaces the adapter.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 10:
                    swipeRefreshLayout.setRefreshing(true);
                    break;
                case 100:
                    // A fresh adapter is built on every refresh over the list owned by
                    // MainActivityFragment_Home, which this fragment only reads.
                    playersListRecyclerViewAdapter = new PlayersListRecyclerViewAdapter(getContext(), MainActivityFragment_Home.data_onlinesList);
                    recyclerView.setAdapter(playersListRecyclerViewAdapter);
                    playersListRecyclerViewAdapter.notifyDataSetChanged();
                    playersListRecyclerViewAdapter.setOnItemClickListener(position -> {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.mainActivity, PlayerDetailsActivity.class);
                        // The extra under "obj" is the tapped row's int position in that shared
                        // list.
                        intent.putExtra("obj",position);
                        startActivity(intent);
                    });
                    break;
                case 11:
                    swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * The handler takes the messages in the order they are sent, so the spinner is already on
     * while the list is rebuilt and goes off afterwards.
     */
    public void updateRecyclerView() {
        handler.sendEmptyMessage(10);
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessage(11);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after first creation, so the list is built twice then, once here
        // and once in onViewCreated.
        updateRecyclerView();
    }
}
