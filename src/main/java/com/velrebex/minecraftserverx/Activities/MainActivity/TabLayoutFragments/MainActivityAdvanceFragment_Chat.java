/*
 * Shows chat rows read from a MySQL `chat` table and sends chat lines to the game server through
 * its socket, with a spinner to pick the player name to act as. One Handler runs the flow on
 * message codes, and worker threads post results back to it. `refresh()` queues 0, which loads all
 * rows on a worker thread and hands them to 1 for display. If no MySQL settings are known yet, 0
 * first goes through 100: it asks the socket whether chat is enabled, fetches and saves the MySQL
 * settings, then re-queues 0. Code 9 rebuilds the list for the selected player, 10 and 11 show and
 * hide the refresh indicator, and 12 clears the input box.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrebex.minecraftserverx.Activities.MainActivity.Adapters.ChatMsgListRecyclerviewAdapter;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.ChatMessageBean;
import com.velrebex.minecraftserverx.CustomObjects.MysqlOptions;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.ListAction;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MainActivityAdvanceFragment_Chat extends Fragment {
    /**
     * Set in onViewCreated, so it is null until the view has been created at least once and then
     * points at the latest view's fragment.
     */
    public static MainActivityAdvanceFragment_Chat instance;

    public EditText editTextMsg;
    public Button buttonSubmit;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    public ChatMsgListRecyclerviewAdapter chatMsgListRecyclerviewAdapter;

    public Spinner spinner;
    private ArrayAdapter<String> arrayAdapter;

    /**
     * Opened anew by every load on its worker thread; the success path closes it once the last
     * page is read.
     */
    public Connection conn = null;

    /**
     * Backs the spinner, and the spinner's listener indexes into it by position, so it must stay
     * in step with the adapter built over it.
     */
    private List<String> playerNames = new ArrayList<>();

    /**
     * Shared by reference with the RecyclerView adapter, so message 1 refills it in place rather
     * than replacing the object.
     */
    public List<ChatMessageBean> chatMessageBeanList = new ArrayList<>();

    /**
     * Null until message 100 fills it from the server reply or from the stored server settings;
     * message 0 checks it before any database work.
     */
    public MysqlOptions mysqlOptions = null;
    /**
     * Starts false, so the send button refuses input until message 100 reads an enabled flag; an
     * empty reply or a socket error leaves it unchanged.
     */
    public boolean enabled = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With no connection settings there is nothing to query, so message 100
                    // fetches them and sends 0 again once they are set.
                    if (mysqlOptions == null) {
                        handler.sendEmptyMessage(100);
                        break;
                    }
                    // The worker reads into a list of its own; message 1 puts it in the shown list on
                    // the UI thread, so overlapping loads do not show a message twice.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Class.forName("com.mysql.jdbc.Driver");
                                String url = "jdbc:mysql://" + mysqlOptions.getHost() + ":" + mysqlOptions.getPort() + "/" + mysqlOptions.getDatabase() + "?useUnicode=true&characterEncoding=utf-8";
                                conn = DriverManager.getConnection(url, mysqlOptions.getUserName(), mysqlOptions.getPassWord());
                                List<ChatMessageBean> list = new ArrayList<>();
                                // Rows are read in pages of 100 using `LIMIT offset,100`, where
                                // the offset is page*100. For 250 rows, pages 0 and 1 each return
                                // 100 rows and page 2 returns 50, which stops the loop.
                                int page = 0;
                                boolean readMore = true;
                                while (readMore) {
                                    int readCount = 0;
                                    String query = "SELECT * From chat LIMIT " + page * 100 + ",100";
                                    PreparedStatement preparedStatement = conn.prepareStatement(query);
                                    ResultSet rs = preparedStatement.executeQuery();
                                    while (rs.next()) {
                                        readCount += 1;
                                        int id = rs.getInt("id");
                                        String dateTime = rs.getString("dateTime");
                                        String playerName = rs.getString("playerName");
                                        String content = rs.getString("content");
                                        ChatMessageBean chatMessageBean = new ChatMessageBean(id, dateTime, playerName, content);
                                        list.add(chatMessageBean);
                                    }
                                    rs.close();
                                    preparedStatement.close();
                                    // A full page means more rows may follow. When the row count
                                    // is an exact multiple of 100, one extra query returns 0 rows
                                    // and ends the loop.
                                    if (readCount == 100) {
                                        page += 1;
                                        readMore = true;
                                    } else {
                                        readMore = false;
                                    }
                                }
                                conn.close();
                                // The toast is posted to the handler because it must be shown from
                                // the handler's looper thread, not this worker.
                                handler.post(() -> Toast.makeText(MainActivity.mainActivity.getApplicationContext(), "刷新成功 共" + list.size() + "条数据", Toast.LENGTH_SHORT).show());
                                handler.obtainMessage(1, list).sendToTarget();
                                // Message 11 is queued after message 1, so the indicator stops
                                // only after the new rows are in place.
                                handler.sendEmptyMessage(11);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(11);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(11);
                            }
                        }
                    }.start();
                    break;
                case 1:
                    // Clearing first makes the shown list match the latest load exactly, rather
                    // than adding to the previous load.
                    chatMessageBeanList.clear();
                    chatMessageBeanList.addAll((List<ChatMessageBean>) msg.obj);
                    // The spinner's names are added here, on the thread that shows them.
                    for (ChatMessageBean chatMessageBean : chatMessageBeanList) {
                        // playerNames is never cleared, so names from earlier loads stay in it.
                        // The loop appends every row's name, and the result of
                        // ListAction.removeDuplicate then replaces the field.
                        playerNames.add(chatMessageBean.getPlayerName());
                    }
                    chatMsgListRecyclerviewAdapter.notifyDataSetChanged();
                    playerNames = ListAction.removeDuplicate(playerNames);
                    // playerNames may now be a different list object, so a new ArrayAdapter is
                    // built over the current one before the spinner is given it.
                    arrayAdapter = new ArrayAdapter<String>(MainActivity.mainActivity.getApplicationContext(), android.R.layout.simple_spinner_item, playerNames);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(arrayAdapter);
                    // Setting a new adapter resets the spinner, so the earlier choice is found
                    // again by a case-insensitive match. If several names match, the last one
                    // found wins. An empty name means no choice is restored.
                    if (selectedPlayerName != null && !selectedPlayerName.equalsIgnoreCase("")) {
                        for (int i = 0; i < playerNames.size(); i++) {
                            if (playerNames.get(i).equalsIgnoreCase(selectedPlayerName)) {
                                spinner.setSelection(i);
                            }
                        }
                    }
                    break;
                case 9:
                    // The adapter is rebuilt, not just notified, so that it is created with the
                    // current selectedPlayerName; it still holds the same chatMessageBeanList.
                    chatMsgListRecyclerviewAdapter = new ChatMsgListRecyclerviewAdapter(getContext(), chatMessageBeanList, selectedPlayerName);
                    recyclerView.setAdapter(chatMsgListRecyclerviewAdapter);
                    chatMsgListRecyclerviewAdapter.notifyDataSetChanged();

                    linearLayoutManager = new LinearLayoutManager(MainActivityAdvanceFragment_Chat.this.getContext(), LinearLayoutManager.VERTICAL, false);
                    // Stacking from the end keeps the newest rows at the bottom. The scroll target
                    // is the last index, which is -1 when the list is empty.
                    linearLayoutManager.setStackFromEnd(true);
                    linearLayoutManager.scrollToPositionWithOffset(chatMsgListRecyclerviewAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    break;
                case 10:
                    swipeRefreshLayout.setRefreshing(true);
                    break;
                case 11:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 12:
                    editTextMsg.setText("");
                    break;

                // Two separate socket requests follow, each on a new Socket: first the
                // chat-enabled flag, then the MySQL settings.
                case 100:
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Socket socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                                SocketUtil.sendMsg(socket, "[{\"method\":\"get\",\"p\":\"isChatEnabled\"}]");
                                String read = SocketUtil.read(socket);
                                // The flag is read only from a non-empty JSON array reply. Any
                                // other reply falls through to the settings request with `enabled`
                                // unchanged.
                                if (read != null && !read.equalsIgnoreCase("") && JSONArray.parseArray(read) != null && JSONArray.parseArray(read).size() != 0) {
                                    Boolean isEnabled = JSONArray.parseArray(read).getJSONObject(0).getBoolean("data");
                                    if (isEnabled) {
                                        enabled = true;
                                    } else {
                                        // When the server reports chat as disabled, the indicator
                                        // stops and the method returns before the settings
                                        // request, so no rows are loaded.
                                        enabled = false;
                                        handler.sendEmptyMessage(11);
                                        return;
                                    }
                                }
                            } catch (IOException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                Socket socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                                SocketUtil.sendMsg(socket, "[{\"method\":\"get\",\"p\":\"mysql_info\"}]");
                                String read = SocketUtil.read(socket);
                                // An accepted reply becomes the new MysqlOptions, is copied into
                                // the selected server entry and is stored with
                                // ConfigX.saveServerInfo before the load is queued.
                                if (SecureTest.isSocketReceiveDataSecure(read)) {
                                    JSONObject data = JSONArray.parseArray(read).getJSONObject(0).getJSONObject("data");
                                    String mysql_host = data.getString("mysql_host");
                                    String mysql_port = data.getString("mysql_port");
                                    String mysql_username = data.getString("mysql_username");
                                    String mysql_password = data.getString("mysql_password");
                                    String mysql_db = data.getString("mysql_db");
                                    mysqlOptions = new MysqlOptions(mysql_host, Integer.parseInt(mysql_port), mysql_username, mysql_password, mysql_db);
                                    MainActivity.getSelectedServer().setMysql_host(mysqlOptions.getHost());
                                    MainActivity.getSelectedServer().setMysql_port(String.valueOf(mysqlOptions.getPort()));
                                    MainActivity.getSelectedServer().setMysql_username(mysqlOptions.getUserName());
                                    MainActivity.getSelectedServer().setMysql_password(mysqlOptions.getPassWord());
                                    MainActivity.getSelectedServer().setMysql_db(mysqlOptions.getDatabase());
                                    ConfigX.saveServerInfo(MainActivity.getSelectedServer(), MainActivity.selectedServer);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    // Otherwise the settings already stored on the selected server
                                    // are used. While they are still null, message 0 sends the
                                    // flow back through message 100.
                                    mysqlOptions = MainActivity.getSelectedServer().getMysqlOptions();
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (IOException | NumberFormatException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(11);
                                handler.post(() -> Toast.makeText(MainActivity.mainActivity,"Get Failed",Toast.LENGTH_SHORT).show());
                            }
                        }
                    }.start();
                    break;
            }
        }
    };
    /**
     * Runs the same reload as refresh(), for code that needs a Runnable.
     */
    public Runnable runnable = this::refresh;

    /**
     * It only queues message 0, so it can be called from any thread, including the swipe
     * listener's worker thread.
     */
    public void refresh() {
        handler.sendEmptyMessage(0);
    }

    public void refreshRecyclerView() {
        handler.sendEmptyMessage(9);
    }

    /**
     * The player chosen in the spinner; an empty string means no choice. It is passed to the
     * adapter in message 9 and sent as `name` with each chat line.
     */
    public String selectedPlayerName = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_advance_fm_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        editTextMsg = view.findViewById(R.id.fm_console_et_chat_msg);
        buttonSubmit = view.findViewById(R.id.fm_console_bt_chat_submit);
        recyclerView = view.findViewById(R.id.fm_console_chat_rv);
        swipeRefreshLayout = view.findViewById(R.id.fm_console_chat_swipe);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The first adapter has a null player name until a spinner choice triggers message 9.
        chatMsgListRecyclerviewAdapter = new ChatMsgListRecyclerviewAdapter(getContext(), chatMessageBeanList, null);

        linearLayoutManager.setStackFromEnd(true);  //设置为从后面开始布局
        // The list is still empty here, so the scroll target is index -1.
        linearLayoutManager.scrollToPositionWithOffset(chatMsgListRecyclerviewAdapter.getItemCount() - 1, Integer.MIN_VALUE);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(chatMsgListRecyclerviewAdapter);

        spinner = view.findViewById(R.id.fm_console_chat_spinner);
        arrayAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, playerNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a player rebuilds the list through message 9, because the adapter takes
                // the name only when it is constructed.
                selectedPlayerName = playerNames.get(position);
                refreshRecyclerView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The worker thread only queues message 0, and the load itself runs on the thread that
        // message 0 starts.
        swipeRefreshLayout.setOnRefreshListener(() -> new Thread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }).start());
        // A send first checks `enabled`, then the input. Only a non-empty line is sent, on a
        // worker thread.
        buttonSubmit.setOnClickListener(view1 -> {
            if (!enabled) {
                Toast.makeText(MainActivity.mainActivity, R.string.toast_chat_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
            swipeRefreshLayout.setRefreshing(true);
            if (editTextMsg.getText().toString().equalsIgnoreCase("")) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MainActivity.mainActivity, "Empty Input", Toast.LENGTH_SHORT).show();
            } else {

                new Thread() {
                    @SuppressLint("StaticFieldLeak")
                    @Override
                    public void run() {
                        try {
                            // The text is URL-encoded as UTF-8 into `p`, and the player name is
                            // JSON-quoted into `name`. For example, input `hi there` with no
                            // player selected gives `"p":"hi+there","name":""`.
                            SocketUtil.connectAndSendMsg("[{\"method\":\"chat\",\"p\":\""
                                    + URLEncoder.encode(editTextMsg.getText().toString(), "UTF-8")
                                    + "\",\"name\":"
                                    + JSON.toJSONString(selectedPlayerName)
                                    + "}]");
                            handler.post(() -> Toast.makeText(MainActivity.mainActivity, "Sent", Toast.LENGTH_SHORT).show());
                            // Clears the input box and stops the indicator, then reloads the rows
                            // so the list reflects the table after the send.
                            handler.sendEmptyMessage(12);
                            handler.sendEmptyMessage(11);
                            refresh();
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.post(() -> Toast.makeText(MainActivity.mainActivity, "Connect To Socket Failed", Toast.LENGTH_SHORT).show());
                            handler.sendEmptyMessage(11);
                        }
                    }
                }.start();
            }
        });

    }

}
