/*
 * Drives the home page of a Minecraft server monitor: it pings the game server with the status
 * handshake, then asks a separate socket endpoint for version, players, memory, address, plugins
 * and TPS, and shows the results. Worker threads write results into static fields and post numeric
 * message codes to the main-thread handler, which is the only code that touches the views. A
 * refresh starts from pull-to-refresh or from a runnable that reposts itself every 5000 ms while
 * isFinishedRefresh is true. UI_setSelected must supply a server before refreshData does any
 * network work; without one it only resets the labels and stops the spinner.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.Fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.Player;
import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;
import com.velrebex.minecraftserverx.MinecraftPing.MinecraftPingOptions;
import com.velrebex.minecraftserverx.MinecraftPing.MinecraftPingUtil;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.HttpClient;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivityFragment_Home extends Fragment{

    /**
     * Assigned in onViewCreated so other pages can reach the live instance; it stays null until
     * the first view is created.
     */
    public static MainActivityFragment_Home fragment_home;

    /**
     * Latest socket reply, written by the refresh thread and read by the handler and other pages;
     * message 200 resets all of these to empty.
     */
    public static String data_ip = "";
    public static String data_ver = "";
    public static  String data_memory = "";
    public static  String data_onlines = "";
    public static  String data_tps = "";
    /**
     * Replaced with a new list on each refresh rather than changed in place.
     */
    public static  List<Player> data_onlinesList = new ArrayList<>();
    public static  String data_playersList = "";

    /**
     * Set from the plugin_depends reply and reset to false before each scan, so a plugin missing
     * from the latest reply reads as disabled.
     */
    public static boolean isMysqlLoginEnabled = false;
    public static boolean isVaultEnabled = false;
    /**
     * isServerRunning reflects the last status ping and isSocketRunning the last socket
     * connection; messages 20 and 21 show them.
     */
    public static boolean isServerRunning=false;
    public static boolean isSocketRunning=false;
    public static boolean isFirstRefresh = true;
    /**
     * Gate for the periodic runnable: it refreshes and reposts itself only while this is true.
     */
    public static boolean isFinishedRefresh = true;

    /**
     * Filled by the notice thread in onViewCreated and shown by message 301.
     */
    public static  String notices= "";

    private ImageView imageViewTICON;
    public  static String icon="";
    private TextView textViewTServerName;
    private TextView textViewTServerIP;
    private TextView textViewTPlayers;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewServerSts;
    private TextView textViewSocketSts;
    private TextView textViewServerVersion;
    private TextView textViewOnlines;
    private TextView textViewMemory;
    private TextView textViewTPS;
    private TextView textViewVersion;
    private TextView textViewNotices;

    /**
     * Filled by the update thread just before it posts message 300, which reads them.
     */
    public String update_desc;
    public String update_downloadUrl;
    public String update_ver;

    /**
     * Server shown on this page; while null, refreshData makes no network calls.
     */
    private ServerInfoBean selected = null;

    /**
     * Connection to the socket endpoint; reused while open, reopened when null or closed, and
     * opened anew before the TPS request.
     */
    private Socket client;

    /**
     * Runs on the main thread, so worker threads post codes here instead of touching views.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            // Codes: 0 shows ping results, 1 TPS, 10 and 11 start and stop the spinner, 20 and 21
            // show status, 22 puts placeholders, 200 clears data, 300 shows the update prompt, 301
            // the notices.
            switch (msg.what){
                case 0:
                    swipeRefreshLayout.setRefreshing(false);

                    // data_serverjson holds the raw status JSON from the last ping; a null parse
                    // leaves the labels unchanged, with the spinner already stopped above.
                    JSONObject sjson = JSONObject.parseObject(data_serverjson);
                    if(sjson == null){
                       return;
                    }
                    JSONObject players = sjson.getJSONObject("players");
                    String max = players.getString("max");
                    String onl = players.getString("online");
                    String icon = sjson.getString("favicon");

                    // The favicon is cached in the bean and saved under the selected index, so
                    // UI_setSelected can show it later without a ping.
                    selected.setIcon(icon);
                    ConfigX.saveServerInfo(selected,MainActivity.selectedServer);

                    textViewTServerName.setText(selected.getName());
                    textViewTServerIP.setText(selected.getIp()+":"+selected.getPort());
                    // For example online 3 and max 20 show as "3 / 20".
                    textViewTPlayers.setText(onl+" / "+max);
                    textViewOnlines.setText(onl+" / "+max);
                    textViewServerVersion.setText(data_ver);
                    textViewMemory.setText(data_memory);

                    if(selected.getIcon() != null && !selected.getIcon().equalsIgnoreCase("")){
                        // The favicon is a data URI; the part after the first comma is the Base64
                        // image body that is decoded into a bitmap.
                        byte[] bytes = Base64.decode(selected.getIcon().split(",")[1],Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                        imageViewTICON.setImageBitmap(bitmap);
                        // The same bitmap also goes on the navigation drawer header.
                        ImageView headerIcon = MainActivity.headerLayout.findViewById(R.id.nav_header_icon);
                        headerIcon.setImageBitmap(bitmap);
                    }

                    break;
                case 1:
                    textViewTPS.setText(data_tps);
                    break;
                case 10:
                    swipeRefreshLayout.setRefreshing(true);
                    break;
                case 11:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 20:
                    // A down server clears cached socket data through message 200 and shows a
                    // toast.
                    if(!isServerRunning){
                        handler.sendEmptyMessage(200);
                        Toast.makeText(MainActivity.mainActivity,"Server is closed!",Toast.LENGTH_SHORT).show();
                    }
                    textViewServerSts.setText(isServerRunning?R.string.fm_home_isServerRunningY:R.string.fm_home_isServerRunningN);
                    break;
                case 21:
                    // A dropped socket clears cached data the same way as a down server.
                    if(!isSocketRunning){
                        handler.sendEmptyMessage(200);
                        Toast.makeText(MainActivity.mainActivity,"Socket is closed!",Toast.LENGTH_SHORT).show();
                    }
                    textViewSocketSts.setText(isSocketRunning?R.string.fm_home_isSocketRunningY:R.string.fm_home_isSocketRunningN);
                    break;
                case 22:
                    // Placeholders are shown at the start of each refresh and on each selection
                    // until replies arrive.
                    textViewServerSts.setText(R.string.data_getting);
                    textViewSocketSts.setText(R.string.data_getting);
                    textViewServerVersion.setText(R.string.data_getting);
                    textViewOnlines.setText(R.string.data_getting);
                    textViewMemory.setText(R.string.data_getting);
                    textViewTPS.setText(R.string.data_getting);
                    break;
                case 200:
                    // Clearing every socket-derived field and redrawing the Players page makes
                    // stale players vanish once the server or socket is down.
                    data_ip = "";
                    data_ver = "";
                    data_memory = "";
                    data_onlines = "";
                    data_tps = "";
                    data_onlinesList = new ArrayList<>();
                    data_playersList = "";
                    MainActivityFragment_Players.fragment_players.updateRecyclerView();
                    break;
                case 300:
                    // Shows installed and offered version, e.g. "1.0(1.1)  " followed by the click
                    // prompt and the description on the next line.
                    textViewVersion.setText(MainActivity.version+"("+update_ver+")  "+MainActivity.mainActivity.getString(R.string.text_click_to_update)+"\n"+update_desc);
                    textViewVersion.setOnClickListener((view)->{
                        // The stock browser component is tried first; the catch below drops the
                        // component so any browser can open the link.
                        Intent sendIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse(update_downloadUrl));
                        sendIntent.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                        try {
                            MainActivity.mainActivity.startActivity(sendIntent);
                        } catch (ActivityNotFoundException e) {
                            // Without the stock browser, whichever browser the device has opens it.
                            MainActivity.mainActivity.startActivity(sendIntent.setComponent(null));
                        }
                    });
                    break;
                case 301:
                    textViewNotices.setText(notices);
                    break;
            }
        }
    };

    /**
     * Runs the refresh in two phases on one worker thread: the status ping, then the socket
     * queries; each phase catches its own errors, so a failed ping does not stop the socket phase.
     */
    public void refreshData(){
        // Marks that a refresh has been requested at least once.
        isFirstRefresh = false;
        handler.sendEmptyMessage(22);
        // A selectedServer of -1 means no server is chosen, so only the placeholders and a stopped
        // spinner remain.
        if(selected==null || MainActivity.selectedServer==-1){
            handler.sendEmptyMessage(11);
            return;
        }
        // Spinner on; message 11 or the catch blocks turn it off again.
        handler.sendEmptyMessage(10);
        new Thread(){
            @Override
            public void run() {
                MinecraftPingOptions options = new MinecraftPingOptions()
                    .setHostname(selected.getIp())
                    .setPort(Integer.valueOf(selected.getPort()));

                // Both values are checked before any socket is opened.
                MinecraftPingUtil.validate(options.getHostname(), "Hostname cannot be null.");
                MinecraftPingUtil.validate(options.getPort(), "Port cannot be null.");

                // Created outside the try so the catch can close it after a failed connect.
                Socket socket = new Socket();

                try {
                    // 通过一个Socket链接服务器
                    socket.connect(new InetSocketAddress( options.getHostname(),  options.getPort()),  options.getTimeout());
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());

                    // 握手数据
                    final ByteArrayOutputStream b = new ByteArrayOutputStream();
                    // The handshake body is built in a buffer first because the protocol prefixes
                    // each packet with its length as a VarInt.
                    final DataOutputStream handshake = new DataOutputStream(b);

                    // Handshake packet id
                    handshake.writeByte(MinecraftPingUtil.PACKET_HANDSHAKE);
                    // Version / Protocol ID
                    MinecraftPingUtil.writeVarInt(handshake, MinecraftPingUtil.PROTOCOL_VERSION);
                    // Hostname
                    MinecraftPingUtil.writeVarInt(handshake, options.getHostname().length());
                    // writeBytes emits one byte per char, the low eight bits, which is what lets
                    // length() above serve as the byte count.
                    handshake.writeBytes(options.getHostname());
                    // Port
                    handshake.writeShort(options.getPort());
                    // 请求状态 (1)
                    MinecraftPingUtil.writeVarInt(handshake, MinecraftPingUtil.STATUS_HANDSHAKE);

                    // 发送握手数据
                    MinecraftPingUtil.writeVarInt(out, b.size());
                    // The body follows its length; for a 9-character hostname, the host part alone
                    // adds 1 length byte plus 9 bytes.
                    out.write(b.toByteArray());

                    // 请求数据
                    out.writeByte(0x01);
                    // The status request is a packet of length 1 holding only its id, hence 0x01
                    // followed by the id byte.
                    out.writeByte(MinecraftPingUtil.PACKET_STATUSREQUEST);

                    // 获取到返回数据
                    MinecraftPingUtil.readVarInt(in);
                    // The VarInt read just above is the total packet length and is discarded; this
                    // one is the packet id, where -1 is treated as the stream having ended.
                    int id = MinecraftPingUtil.readVarInt(in);

                    // The response is checked against the same id constant that the request used.
                    MinecraftPingUtil.io(id == -1, "Server prematurely ended stream.");
                    // 返回的不是状态请求数据包
                    MinecraftPingUtil.io(id != MinecraftPingUtil.PACKET_STATUSREQUEST,   "Server returned invalid packet.");

                    // 读取各种响应信息
                    int length = MinecraftPingUtil.readVarInt(in);
                    // Length of the JSON text; -1 and 0 are both rejected.
                    MinecraftPingUtil.io(length == -1, "Server prematurely ended stream.");
                    MinecraftPingUtil.io(length == 0, "Server returned unexpected value.");

                    // 返回json
                    byte[] data = new byte[length];
                    // readFully waits until all length bytes arrive; an early end surfaces as an
                    // IOException handled by the catch below.
                    in.readFully(data);
                    String json = new String(data, options.getCharset());
                    // Stored before messages 20 and 0 are posted, so the handler parses the fresh
                    // JSON.
                    data_serverjson =  json;

                    // Status is posted before the redraw, so the status label updates ahead of the
                    // server details.
                    isServerRunning = true;
                    handler.sendEmptyMessage(20);
                    handler.sendEmptyMessage(0);

                    // 关闭所有链接
                    handshake.close();
                    b.close();
                    out.close();
                    in.close();
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    try { socket.close(); } catch (IOException ignored) {}
                    // On a failed ping, message 20 sees false, clears cached data and shows a
                    // toast; the socket phase below still runs.
                    isServerRunning = false;
                    handler.sendEmptyMessage(20);
                    isFinishedRefresh = true;
                }

                try {
                    // A refused or unreachable connection throws, and the catch at the end marks
                    // the socket as down.
                    if(client==null || client.isClosed()){
                        client = new Socket(getSelectedServer().getSocket_ip(), Integer.parseInt(getSelectedServer().getSocket_port()));
                        isSocketRunning = true;
                        handler.sendEmptyMessage(21);
                    }

                    if(client==null || client.isClosed()){
                        return;
                    }

                    // Five get requests go in one JSON array; the reply is a JSON array of
                    // objects, each with a type and a data field.
                    SocketUtil.sendMsg(client,"[{\"method\":\"get\",\"p\":\"server_version\"},{\"method\":\"get\",\"p\":\"server_players\"},{\"method\":\"get\",\"p\":\"server_memory\"},{\"method\":\"get\",\"p\":\"server_ip\"},{\"method\":\"get\",\"p\":\"plugin_depends\"}]");
                    String data = SocketUtil.read(client);
                    // A reply that fails the check ends this refresh before any field changes.
                    if(!SecureTest.isSocketReceiveDataSecure(data)){
                        return;
                    }

                    JSONArray jsonArray = JSONArray.parseArray(data);
                    // Each reply entry is routed by its type; entries with unknown types are
                    // ignored.
                    for(int j=0;j< jsonArray.size();j++){
                        JSONObject jo = jsonArray.getJSONObject(j);
                        if(jo.getString("type").equalsIgnoreCase("server_version")){
                            data_ver = jo.getString("data");
                        }else if(jo.getString("type").equalsIgnoreCase("server_players")){
                            // The data is the player array as JSON text and is kept raw in both
                            // fields before being parsed.
                            data_onlines = jo.getString("data");

                            data_playersList = jo.getString("data");
                            List<Player> onlinesList = new ArrayList<>();
                            // The text "[]" means no players, which leaves the new list empty.
                            if(!data_playersList.equalsIgnoreCase("[]")){
                                JSONArray jsonArraypl = JSONArray.parseArray(data_onlines);

                                for(int i=0;i<jsonArraypl.size();i++){
                                    JSONObject jspl = jsonArraypl.getJSONObject(i);
                                    String n = jspl.getString("name");
                                    String u = jspl.getString("uuid");
                                    String w = jspl.getString("world");
                                    String gm = jspl.getString("gamemode");
                                    String ip = jspl.getString("ip");
                                    int h = jspl.getInteger("health");
                                    int lvl = jspl.getInteger("level");
                                    float exp = jspl.getFloat("exp");
                                    boolean isop = jspl.getBoolean("isOP");

                                    // Each array element becomes one Player built from its name,
                                    // uuid, world, gamemode, ip, health, level, exp and isOP
                                    // values.
                                    Player player = new Player(n,u,w,gm,ip,h,lvl,exp,isop);

                                    onlinesList.add(player);
                                }
                            }
                            // Handed over whole, so the Players page never reads a list that is
                            // still being filled.
                            data_onlinesList = onlinesList;
                            MainActivityFragment_Players.fragment_players.updateRecyclerView();

                            // Only text with both brackets goes on to be counted; otherwise run
                            // returns here and the rest of this reply is not read.
                            if(data_onlines==null || data_onlines.equalsIgnoreCase("") || (!data_onlines.contains("[") || !data_onlines.contains("]"))){
                                return;
                            }
                            JSONArray ja = JSONArray.parseArray(data_onlines);
                            if(ja.size()!=0){
                                // For example three players turn data_onlines into "3"; an empty
                                // array leaves it as "[]".
                                data_onlines = String.valueOf(ja.size());
                            }

                        }else if(jo.getString("type").equalsIgnoreCase("server_ip")){
                            data_ip = jo.getString("data");
                        }else if(jo.getString("type").equalsIgnoreCase("server_memory")){
                            data_memory = jo.getString("data");
                        }else if(jo.getString("type").equalsIgnoreCase("plugin_depends")){
                            JSONArray jsonArray1 = jo.getJSONArray("data");
                            // Both flags are cleared first so the loop below sets only those the
                            // reply names.
                            isMysqlLoginEnabled = false;
                            isVaultEnabled = false;
                            for(int i=0;i<jsonArray1.size();i++){
                                if(jsonArray1.get(i).equals("MysqlLogin")){
                                    isMysqlLoginEnabled = true;
                                }else if(jsonArray1.get(i).equals("Vault")){
                                    isVaultEnabled = true;
                                }
                            }
                        }
                    }
                    // Redraws the header with the stored ping JSON plus the new version and memory
                    // text.
                    handler.sendEmptyMessage(0);
                    isFinishedRefresh = true;

                    // A fresh connection carries the TPS request, separate from the batch above.
                    client = new Socket(getSelectedServer().getSocket_ip(), Integer.parseInt(getSelectedServer().getSocket_port()));
                    isSocketRunning = true;
                    SocketUtil.sendMsg(client,"[{\"method\":\"get\",\"p\":\"tps\"}]");
                    String tps = SocketUtil.read(client);
                    // The TPS reply is used only when it is non-empty, has no '%', and parses to a
                    // non-empty JSON array.
                    if(tps!=null && !tps.equalsIgnoreCase("") && !tps.contains("%")
                            && JSONArray.parseArray(tps)!=null && JSONArray.parseArray(tps).size()!=0){
                        // The first entry's data is URL-decoded and stripped of console colour
                        // codes before display.
                        data_tps = JSONArray.parseArray(tps).getJSONObject(0).getString("data");
                        data_tps = SocketUtil.removeConsoleColor(URLDecoder.decode(data_tps,"UTF-8"));
                        handler.sendEmptyMessage(11);
                        handler.sendEmptyMessage(0);
                    }
                    // Posted even when the reply was rejected, so the label shows whatever
                    // data_tps holds.
                    handler.sendEmptyMessage(1);

                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                    // Any connection, read or port-parsing error in this phase marks the socket
                    // down and stops the spinner.
                    isSocketRunning = false;
                    handler.sendEmptyMessage(11);
                    handler.sendEmptyMessage(21);
                    isFinishedRefresh = true;
                }
            }
        }.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated here; the fields are bound in onViewCreated.
        return inflater.inflate(R.layout.activity_main_fragment_home,container, false);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this instance before any message or runnable can refer to it.
        fragment_home = this;

        textViewTServerName = view.findViewById(R.id.ac_main_fm_t_servername);
        textViewTServerIP = view.findViewById(R.id.ac_main_fm_t_serveip);
        textViewTPlayers = view.findViewById(R.id.ac_main_fm_t_players);
        imageViewTICON = view.findViewById(R.id.ac_main_fm_t_icon);
        swipeRefreshLayout = view.findViewById(R.id.ac_main_fm_t_swipe);
        textViewServerSts=view.findViewById(R.id.ac_main_fm_serversts);
        textViewSocketSts=view.findViewById(R.id.ac_main_fm_socketsts);
        textViewServerVersion=view.findViewById(R.id.ac_main_fm_serverversion);
        textViewOnlines=view.findViewById(R.id.ac_main_fm_onlines);
        textViewMemory=view.findViewById(R.id.ac_main_fm_memory);
        textViewTPS=view.findViewById(R.id.ac_main_fm_tps);
        textViewVersion=view.findViewById(R.id.ac_main_fm_appversion);
        textViewNotices=view.findViewById(R.id.ac_main_fm_notices);

        // Shows the installed version until message 300 replaces it with the update prompt.
        textViewVersion.setText(MainActivity.version);

        //取更新
        new Thread(){
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // The manifest is a JSON array of app entries; the entry named minecraftserver
                // gives the version, the download link and a description chosen by language (1 or
                // 2, any other leaves it empty).
                String r = HttpClient.doGet(ConfigX.getUpdateUrl());
                if(r!=null && !r.equalsIgnoreCase("")){
                    String ver = "";
                    String dl = "";
                    String desc = "";

                    JSONArray ja = JSONArray.parseArray(r);
                    for(int i=0;i<ja.size();i++){
                        JSONObject jo = ja.getJSONObject(i);
                        if(jo.getString("name").equalsIgnoreCase("minecraftserver")){
                            ver = jo.getString("version");
                            dl = jo.getString("download");
                            int l = ConfigX.getLanguage();
                            if(l==1){
                                desc = jo.getString("desczh");
                            }else if(l==2){
                                desc = jo.getString("descen");
                            }
                        }
                    }

                    // Any difference from the installed version, not only a newer one, triggers
                    // the update prompt.
                    if(!ver.equalsIgnoreCase(MainActivity.version)){
                        update_downloadUrl = dl;
                        update_desc = desc;
                        update_ver = ver;
                        handler.sendEmptyMessage(300);
                    }
                }
            }
        }.start();
        //取滚动公告
        new Thread(){
            @Override
            public void run() {
                // The same manifest is fetched again, this time for the notices of the
                // minecraftserver entry.
                String r = HttpClient.doGet(ConfigX.getUpdateUrl());
                if(r!=null && !r.equalsIgnoreCase("")){
                    JSONArray ja = JSONArray.parseArray(r);
                    for(int i=0;i<ja.size();i++){
                        JSONObject jo = ja.getJSONObject(i);
                        if(jo.getString("name").equalsIgnoreCase("minecraftserver")){
                            notices = jo.getString("notices");
                            handler.sendEmptyMessage(301);
                        }
                    }
                }
            }
        }.start();

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setColorSchemeResources( R.color.colorPrimary ,  R.color.colorPrimaryDark);
        // The gesture starts an extra thread, and refreshData starts its own worker from there.
        swipeRefreshLayout.setOnRefreshListener(() -> new Thread(()->{
            refreshData();
        }).start());

        // Placeholder header until a server is selected.
        UI_setUnselected();

        // The first periodic refresh runs 5000 ms after the view is created.
        handler.postDelayed(runnable,5000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated posts the refresh again.
        handler.removeCallbacks(runnable);
    }

    /**
     * Sets the server that refreshData will ping and shows its saved name, address and cached icon
     * right away; the player count starts at "0 / 0".
     */
    @SuppressLint("SetTextI18n")
    public void UI_setSelected(ServerInfoBean bean){
        handler.sendEmptyMessage(22);
        selected = bean;
        textViewTServerName.setText(bean.getName());
        textViewTServerIP.setText(bean.getIp()+":"+bean.getPort());
        textViewTPlayers.setText("0 / 0");
        // Same data URI decoding as message 0, but the drawer header is left unchanged here.
        if(bean.getIcon() != null && !bean.getIcon().equalsIgnoreCase("")){
            byte[] bytes = Base64.decode(bean.getIcon().split(",")[1],Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
            imageViewTICON.setImageBitmap(bitmap);
        }
    }

    @SuppressLint("SetTextI18n")
    public void UI_setUnselected(){
        // Placeholder text shown until UI_setSelected replaces it.
        textViewTServerName.setText("Please refresh");
        textViewTServerIP.setText("0.0.0.0");
        textViewTPlayers.setText("0 / 0");
    }

    /**
     * Read by the refresh thread for the socket endpoint address and port.
     */
    public ServerInfoBean getSelectedServer() {
        return selected;
    }

    /**
     * Instance field written by the ping thread and read by message 0.
     */
    public String data_serverjson = "";

    // 每5秒刷新一次
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When isFinishedRefresh is false, no refresh runs and no repost is made, so the
            // five-second cycle stops.
            if(isFinishedRefresh){
                MainActivityFragment_Home.this.refreshData();
                handler.postDelayed(this,5000);
            }
        }
    };
}
