/*
 * Lists the server's plugins with their enabled state and lets the user enable or disable one from
 * a dialog. All work passes through one Handler. Message 0 fetches the list over a socket on a
 * worker thread and returns it as message 1, which refills the static list the adapter shows; 10
 * and 11 show and hide the spinner. refresh sends 10 then 0. Pull to refresh, the dialog after a
 * change and the MysqlLogin tab call it, and that tab also reads the static list to find the
 * MysqlLogin entry.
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
import com.velrebex.minecraftserverx.Activities.MainActivity.Adapters.PluginsListRecyclerViewAdapter;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.CustomObjects.PluginInfoBean;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class MainActivityAdvanceFragment_Plugins extends Fragment {

    private RecyclerView recyclerView;
    private PluginsListRecyclerViewAdapter pluginsListRecyclerViewAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AlertDialog.Builder builder;
    /**
     * Null until a view has been created here; the MysqlLogin tab checks it before calling
     * refresh.
     */
    public static MainActivityAdvanceFragment_Plugins instance = null;
    /**
     * Static so the MysqlLogin tab can read it. Message 1 refills this same object rather than
     * assigning a new one, so the adapter built in onViewCreated keeps showing current data.
     */
    public static List<PluginInfoBean> pluginInfoBeanList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //加载插件列表
                    // The worker fills a list of its own; message 1 puts it in the shown list on
                    // the UI thread, so overlapping loads do not add each plugin twice.
                    new Thread() {
                        @Override
                        public void run() {

                            try {

                                // A non-numeric port string throws NumberFormatException, which is
                                // handled with the I/O errors below.
                                Socket socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                                SocketUtil.sendMsg(socket, "[{\"method\":\"get\",\"p\":\"plugins\"}]");
                                String t = SocketUtil.read(socket);
                                if (SecureTest.isSocketReceiveDataSecure(t)) {
                                    // The reply is read as an array whose first object holds a
                                    // data array; each entry gives a plugin's name and enabled
                                    // flag.
                                    JSONArray infoarray = JSONArray.parseArray(t).getJSONObject(0).getJSONArray("data");
                                    int size = infoarray.size();
                                    List<PluginInfoBean> list = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        String pn = infoarray.getJSONObject(i).getString("name");
                                        boolean pe = infoarray.getJSONObject(i).getBoolean("enabled");
                                        PluginInfoBean plb = new PluginInfoBean(pn, pe);
                                        list.add(plb);
                                    }
                                    handler.obtainMessage(1, list).sendToTarget();
                                }

                                // Sent whether or not the reply passed the check. A rejected reply
                                // leaves the list as it was.
                                handler.sendEmptyMessage(11);
                            } catch (IOException | NumberFormatException e) {
                                e.printStackTrace();
                                // Stops the spinner on failure too, so a failed connection does
                                // not leave it showing.
                                handler.sendEmptyMessage(11);

                            }

                        }

                    }.start();
                    break;
                case 1: //loadsuccess
                    pluginInfoBeanList.clear();
                    pluginInfoBeanList.addAll((List<PluginInfoBean>) msg.obj);
                    // Needs onViewCreated to have run first, because the adapter is created there.
                    pluginsListRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case 10: //显示刷新
                    swipeRefreshLayout.setRefreshing(true);
                    break;
                case 11: //结束刷新
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }

        }
    };


    /**
     * Only posts messages, so worker threads can call it too. Messages are handled in the order
     * sent, so the spinner appears before the load starts.
     */
    public void refresh() {
        handler.sendEmptyMessage(10);
        handler.sendEmptyMessage(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_advance_fm_plugins, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        instance = this;

        recyclerView = view.findViewById(R.id.fm_advance_plugins_rv);
        swipeRefreshLayout = view.findViewById(R.id.fm_advance_plugins_swipe);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter holds the static list itself, which message 1 refills in place.
        pluginsListRecyclerViewAdapter = new PluginsListRecyclerViewAdapter(getContext(), pluginInfoBeanList);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The dialog reads the clicked entry by position, and its text and button label follow
        // that entry's current enabled flag.
        pluginsListRecyclerViewAdapter.setOnItemClickListener(position ->
        {
            builder = new AlertDialog.Builder(MainActivity.mainActivity)
                    .setIcon(R.mipmap.ic_launcher).setTitle(pluginInfoBeanList.get(position).getName())
                    .setMessage(pluginInfoBeanList.get(position).getName().equalsIgnoreCase("SocketServer") ?
                            MainActivity.mainActivity.getString(R.string.fm_advance_plugins_warn_disableSocketServer)
                            : (pluginInfoBeanList.get(position).isEnabled() ? String.format(MainActivity.mainActivity.getString(R.string.dialog_plugin_disable), pluginInfoBeanList.get(position).getName()) : String.format(MainActivity.mainActivity.getString(R.string.dialog_plugin_enable), pluginInfoBeanList.get(position).getName())))
                    .setPositiveButton(pluginInfoBeanList.get(position).isEnabled() ? R.string.dialog_btn_disbale : R.string.dialog_btn_enable, (dialog2, which2) -> {
                        // b is read when the button is pressed. If it is true, a disable command
                        // is sent; if false, an enable command is sent. Either way the plugin name
                        // is placed in the JSON text.
                        boolean b = pluginInfoBeanList.get(position).isEnabled();
                        SocketUtil.connectAndSendMsg(b ? "[{\"method\":\"plugins\",\"p\":\"disable\",\"name\":\"" + pluginInfoBeanList.get(position).getName() + "\"}]" : "[{\"method\":\"plugins\",\"p\":\"enable\",\"name\":\"" + pluginInfoBeanList.get(position).getName() + "\"}]");
                        Toast.makeText(MainActivity.mainActivity, b ? pluginInfoBeanList.get(position).getName() + " Disbaled" : pluginInfoBeanList.get(position).getName() + " Enabled", Toast.LENGTH_SHORT).show();
                                            // Reloads the list so the changed state appears.
                                            refresh();
                                        }
                                ).setNegativeButton(R.string.dialog_btn_cancel, (dialog2, which2) -> dialog2.dismiss());
            builder.create().show();
        });
        recyclerView.setAdapter(pluginsListRecyclerViewAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // refresh only posts messages, so the handler still does the work on its own thread.
            new Thread(this::refresh).start();
        });
    }

}
