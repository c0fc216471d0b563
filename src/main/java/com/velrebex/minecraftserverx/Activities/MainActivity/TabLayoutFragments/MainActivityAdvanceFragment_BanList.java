/*
 * Shows the selected server's ban list with swipe-to-refresh and lifts a ban when an entry is
 * tapped. A refresh turns the spinner on and sends message 0, whose worker thread asks the server
 * for its banlist over a socket, decodes and checks the reply, and parses each JSON entry into a
 * BanPlayerInfoBean. The worker hands its list back in message 1, which stops the spinner and
 * copies the entries into the list the adapter shows. Tapping an entry asks for confirmation,
 * sends an unban command and refreshes half a second later.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.velrebex.minecraftserverx.Activities.MainActivity.Adapters.BanListPlayersRecyclerviewAdapter;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.CustomObjects.BanPlayerInfoBean;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * rsv:fm_console_banlist_swipe
 * rv:fm_console_tab_banlist_rv
 */
public class MainActivityAdvanceFragment_BanList extends Fragment {
    /**
     * Set in onViewCreated to the most recently created instance.
     */
    public static MainActivityAdvanceFragment_BanList instance;
    public List<BanPlayerInfoBean> banPlayerInfoBeanList = new ArrayList<>();
    public BanListPlayersRecyclerviewAdapter banListPlayersRecyclerviewAdapter;
    /**
     * Replaced with a new builder on every tap.
     */
    public AlertDialog.Builder builder;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_advance_fm_banlist, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        instance = this;
        recyclerView = view.findViewById(R.id.fm_console_tab_banlist_rv);

        swipeRefreshLayout = view.findViewById(R.id.fm_console_banlist_swipe);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The adapter keeps this list object. Message 1 clears and refills it in place, so
        // reassigning the field would leave the adapter on the old list.
        banListPlayersRecyclerviewAdapter = new BanListPlayersRecyclerviewAdapter(getContext(), banPlayerInfoBeanList);
        banListPlayersRecyclerviewAdapter.setOnItemClickListener(position -> {
            // The position indexes the same list the adapter draws, so the row and the entry
            // match.
            BanPlayerInfoBean banPlayerInfoBean = banPlayerInfoBeanList.get(position);
            builder = new AlertDialog.Builder(MainActivity.mainActivity).setIcon(R.mipmap.ic_launcher).setTitle("BanList - " + banPlayerInfoBean.getName()).setMessage(String.format(MainActivity.mainActivity.getString(R.string.dialog_banplayer_unban), banPlayerInfoBean.getName())).setPositiveButton(R.string.dialog_btn_yes, (dialog, which) -> {
                // The type picks the command: "name" in any case gives unban, anything else
                // unbanip. For example, an entry of type "NAME" named Steve sends p as "unban
                // Steve". The name is put into the JSON text unchanged.
                SocketUtil.connectAndSendMsg("[{\"method\":\"runcommand\",\"p\":\"" + ((banPlayerInfoBean.getType().equalsIgnoreCase("name")) ? "unban " : "unbanip ") + banPlayerInfoBean.getName() + "\"}]");
                // Waits 500 ms on a thread of its own, so the UI is not blocked, before the list
                // is requested again.
                new Thread(() -> {
                    try { Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
                    refresh();
                }).start();
            }).setNegativeButton(R.string.dialog_btn_no, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.create().show();
        });

        recyclerView.setAdapter(banListPlayersRecyclerviewAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // refresh only sends messages, so running it on this new thread leaves the fetch and the
        // view updates to the handler.
        swipeRefreshLayout.setOnRefreshListener(() -> new Thread(MainActivityAdvanceFragment_BanList.this::refresh).start());
        // Loads the list once as soon as the view exists.
        refresh();
    }

    /**
     * The spinner turned on by 10 is turned off by the 11 that message 1 sends once the fetch has
     * ended.
     */
    public void refresh() {
        handler.sendEmptyMessage(10);
        handler.sendEmptyMessage(0);
    }

    /**
     * Message 0 starts the fetch, 1 applies its result, and 10 and 11 toggle the spinner.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // The worker fills a list of its own, which message 1 puts in the shown list on
                    // the handler's thread; it is empty when the fetch fails.
                    new Thread() {
                        @Override
                        public void run() {
                            List<BanPlayerInfoBean> list = new ArrayList<>();
                            try {
                                // The address comes from MainActivity.getSelectedServer(), and its
                                // port is kept as a string that is parsed here.
                                Socket socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                                String sendingData = "[{\"method\":\"get\",\"p\":\"banlist\"}]";
                                SocketUtil.sendMsg(socket, sendingData);

                                // A null reply skips parsing, so the empty list is sent on and no
                                // toast is shown.
                                String result = SocketUtil.read(socket);
                                if (result != null) {
                                    // The reply is URL-decoded as UTF-8 before it is checked and
                                    // parsed.
                                    result = URLDecoder.decode(result, "UTF-8");
                                    // A reply that fails this check also leaves the list empty,
                                    // without a toast.
                                    if (SecureTest.isSocketReceiveDataSecure(result)) {
                                        // Expects an array whose first object holds a "data" array
                                        // of entries, each with type, target, reason, created,
                                        // expiration and source.
                                        JSONArray dataJson = JSONArray.parseArray(result).getJSONObject(0).getJSONArray("data");
                                        for (int i = 0; i < dataJson.size(); i++) {
                                            String p_type = dataJson.getJSONObject(i).getString("type");
                                            String p_target = dataJson.getJSONObject(i).getString("target");
                                            String p_reason = dataJson.getJSONObject(i).getString("reason");
                                            String p_created = dataJson.getJSONObject(i).getString("created");
                                            String p_expiration = dataJson.getJSONObject(i).getString("expiration");
                                            String p_source = dataJson.getJSONObject(i).getString("source");
                                            BanPlayerInfoBean banPlayerInfoBean = new BanPlayerInfoBean(p_type, p_target, p_reason, p_created, p_expiration, p_source);
                                            list.add(banPlayerInfoBean);
                                        }
                                    }
                                }
                                // Sent on every path that does not throw, even with an empty list,
                                // so the spinner still stops.
                                handler.obtainMessage(1, list).sendToTarget();
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                // A failed connection, a port that is not a number or a reply
                                // without its data: message 1 shows an empty list and stops the
                                // spinner.
                                handler.obtainMessage(1, new ArrayList<BanPlayerInfoBean>()).sendToTarget();
                                // Toasts must be shown from the main thread
                                handler.post(() -> Toast.makeText(MainActivity.mainActivity, "Get Failed", Toast.LENGTH_SHORT).show());
                            }
                        }
                    }.start();
                    break;
                case 1:
                    // Message 11 is queued behind the current message, so the spinner stops after
                    // this update.
                    handler.sendEmptyMessage(11);
                    banPlayerInfoBeanList.clear();
                    // msg.obj is always the list built by the worker started from message 0, empty
                    // or filled.
                    banPlayerInfoBeanList.addAll((List<BanPlayerInfoBean>) msg.obj);
                    // The whole contents are replaced, so a full data-set change is reported.
                    banListPlayersRecyclerviewAdapter.notifyDataSetChanged();
                    break;
                case 10:
                    swipeRefreshLayout.setRefreshing(true);
                    break;
                case 11:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
}
