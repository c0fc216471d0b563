/*
 * Shows the rows of the MysqlLogin plugin's players table and whether that plugin is enabled, with
 * all UI work driven through messages to one Handler. Loading is a chain of messages. Message 1
 * sends 100 until database settings are known, and 100 fetches them from the selected server over
 * a socket, then sends 1 again. With settings known, 1 opens a JDBC connection through Connect;
 * once one exists, it queries the table on a worker thread and hands the rows back as 101. Message
 * 2 recomputes the enabled state and refreshes the plugins tab, and 10 and 11 stop and show the
 * spinner.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrebex.minecraftserverx.Activities.MainActivity.Adapters.MysqlLoginPlayersRecyclerviewAdapter;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Home;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.CustomObjects.MysqlLoginPlayerBean;
import com.velrebex.minecraftserverx.CustomObjects.MysqlOptions;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MainActivityAdvanceFragment_MysqlLogin extends Fragment {

    public MainActivityAdvanceFragment_MysqlLogin instance;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Worked out by message 2; decides which of the two layouts below is visible.
     */
    public boolean enabled = false;
    public LinearLayout linearLayout_enable,linearLayout_disable;
    private TextView textViewPluginS;
    /**
     * Static, so every instance shares it. It stays null until Connect's worker thread succeeds,
     * and message 1 uses null to choose between connecting and querying.
     */
    public static Connection conn;
    /**
     * Null until message 100 reads the database settings from the server; while it is null,
     * message 1 fetches settings instead of connecting.
     */
    private MysqlOptions mysqlOptions = null;
    public MysqlLoginPlayersRecyclerviewAdapter mysqlLoginPlayersRecyclerviewAdapter;
    /**
     * The list the adapter shows. Only message 101 changes it, on the handler's thread, by
     * clearing it and adding the newest query result.
     */
    public List<MysqlLoginPlayerBean> mysqlLoginPlayerBeanList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases that return skip the adapter rebuild at the bottom of this method. Only 1,
            // after it starts a query, and 101 fall through to it.
            switch (msg.what) {
                case 0:
                    return;
                case 1:
                    if (mysqlOptions == null) {
                        handler.sendEmptyMessage(100);
                        return;
                    } else {
                        if (conn==null) {
                            MainActivityAdvanceFragment_MysqlLogin.Connect(
                                    "jdbc:mysql://" +
                                            mysqlOptions.getHost() +
                                            ":" +
                                            mysqlOptions.getPort() +
                                            "/" +
                                            mysqlOptions.getDatabase() +
                                            "?useUnicode=true&characterEncoding=utf-8",
                                    mysqlOptions.getUserName()
                                    , mysqlOptions.getPassWord()
                            );
                            // Connect returns before the connection exists, so no query runs in
                            // this message. A later message 1, such as from a pull to refresh,
                            // finds conn set and reads the table.
                            return;
                        } else {

                            // The query runs off the handler's thread because JDBC calls block.
                            new Thread() {
                                @Override
                                public void run() {
                                    // Read into a list of its own, which message 101 puts in the
                                    // shown list on the UI thread.
                                    List<MysqlLoginPlayerBean> list = new ArrayList<>();
                                    try {
                                        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM `players`");
                                        ResultSet resultSet = stmt.executeQuery();

                                        while (resultSet.next()) {

                                            int id = resultSet.getInt("id");
                                            String playerName = resultSet.getString("playerName");
                                            String password = resultSet.getString("password");
                                            String registerTime = resultSet.getString("registerTime");
                                            String modifiedTime = resultSet.getString("modifiedTime");
                                            String ip = resultSet.getString("ip");
                                            String lastPlayTime = resultSet.getString("lastPlayTime");
                                            int playTime = resultSet.getInt("playTime");

                                            MysqlLoginPlayerBean mysqlLoginPlayerBean = new MysqlLoginPlayerBean(
                                                    id,
                                                    playerName,
                                                    password,
                                                    registerTime,
                                                    modifiedTime,
                                                    ip,
                                                    lastPlayTime,
                                                    playTime
                                            );

                                            list.add(mysqlLoginPlayerBean);
                                            // Sent once per row, so each row read triggers another
                                            // plugin-list refresh and enabled-state update through
                                            // message 2.
                                            handler.sendEmptyMessage(2);
                                        }
                                        resultSet.close();
                                        stmt.close();
                                        // The rows are handed over in one message, so the shown
                                        // list is replaced only after every row has been read.
                                        handler.obtainMessage(101, list).sendToTarget();
                                        handler.sendEmptyMessage(10);

                                    } catch (SQLException throwables) {
                                        throwables.printStackTrace();
                                        //出现不可恢复效果...紧急刹车
                                        handler.sendEmptyMessage(10);
                                    }
                                }
                            }.start();
                        }
                    }
                    // Reached right after the query thread starts, so the tail below rebinds the
                    // adapter at once over the old rows, and message 101 rebinds it again with the
                    // new ones.
                    break;
                case 2:
                    // The plugins tab sets its static instance only once its view is created;
                    // until then only the local state below is updated.
                    if (MainActivityAdvanceFragment_Plugins.instance != null) {
                        MainActivityAdvanceFragment_Plugins.instance.refresh();
                    }
                    handler.sendEmptyMessage(10);
                    // Home's MysqlLogin flag is the fallback. Any plugin entry named MysqlLogin
                    // (case ignored) overrides it, and the last match wins.
                    enabled = MainActivityFragment_Home.isMysqlLoginEnabled;
                    // For example, with Home's flag true and a plugin entry mysqllogin reported as
                    // disabled, enabled ends up false.
                    for (int i = 0; i < MainActivityAdvanceFragment_Plugins.pluginInfoBeanList.size(); i++) {
                        if (MainActivityAdvanceFragment_Plugins.pluginInfoBeanList.get(i).getName().equalsIgnoreCase("MysqlLogin"))
                            enabled = MainActivityAdvanceFragment_Plugins.pluginInfoBeanList.get(i).isEnabled();
                    }
                    textViewPluginS.setText(enabled ? "√ MysqlLogin" : "× MysqlLogin");
                    // Exactly one of the two layouts is visible after each pass.
                    if (enabled) {
                        linearLayout_enable.setVisibility(View.VISIBLE);
                        linearLayout_disable.setVisibility(View.GONE);
                    } else {
                        linearLayout_enable.setVisibility(View.GONE);
                        linearLayout_disable.setVisibility(View.VISIBLE);
                    }
                    return;
                case 10: //结束刷新
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                case 11: //显示刷新
                    swipeRefreshLayout.setRefreshing(true);
                    return;
                case 100:
                    new Thread() {
                        @Override
                        public void run() {
                            try {

                                // The address and port come from the server chosen in
                                // MainActivity, and the port string is parsed here.
                                Socket socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                                SocketUtil.sendMsg(socket, "[{\"method\":\"dependplugin\",\"p\":\"mysqllogin\",\"p2\":\"get_mysqlinfo\"}]");
                                String t = SocketUtil.read(socket);
                                // A reply that fails the check is dropped with no further message,
                                // so mysqlOptions stays null and the next message 1 asks again.
                                if (SecureTest.isSocketReceiveDataSecure(t)) {
                                    JSONObject accountinfo = JSONArray.parseArray(t).getJSONObject(0).getJSONObject("data");
                                    String host = accountinfo.getString("host");
                                    String port = accountinfo.getString("port");
                                    String username = accountinfo.getString("username");
                                    String password = accountinfo.getString("password");
                                    String database = accountinfo.getString("database");
                                    // The database port also arrives as a string; a non-numeric
                                    // value ends the thread through the catch, with mysqlOptions
                                    // left unset.
                                    mysqlOptions = new MysqlOptions(host, Integer.parseInt(port), username, password, database);
                                    // Message 1 goes on loading: it connects next.
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (IOException | NumberFormatException e) {
                                // Covers a failed socket, a failed read and a non-numeric port for
                                // either the server or the database; no message is sent
                                // afterwards.
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    return;
                case 101: //loadsuccess
                    // Cleared and refilled in place, so an adapter already holding this list sees
                    // the new rows.
                    mysqlLoginPlayerBeanList.clear();
                    mysqlLoginPlayerBeanList.addAll((List<MysqlLoginPlayerBean>) msg.obj);
                    break;
                default:
                    return;
            }

            // Common tail for 1 and 101. It stops the spinner and binds a fresh adapter over the
            // shared list.
            handler.sendEmptyMessage(10);

            mysqlLoginPlayersRecyclerviewAdapter = new MysqlLoginPlayersRecyclerviewAdapter(getContext(), mysqlLoginPlayerBeanList);

            mysqlLoginPlayersRecyclerviewAdapter.setOnItemClickListener(position -> {
            });

            recyclerView.setAdapter(mysqlLoginPlayersRecyclerviewAdapter);
            mysqlLoginPlayersRecyclerviewAdapter.notifyDataSetChanged();
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_advance_fm_mysqllogin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        instance = this;

        linearLayout_enable = view.findViewById(R.id.fm_console_tab_mysqllogin_enabled);

        linearLayout_disable = view.findViewById(R.id.fm_console_tab_mysqllogin_disabled);

        // Queued rather than handled now, so it runs after this method returns, by which time
        // textViewPluginS and the swipe layout below have been found.
        handler.sendEmptyMessage(2);

        textViewPluginS = view.findViewById(R.id.fm_console_tab_mysqllogin_st);

        swipeRefreshLayout = view.findViewById(R.id.fm_console_tab_mysqllogin_swipe);
        recyclerView = view.findViewById(R.id.fm_console_tab_mysqllogin_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Gives the list an adapter from the start, until the handler's tail replaces it with a
        // new one.
        recyclerView.setAdapter(new MysqlLoginPlayersRecyclerviewAdapter(getContext(), mysqlLoginPlayerBeanList));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        // The thread only posts messages; both are handled on the handler's thread, 2 before 1.
        swipeRefreshLayout.setOnRefreshListener(() -> new Thread(() -> {
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(1);
        }).start());

        // Starts the load chain described under message 1 as soon as the view exists.
        handler.sendEmptyMessage(1);

    }

    /**
     * Opens the JDBC connection on a thread of its own and stores it in the static conn. Callers
     * get no result and see success only once conn is no longer null.
     */
    public static void Connect(String url, String user, String pwd) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Loads the MySQL driver class by name so that it registers with DriverManager
                    // before getConnection looks for a driver.
                    Class.forName("com.mysql.jdbc.Driver");
                    conn = DriverManager.getConnection(url, user, pwd);
                } catch (ClassNotFoundException | SQLException e) {
                    // On failure conn keeps its previous value, so while it is null the next
                    // message 1 calls Connect again.
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
