/*
 * Shows one player's inventory, fetched from the selected server over a socket, in a
 * swipe-to-refresh list, and lets the user copy, take or delete an item through a dialog. refresh
 * posts message 10 to show the spinner, then a background thread sends a JSON request, parses the
 * reply into ItemObjects without air, and hands them to the handler as message 0. The handler
 * swaps them into the static list that the adapter was built on, notifies the adapter and stops
 * the spinner. Each dialog button opens its own socket, sends a command, posts a toast, dismisses
 * the dialog and calls refresh again. initView must run before refresh, because the handler uses
 * the swipe layout and the adapter that initView sets up.
 */
package com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.TabLayoutFragments;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.Adapters.InventoryListRecyclerviewAdapter;
import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.PlayerDetailsActivity;
import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.ItemObject;
import com.velrebex.minecraftserverx.CustomObjects.ItemsEnum;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;
import com.velrebex.minecraftserverx.Util.StringUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerDetailsFragmentInventoryList extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Static, so every instance of this fragment shares one adapter and one list; the handler
     * always writes to the most recently built adapter.
     */
    public static InventoryListRecyclerviewAdapter inventoryListRecyclerviewAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned, or the adapter would keep showing the old items.
     */
    public static List<ItemObject> inventoryItemsList = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    public void initView(View v){
        swipeRefreshLayout = v.findViewById(R.id.pd_tab_inventorylist_swipe);
        recyclerView = v.findViewById(R.id.pd_tab_inventorylist_rv);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark);
        // refresh only posts messages and starts its own worker thread, so this extra thread only
        // moves the call out of the listener.
        swipeRefreshLayout.setOnRefreshListener(()->new Thread(this::refresh).start());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // The adapter gets the shared static list itself, so changes made by message 0 show up
        // after notifyDataSetChanged.
        inventoryListRecyclerviewAdapter = new InventoryListRecyclerviewAdapter(PlayerDetailsActivity.playerDetailsActivity, inventoryItemsList);
        // i is the clicked position and indexes the shared list directly, so it matches the
        // adapter only while that list is unchanged.
        inventoryListRecyclerviewAdapter.setOnItemClickListener(i -> {
            View view = LayoutInflater.from(PlayerDetailsActivity.playerDetailsActivity).inflate(R.layout.dialog_itemcontruction,null);
            ItemObject item = inventoryItemsList.get(i);
            String material;
            // A dotted material name keeps only the last segment, e.g. "a.b.STONE" gives "STONE".
            if(item.getMaterialName().contains(".")){
                material = item.getMaterialName().substring(item.getMaterialName().lastIndexOf('.') + 1);
            }else{
                material = item.getMaterialName();
            }
            String displayName = item.getDisplayName();
            String localizedName = item.getLocalizedName();
            ImageView itemIcon_iv = view.findViewById(R.id.dialog_itemconstrucion_icon);
            TextView tv_name = view.findViewById(R.id.dialog_itemconstrucion_name);
            TextView tv_lores = view.findViewById(R.id.dialog_itemconstrucion_lores);
            TextView tv_enchantment = view.findViewById(R.id.dialog_itemconstrucion_enchantments);
            EditText et_copyAmount = view.findViewById(R.id.dialog_itemconstrucion_et_copy);
            EditText et_takeAmount = view.findViewById(R.id.dialog_itemconstrucion_et_take);
            Button bt_copy = view.findViewById(R.id.dialog_itemconstrucion_bt_copy);
            Button bt_take = view.findViewById(R.id.dialog_itemconstrucion_bt_take);
            Button bt_del = view.findViewById(R.id.dialog_itemconstrucion_bt_del);
            EditText et_sendTips = view.findViewById(R.id.dialog_itemconstrucion_et_sendtips);
            Switch switch_sendTips = view.findViewById(R.id.dialog_itemconstrucion_switch_sendtips);
            int id = item.getId();
            int amount = item.getAmount();
            int maxStackSize = item.getMaxStackSize();
            // Chinese output is chosen only when the configured language string equals this value,
            // ignoring case.
            boolean isChinese = ConfigX.getLanguageString().equalsIgnoreCase("简体中文");
            // The second argument, 0 or 1, selects the English or the Chinese lookup; either
            // result may be null.
            String matchedEnName = ItemsEnum.whatShouldBe(material,0,90);
            String matchedCnName = ItemsEnum.whatShouldBe(material,1,90);
            System.out.println(matchedEnName + ":" + matchedCnName);
            String enName;
            // With no English match the icon is looked up under "air".
            if(matchedEnName == null){
                enName = "air";
            }else{
                enName = matchedEnName;
            }
            // If either lookup fails, the raw material name is used for the title so that both
            // languages behave the same.
            boolean enNameOrCnNameMissing = matchedEnName == null || matchedCnName == null;
            // Set Item Name
            if(displayName.equalsIgnoreCase("") && localizedName.equalsIgnoreCase("")){
                displayName = enNameOrCnNameMissing ? material : isChinese ? matchedCnName : matchedEnName;
                displayName += " - " + amount + " / " + maxStackSize;
            }else if(displayName.equalsIgnoreCase("")){
                displayName = localizedName;
                displayName += " - " + amount + " / " + maxStackSize;
            }else{
                displayName += " - " + amount + " / " + maxStackSize;
            }
            // Set lores
            String lores = "";
            // Each lore line ends with a newline, so ["a","b"] becomes "a\nb\n"; a null list
            // leaves lores empty.
            List<String> loreList = item.getLore();
            if(loreList != null){
                for(String s:loreList){
                    lores += s + "\n";
                }
            }
            // Set Enchantments
            String enchantments = "";
            List<Map<String,String>> enchantmentList = item.getEnchantmentsList();
            // Each entry's name must contain a ':' because the part after the first ':' is looked
            // up, e.g. "ns:sharpness" gives "sharpness"; the level string goes through
            // StringUtil.turnToRomanNum, and every entry ends with a newline.
            if(enchantmentList.size() != 0){
                for(int j = 0; j < enchantmentList.size(); j++){
                    enchantments += (ItemsEnum.whatShouldBeEnchantment(enchantmentList.get(j).get("name").split(":")[1],isChinese ? 1 : 0,90)) + " " + StringUtil.turnToRomanNum(enchantmentList.get(j).get("lvl")) + "\n";
                }
            }
            // '*' characters are stripped from the name before the icon is looked up in the app
            // assets.
            itemIcon_iv.setImageBitmap(ItemsEnum.getImg(enName.replace("*",""),PlayerDetailsActivity.playerDetailsActivity.getAssets()));
            tv_name.setText(displayName);
            // A null or empty lore list shows the placeholder instead of an empty text.
            if(loreList == null || loreList.size() == 0){
                tv_lores.setText("- None -");
            }else{
                tv_lores.setText(lores);
            }
            if(enchantmentList.size() != 0){
                tv_enchantment.setText(enchantments);
            }else{
                tv_enchantment.setText("- None -");
            }

            // The title uses the full material name, not the trimmed one used for lookups.
            final AlertDialog dialog = new AlertDialog.Builder(PlayerDetailsActivity.playerDetailsActivity)
                    .setView(view)
                    .setTitle(item.getMaterialName())
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(R.string.dialog_btn_finish,(dialogx,i1)->dialogx.dismiss())
                    .setNegativeButton(R.string.dialog_btn_cancel,null)
                    .create();
            // The dialog is shown before the button listeners are set, and each listener keeps a
            // reference to it so it can dismiss it from the handler later.
            dialog.show();

            // Set Click Delete Button Event
            bt_del.setOnClickListener(v1 -> new Thread(){
                @Override
                public void run() {
                    Socket socket;
                    try {
                        // A port that is not a number throws NumberFormatException, which is
                        // caught below, so no toast, dismiss or refresh happens.
                        socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                        // The tip text is URL-encoded as UTF-8, which turns quotes into %22 so
                        // they cannot end the JSON string early; the player name is inserted as it
                        // is.
                        SocketUtil.sendMsg(socket,
                                "[" +
                                        "{" +
                                        "\"method\":\"player\"," +
                                        "\"name\":\"" + PlayerDetailsFragmentPanel.data_playerName + "\"," +
                                        "\"p\":\"inventory\"," +
                                        "\"p2\":\"takeItem\"," +
                                        "\"isSendTips\":" + switch_sendTips.isChecked() + "," +
                                        "\"tips\":\"" + URLEncoder.encode(et_sendTips.getText().toString(),"UTF-8") + "\"," +
                                        "\"data\":[" +
                                        "{\"id\":" + id + ",\"amount\":" + maxStackSize + "}" +
                                        "]}]"
                        );
                        // The reply is read but not checked, so "Success" is shown whenever the
                        // send and read do not throw.
                        SocketUtil.read(socket);
                        // UI work has to run on the main thread
                        handler.post(() -> {
                            Toast.makeText(PlayerDetailsActivity.playerDetailsActivity, "Success", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        });
                        // Refresh
                        refresh();
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }.start());

            // Set Click Copy Event
            bt_copy.setOnClickListener(v1 -> new Thread(){
                @Override
                public void run() {
                    Socket socket;
                    try {
                        // Each button press opens a new socket to the selected server at the
                        // moment of the press.
                        socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                        SocketUtil.sendMsg(socket,
                                "[" +
                                        "{" +
                                        "\"method\":\"player\"," +
                                        "\"name\":\"" + PlayerDetailsFragmentPanel.data_playerName + "\"," +
                                        "\"p\":\"inventory\"," +
                                        "\"p2\":\"copyItem\"," +
                                        "\"isSendTips\":" + switch_sendTips.isChecked() + "," +
                                        "\"tips\":\"" + URLEncoder.encode(et_sendTips.getText().toString(),"UTF-8") + "\"," +
                                        "\"data\":[" +
                                        "{\"id\":" + id + ",\"amount\":" + et_copyAmount.getText().toString() + "}" +
                                        "]}]"
                        );
                        SocketUtil.read(socket);
                        // UI work has to run on the main thread
                        handler.post(() -> {
                            Toast.makeText(PlayerDetailsActivity.playerDetailsActivity, "Success", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        });
                        // Refresh
                        refresh();
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }.start());

            // Set Click Take Event
            bt_take.setOnClickListener(v1 -> new Thread(){
                @Override
                public void run() {
                    Socket socket;
                    try {
                        socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                        SocketUtil.sendMsg(socket,
                                "[" +
                                        "{" +
                                        "\"method\":\"player\"," +
                                        "\"name\":\"" + PlayerDetailsFragmentPanel.data_playerName + "\"," +
                                        "\"p\":\"inventory\"," +
                                        "\"p2\":\"takeItem\"," +
                                        "\"isSendTips\":" + switch_sendTips.isChecked() + "," +
                                        "\"tips\":\"" + URLEncoder.encode(et_sendTips.getText().toString(),"UTF-8") + "\"," +
                                        "\"data\":[" +
                                        "{\"id\":" + id + ",\"amount\":" + et_takeAmount.getText().toString() + "}" +
                                        "]}]"
                        );
                        // As with the other buttons, any reply counts as success, and the list is
                        // reloaded after the toast is queued.
                        SocketUtil.read(socket);
                        // UI work has to run on the main thread
                        handler.post(() -> {
                            Toast.makeText(PlayerDetailsActivity.playerDetailsActivity, "Success", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        });
                        // Refresh
                        refresh();
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }.start());
        });
        recyclerView.setAdapter(inventoryListRecyclerviewAdapter);
    }

    // 0: refresh finished, 10: refresh started, 11: stop the refresh indicator
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    handler.sendEmptyMessage(11);
                    inventoryItemsList.clear();
                    // msg.obj is always the items list built in refresh, so the unchecked cast
                    // holds.
                    inventoryItemsList.addAll((List<ItemObject>) msg.obj);
                    inventoryListRecyclerviewAdapter.notifyDataSetChanged();
                    break;
                case 11:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 10:
                    swipeRefreshLayout.setRefreshing(true);
                    break;
            }
        }
    };

    /**
     * Runs the fetch on a new thread. Message 0 is only sent after a reply passes the check and is
     * parsed; on IOException or a failed check the list keeps its items and only 11 is sent.
     */
    public void refresh(){
        // Shows the spinner before the worker starts; a refresh started by swiping is already
        // spinning, and setting it again has no further effect.
        handler.sendEmptyMessage(10);
        // Run other threads.
        new Thread(){
            @Override
            public void run() {
                // Filled here and handed to message 0, which puts it in the adapter's list on the
                // main thread, so a layout never meets a list the adapter has not been told of.
                List<ItemObject> items = new ArrayList<>();
                Socket socket;
                try {
                    // The request asks for the inventory of the player currently named in
                    // PlayerDetailsFragmentPanel.
                    socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                    SocketUtil.sendMsg(socket,
                            "[" +
                                    "{" +
                                    "\"method\":\"get\"," +
                                    "\"p\":\"getPlayerInventory\"," +
                                    "\"name\":\"" + PlayerDetailsFragmentPanel.data_playerName + "\"" +
                                    "}]"
                    );
                    String rec = SocketUtil.read(socket);
                    // Only a reply accepted by SecureTest.isSocketReceiveDataSecure is parsed.
                    if(SecureTest.isSocketReceiveDataSecure(rec)){
                        JSONArray jArray = JSONArray.parseArray(rec);
                        // Only the first object of the reply array is read, and its "data" array
                        // holds one object per inventory slot.
                        JSONObject jsonObject_recMain = jArray.getJSONObject(0);
                        JSONArray jsonInventoryArray = jsonObject_recMain.getJSONArray("data");
                        for(int i = 0; i < jsonInventoryArray.size(); i++){
                            JSONObject jInventory = jsonInventoryArray.getJSONObject(i);
                            int id = jInventory.getInteger("id");
                            String displayName = jInventory.getString("displayName");
                            String localizedName = jInventory.getString("localizedName");
                            String materialName = jInventory.getString("materialName");
                            JSONArray loreJArray = jInventory.getJSONArray("lore");
                            List<String> loresList = new ArrayList<>();
                            // A missing or empty lore array gives an empty list, which the dialog
                            // shows as "- None -".
                            if(loreJArray != null){
                                if(loreJArray.size() != 0){
                                    for(int j = 0; j < loreJArray.size(); j++){
                                        loresList.add(loreJArray.getString(j));
                                    }
                                }
                            }
                            int amount = jInventory.getInteger("amount");
                            int maxStackSize = jInventory.getInteger("maxStackSize");
                            // Each enchantment becomes a map with keys "name" and "lvl", the same
                            // keys the item dialog reads.
                            List<Map<String,String>> enchantmentsList = new ArrayList<>();
                            JSONArray enchantmentJArray = jInventory.getJSONArray("enchantments");
                            if(enchantmentJArray != null){
                                if(enchantmentJArray.size() != 0){
                                    for(int j = 0; j < enchantmentJArray.size(); j++){
                                        Map<String,String> eachEnchantMap = new HashMap<>();
                                        eachEnchantMap.put("name",enchantmentJArray.getJSONObject(j).getString("name"));
                                        eachEnchantMap.put("lvl",enchantmentJArray.getJSONObject(j).getString("lvl"));
                                        enchantmentsList.add(eachEnchantMap);
                                    }
                                }
                            }

                            // Init ItemObject
                            ItemObject item = new ItemObject();

                            item.setId(id);

                            item.setDisplayName(displayName);
                            item.setLocalizedName(localizedName);
                            item.setMaterialName(materialName);

                            item.setAmount(amount);

                            item.setMaxStackSize(maxStackSize);

                            item.setLore(loresList);

                            item.setEnchantmentsList(enchantmentsList);

                            // Add this ItemObject to list
                            if(!item.getMaterialName().equalsIgnoreCase("air")){
                                items.add(item);
                            }
                        }
                        // Refresh end
                        handler.obtainMessage(0, items).sendToTarget();
                    } else {
                        // A rejected reply only stops the spinner.
                        handler.sendEmptyMessage(11);
                    }
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(11);
                }
            }
        }.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflates the tab layout that holds the swipe layout and the list that initView looks up.
        return inflater.inflate(R.layout.activity_player_details_tab_page2_2,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before refresh, because refresh's messages touch the views and the
        // adapter that initView sets up.
        initView(view);
        refresh();
    }
}
