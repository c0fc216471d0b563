/*
 * Shows one player's inventory as 41 image slots and reloads it from a game server over a socket.
 * When the view is created, the slot views are stored in a static array indexed by slot number and
 * reset to an "air" texture, and then refresh runs. refresh starts a worker thread that sends a
 * JSON request naming the player, parses the reply into ItemObjects, and posts them to the
 * handler. The handler runs on the thread that built the fragment and uses message codes: 0
 * replaces the shared static item list and resets the slots, 10 starts the swipe spinner, and 11
 * stops it. The static array and list are shared by every instance, and initView must fill the
 * array before anything iterates it.
 */
package com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.TabLayoutFragments;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.PlayerDetailsActivity;
import com.velrebex.minecraftserverx.CustomObjects.ItemObject;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerDetailsFragmentInventory extends Fragment {
    /**
     * Backpack slots; each field's number is also its index in inventoryItems, here 9 to 35.
     */
    private ImageView pdInventoryBp9;
    private ImageView pdInventoryBp10;
    private ImageView pdInventoryBp11;
    private ImageView pdInventoryBp12;
    private ImageView pdInventoryBp13;
    private ImageView pdInventoryBp14;
    private ImageView pdInventoryBp15;
    private ImageView pdInventoryBp16;
    private ImageView pdInventoryBp17;
    private ImageView pdInventoryBp18;
    private ImageView pdInventoryBp19;
    private ImageView pdInventoryBp20;
    private ImageView pdInventoryBp21;
    private ImageView pdInventoryBp22;
    private ImageView pdInventoryBp23;
    private ImageView pdInventoryBp24;
    private ImageView pdInventoryBp25;
    private ImageView pdInventoryBp26;
    private ImageView pdInventoryBp27;
    private ImageView pdInventoryBp28;
    private ImageView pdInventoryBp29;
    private ImageView pdInventoryBp30;
    private ImageView pdInventoryBp31;
    private ImageView pdInventoryBp32;
    private ImageView pdInventoryBp33;
    private ImageView pdInventoryBp34;
    private ImageView pdInventoryBp35;
    /**
     * Toolbar slots, stored at indexes 0 to 8 of inventoryItems.
     */
    private ImageView pdInventoryToolbar0;
    private ImageView pdInventoryToolbar1;
    private ImageView pdInventoryToolbar2;
    private ImageView pdInventoryToolbar3;
    private ImageView pdInventoryToolbar4;
    private ImageView pdInventoryToolbar5;
    private ImageView pdInventoryToolbar6;
    private ImageView pdInventoryToolbar7;
    private ImageView pdInventoryToolbar8;
    /**
     * Set up in onViewCreated; after that it is changed only through handler messages 10 and 11,
     * so it is touched on the handler's thread.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Equipment slots, stored at indexes 36 to 40 of inventoryItems.
     */
    private ImageView pdInventoryEqbar36;
    private ImageView pdInventoryEqbar37;
    private ImageView pdInventoryEqbar38;
    private ImageView pdInventoryEqbar39;
    private ImageView pdInventoryEqbar40;

    /**
     * Indexed by slot number: 0 to 8 toolbar, 9 to 35 backpack, 36 to 40 equipment, 41 entries in
     * all. Being static, it holds the views from the latest initView call. Entries are null until
     * that call runs.
     */
    public static ImageView[] inventoryItems = new ImageView[41];
    /**
     * Static and shared across instances; message 0 clears it and refills it with the newest
     * reply, so it never mixes two replies.
     */
    public static List<ItemObject> inventoryItemsList = new ArrayList<>();

    /**
     * Finds each slot view by its layout id. The order of the lookups does not matter; what
     * matters is that each view lands at the array index equal to the number in its id.
     */
    public void initView(View parentView) {
        swipeRefreshLayout = parentView.findViewById(R.id.pd_inventory_swipe);
        pdInventoryToolbar0 = parentView.findViewById(R.id.pd_inventory_toolbar_0);
        pdInventoryBp27 = parentView.findViewById(R.id.pd_inventory_bp_27);
        pdInventoryBp18 = parentView.findViewById(R.id.pd_inventory_bp_18);
        pdInventoryBp9 = parentView.findViewById(R.id.pd_inventory_bp_9);
        pdInventoryToolbar1 = parentView.findViewById(R.id.pd_inventory_toolbar_1);
        pdInventoryBp28 = parentView.findViewById(R.id.pd_inventory_bp_28);
        pdInventoryBp19 = parentView.findViewById(R.id.pd_inventory_bp_19);
        pdInventoryBp10 = parentView.findViewById(R.id.pd_inventory_bp_10);
        pdInventoryToolbar2 = parentView.findViewById(R.id.pd_inventory_toolbar_2);
        pdInventoryBp29 = parentView.findViewById(R.id.pd_inventory_bp_29);
        pdInventoryBp20 = parentView.findViewById(R.id.pd_inventory_bp_20);
        pdInventoryBp11 = parentView.findViewById(R.id.pd_inventory_bp_11);
        pdInventoryToolbar3 = parentView.findViewById(R.id.pd_inventory_toolbar_3);
        pdInventoryBp30 = parentView.findViewById(R.id.pd_inventory_bp_30);
        pdInventoryBp21 = parentView.findViewById(R.id.pd_inventory_bp_21);
        pdInventoryBp12 = parentView.findViewById(R.id.pd_inventory_bp_12);
        pdInventoryToolbar4 = parentView.findViewById(R.id.pd_inventory_toolbar_4);
        pdInventoryBp31 = parentView.findViewById(R.id.pd_inventory_bp_31);
        pdInventoryBp22 = parentView.findViewById(R.id.pd_inventory_bp_22);
        pdInventoryBp13 = parentView.findViewById(R.id.pd_inventory_bp_13);
        pdInventoryToolbar5 = parentView.findViewById(R.id.pd_inventory_toolbar_5);
        pdInventoryBp32 = parentView.findViewById(R.id.pd_inventory_bp_32);
        pdInventoryBp23 = parentView.findViewById(R.id.pd_inventory_bp_23);
        pdInventoryBp14 = parentView.findViewById(R.id.pd_inventory_bp_14);
        pdInventoryToolbar6 = parentView.findViewById(R.id.pd_inventory_toolbar_6);
        pdInventoryBp33 = parentView.findViewById(R.id.pd_inventory_bp_33);
        pdInventoryBp24 = parentView.findViewById(R.id.pd_inventory_bp_24);
        pdInventoryBp15 = parentView.findViewById(R.id.pd_inventory_bp_15);
        pdInventoryToolbar7 = parentView.findViewById(R.id.pd_inventory_toolbar_7);
        pdInventoryBp34 = parentView.findViewById(R.id.pd_inventory_bp_34);
        pdInventoryBp25 = parentView.findViewById(R.id.pd_inventory_bp_25);
        pdInventoryBp16 = parentView.findViewById(R.id.pd_inventory_bp_16);
        pdInventoryToolbar8 = parentView.findViewById(R.id.pd_inventory_toolbar_8);
        pdInventoryBp35 = parentView.findViewById(R.id.pd_inventory_bp_35);
        pdInventoryBp26 = parentView.findViewById(R.id.pd_inventory_bp_26);
        pdInventoryBp17 = parentView.findViewById(R.id.pd_inventory_bp_17);

        pdInventoryEqbar36 = parentView.findViewById(R.id.pd_inventory_eqbar_36);
        pdInventoryEqbar37 = parentView.findViewById(R.id.pd_inventory_eqbar_37);
        pdInventoryEqbar38 = parentView.findViewById(R.id.pd_inventory_eqbar_38);
        pdInventoryEqbar39 = parentView.findViewById(R.id.pd_inventory_eqbar_39);
        pdInventoryEqbar40 = parentView.findViewById(R.id.pd_inventory_eqbar_40);

        // Slot n maps to inventoryItems[n]; for example the view with id pd_inventory_bp_27 goes
        // to index 27.
        inventoryItems[0] = pdInventoryToolbar0;
        inventoryItems[1] = pdInventoryToolbar1;
        inventoryItems[2] = pdInventoryToolbar2;
        inventoryItems[3] = pdInventoryToolbar3;
        inventoryItems[4] = pdInventoryToolbar4;
        inventoryItems[5] = pdInventoryToolbar5;
        inventoryItems[6] = pdInventoryToolbar6;
        inventoryItems[7] = pdInventoryToolbar7;
        inventoryItems[8] = pdInventoryToolbar8;
        inventoryItems[9] = pdInventoryBp9;
        inventoryItems[10] = pdInventoryBp10;
        inventoryItems[11] = pdInventoryBp11;
        inventoryItems[12] = pdInventoryBp12;
        inventoryItems[13] = pdInventoryBp13;
        inventoryItems[14] = pdInventoryBp14;
        inventoryItems[15] = pdInventoryBp15;
        inventoryItems[16] = pdInventoryBp16;
        inventoryItems[17] = pdInventoryBp17;
        inventoryItems[18] = pdInventoryBp18;
        inventoryItems[19] = pdInventoryBp19;
        inventoryItems[20] = pdInventoryBp20;
        inventoryItems[21] = pdInventoryBp21;
        inventoryItems[22] = pdInventoryBp22;
        inventoryItems[23] = pdInventoryBp23;
        inventoryItems[24] = pdInventoryBp24;
        inventoryItems[25] = pdInventoryBp25;
        inventoryItems[26] = pdInventoryBp26;
        inventoryItems[27] = pdInventoryBp27;
        inventoryItems[28] = pdInventoryBp28;
        inventoryItems[29] = pdInventoryBp29;
        inventoryItems[30] = pdInventoryBp30;
        inventoryItems[31] = pdInventoryBp31;
        inventoryItems[32] = pdInventoryBp32;
        inventoryItems[33] = pdInventoryBp33;
        inventoryItems[34] = pdInventoryBp34;
        inventoryItems[35] = pdInventoryBp35;
        inventoryItems[36] = pdInventoryEqbar36;
        inventoryItems[37] = pdInventoryEqbar37;
        inventoryItems[38] = pdInventoryEqbar38;
        inventoryItems[39] = pdInventoryEqbar39;
        inventoryItems[40] = pdInventoryEqbar40;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment. Messages sent from worker threads therefore run there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            // 0 carries a List<ItemObject> in obj, 10 shows the refresh spinner, and 11 hides it.
            // Any other code is ignored.
            switch(msg.what) {
                case 0:
                    // The sent message is queued, so the spinner stops only after this case has
                    // finished.
                    handler.sendEmptyMessage(11);
                    inventoryItemsList.clear();
                    // The cast is unchecked; obj must be the List<ItemObject> posted by refresh.
                    inventoryItemsList.addAll((List<ItemObject>) msg.obj);
                    // Puts the air texture back on all 41 slots before the new list is walked.
                    resetImageView();
                    // The loop logs each item's material name; it does not change any slot image.
                    for (int i = 0; i < inventoryItemsList.size(); i++) {
                        String materialName = inventoryItemsList.get(i).getMaterialName().toLowerCase();
                            // Takes the last dot-separated segment, so "a.b.c" prints "c".
                            System.out.println("物品名称"+materialName.substring(materialName.lastIndexOf('.') + 1));
                    }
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

    /**
     * Sends 10 first so the spinner shows, then does the network work on a new thread. It may be
     * called from the main thread (onViewCreated) or from a worker (the swipe listener), because
     * both paths reach the UI only through the handler.
     */
    public void refresh() {
        handler.sendEmptyMessage(10);
        new Thread(){
            public void run(){
                // Filled here and handed to message 0, which puts it in inventoryItemsList on the
                // main thread; a failed request or a rejected reply leaves the list as it was.
                List<ItemObject> items = new ArrayList<>();
                try {
                    // The port is stored as a string. A value that is not a number throws
                    // NumberFormatException, which is handled like an IOException.
                    Socket socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(),Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                    // The request is a one-element JSON array with "method", "p" and "name" keys.
                    // The player name is read from a static field of PlayerDetailsFragmentPanel at
                    // the time of the call.
                    SocketUtil.sendMsg(socket, "[{\"method\":\"get\",\"p\":\"getPlayerInventory\",\"name\":\"" + PlayerDetailsFragmentPanel.data_playerName + "\"}]");
                    // Reads the reply on the same socket as a single string.
                    String msg = SocketUtil.read(socket);

                    // The reply is only parsed when this check passes. Otherwise only message 11 is
                    // sent, which stops the spinner.
                    if (SecureTest.isSocketReceiveDataSecure(msg)) {
                        // The reply must be a JSON array whose first object has a "data" array of
                        // item objects.
                        JSONArray returnedJsonArray = JSONArray.parseArray(msg);
                        JSONObject returnedJsonArrayObject = returnedJsonArray.getJSONObject(0);

                        JSONArray inventoryArray = returnedJsonArrayObject.getJSONArray("data");
                                // Each element of "data" becomes one ItemObject, added in the
                                // order the server sent it.
                                for (int i = 0; i < inventoryArray.size(); i++) {
                                    JSONObject tempJsonObject = inventoryArray.getJSONObject(i);
                                    int id = tempJsonObject.getInteger("id");
                                    String displayName = tempJsonObject.getString("displayName");
                                    String localizedName = tempJsonObject.getString("localizedName");
                                    String materialName = tempJsonObject.getString("materialName");
                                    JSONArray loreJsonArray = tempJsonObject.getJSONArray("lore");
                                    List<String> loreList = new ArrayList<>();
                                    // A missing or empty "lore" array gives an empty list, never
                                    // null.
                                    if (loreJsonArray != null && loreJsonArray.size() != 0) {
                                        for (int j = 0; j < loreJsonArray.size(); j++) {
                                            loreList.add(loreJsonArray.getString(j));
                                        }
                                    }
                                    int amount = tempJsonObject.getInteger("amount");
                                    int maxStackSize = tempJsonObject.getInteger("maxStackSize");
                                    List<Map<String, String>> enchantmentsList = new ArrayList<>();
                                    JSONArray enchantmentsArray = tempJsonObject.getJSONArray("enchantments");
                                    // Same rule for "enchantments": absent or empty gives an empty
                                    // list.
                                    if (enchantmentsArray != null && enchantmentsArray.size() != 0) {
                                        for (int j = 0; j < enchantmentsArray.size(); j++) {
                                            // Each enchantment becomes a map with keys "name" and
                                            // "lvl", and both values are stored as strings. For
                                            // example {"name":"x","lvl":3} is stored with "lvl"
                                            // set to "3".
                                            Map<String, String> map = new HashMap<>();
                                            map.put("name", enchantmentsArray.getJSONObject(j).getString("name"));
                                            map.put("lvl", enchantmentsArray.getJSONObject(j).getString("lvl"));
                                            enchantmentsList.add(map);
                                        }
                                    }
                                    ItemObject itemObject = new ItemObject();
                                    itemObject.setId(id);
                                    itemObject.setDisplayName(displayName);
                                    itemObject.setLocalizedName(localizedName);
                                    itemObject.setMaterialName(materialName);
                                    itemObject.setAmount(amount);
                                    itemObject.setMaxStackSize(maxStackSize);
                                    itemObject.setLore(loreList);
                                    itemObject.setEnchantmentsList(enchantmentsList);
                                    items.add(itemObject);
                                }
                        // The list travels in the message's obj field; the handler, not this
                        // thread, puts it in inventoryItemsList.
                        handler.obtainMessage(0, items).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(11);
                    }

                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(11);
                }
            }
        }.start();

    }

    /**
     * Inflated without attaching to the container, because the fragment host adds the view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_player_details_tab_page2,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before resetImageView and refresh, because both end up walking inventoryItems
        // and would hit null entries otherwise.
        initView(view);

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        // The swipe runs refresh on a further thread, and refresh starts its own worker, so one
        // swipe creates two threads. Message 10 still runs on the handler's thread.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            new Thread(this::refresh).start();
        });

        // The slots show air before the first request is even sent.
        resetImageView();
        refresh();
    }

    /**
     * Decodes air.png once from the assets of the static
     * PlayerDetailsActivity.playerDetailsActivity and gives that same Bitmap to all 41 slots. If
     * the asset cannot be opened, the IOException is caught and no slot changes.
     */
    public void resetImageView () {
        try {
            AssetManager asset = PlayerDetailsActivity.playerDetailsActivity.getAssets();
            InputStream air = asset.open("minecraft_textures128/air.png");
            Bitmap airBitmap = BitmapFactory.decodeStream(air);
            air.close();
            // Every entry must be non-null, so initView has to have run for the current view.
            for (ImageView item: inventoryItems) {
                item.setImageBitmap(airBitmap);
                // rotation(90f) animates to an absolute angle, not by an amount. A slot already at
                // 90 degrees stays at 90 however often this runs.
                item.animate().rotation(90f);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
