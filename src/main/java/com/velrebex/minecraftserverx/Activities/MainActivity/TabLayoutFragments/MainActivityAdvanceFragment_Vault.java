/*
 * Shows whether the Vault plugin is enabled and lets the user give or take money from a chosen
 * online player. All screen updates go through a Handler keyed by message codes: 2 works out the
 * Vault state and switches between the enabled and disabled layouts, 1 rebuilds the player spinner
 * from the home fragment's player-list JSON, and 10 and 11 stop and start the refresh indicator.
 * Creation, resume and pull-to-refresh only post these codes, so the work runs on the handler's
 * thread once the views are bound. The buttons send a JSON command through SocketUtil naming the
 * selected player and the amount.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Home;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.CustomObjects.PluginInfoBean;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.util.List;

public class MainActivityAdvanceFragment_Vault extends Fragment {


    /**
     * Points at the fragment whose onViewCreated ran most recently; null before that.
     */
    public static MainActivityAdvanceFragment_Vault instance;
    public TextView textViewVaultS;
    /**
     * Result of the last code 2 message; true shows the give/take controls and false shows the
     * disabled layout.
     */
    public boolean enabled = false;
    public LinearLayout linearLayout_disable;
    public LinearLayout linearLayout_enable;

    public EditText editTextGiveCash;
    public EditText editTextTakeCash;

    public Button buttonGiveCash;
    public Button buttonTakeCash;


    public SwipeRefreshLayout swipeRefreshLayout;

    private ArrayAdapter<String> arrayAdapter;

    public Spinner spinner;

    /**
     * Starts empty so code 1 can build an adapter even when the first parse fails; its indices
     * line up with spinner positions.
     */
    private String[] playerNames = new String[0];

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_advance_fm_vault, container, false);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // If the player list does not parse, playerNames keeps its previous contents and
                // the spinner is rebuilt from those.
                case 1:
                    // Posting 10 only queues the stop of the refresh indicator; it runs after this
                    // message finishes, so the spinner is rebuilt first.
                    handler.sendEmptyMessage(10);
                    JSONArray jsonArray = JSONArray.parseArray(MainActivityFragment_Home.data_playersList);
                    if (jsonArray != null) {
                        // Each element must be an object with a "name" field; for example
                        // [{"name":"Alex"},{"name":"Steve"}] gives two spinner entries in that
                        // order.
                        playerNames = new String[jsonArray.size()];
                        for (int j = 0; j < jsonArray.size(); j++) {
                            playerNames[j] = jsonArray.getJSONObject(j).getString("name");
                        }
                    }
                    arrayAdapter = new ArrayAdapter<String>(
                            MainActivity.mainActivity.getApplicationContext(), android.R.layout.simple_spinner_item, playerNames);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(arrayAdapter);
                    break;
                case 10:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 2:
                    if (MainActivityAdvanceFragment_Plugins.instance != null) {
                        MainActivityAdvanceFragment_Plugins.instance.refresh();
                    }
                    handler.sendEmptyMessage(10);
                    // The home fragment's flag is the default; any plugin entry named Vault, in
                    // any letter case, overrides it, and with several matches the last one wins.
                    enabled = MainActivityFragment_Home.isVaultEnabled;
                    List<PluginInfoBean> list = MainActivityAdvanceFragment_Plugins.pluginInfoBeanList;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getName().equalsIgnoreCase("Vault")) {
                            enabled = list.get(j).isEnabled();
                        }
                    }
                    textViewVaultS.setText(enabled ? "√ Vault" : "× Vault");
                    if (enabled) {
                        linearLayout_enable.setVisibility(View.VISIBLE);
                        linearLayout_disable.setVisibility(View.GONE);
                    } else {
                        linearLayout_disable.setVisibility(View.VISIBLE);
                        linearLayout_enable.setVisibility(View.GONE);
                    }
                    break;
                case 11:
                    swipeRefreshLayout.setRefreshing(true);
                    break;
            }
        }
    };

    /**
     * Empty until the spinner reports a selection; both buttons do nothing while it is empty.
     */
    public String selectedPlayer = "";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;

        // These are handled after onViewCreated returns, once the findViewById calls below have
        // filled the view fields the handler uses; 2 is queued first so the Vault state is set
        // before the player list is rebuilt.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(1);

        textViewVaultS = view.findViewById(R.id.fm_console_tab_vault_st);

        linearLayout_enable = view.findViewById(R.id.fm_console_tab_vault_enabled);
        linearLayout_disable = view.findViewById(R.id.fm_console_tab_vault_disabled);

        editTextGiveCash = view.findViewById(R.id.fm_console_tab_vault_et_giveCash);
        editTextTakeCash = view.findViewById(R.id.fm_console_tab_vault_et_takeCash);

        buttonGiveCash = view.findViewById(R.id.fm_console_tab_vault_bt_giveCash);
        buttonTakeCash = view.findViewById(R.id.fm_console_tab_vault_bt_takeCash);

        spinner = view.findViewById(R.id.fm_console_tab_vault_spinner);

        swipeRefreshLayout = view.findViewById(R.id.fm_console_tab_vault_swipe);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads playerNames at the moment of selection, so a rebuild of the list changes
                // what a later selection maps to.
                selectedPlayer = playerNames[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The background thread only posts codes 2 and 1; the handler does the actual refresh on
        // its own thread.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            new Thread(() -> {
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(1);
            }).start();
        });

        buttonGiveCash.setOnClickListener(view1 -> {
            // The amount passes through Double.parseDouble, so "5" is sent as "v":"5.0"; text that
            // is not a number throws before anything is sent, and the field keeps its text.
            if (!editTextGiveCash.getText().toString().equalsIgnoreCase("") && !selectedPlayer.equalsIgnoreCase("")) {
                SocketUtil.connectAndSendMsg("[{\"method\":\"dependplugin\",\"name\":\"" + selectedPlayer + "\",\"p\":\"vault\",\"p2\":\"giveMoney\",\"v\":\"" + Double.parseDouble(editTextGiveCash.getText().toString()) + "\"}]");
                editTextGiveCash.setText("");
            }
        });
        buttonTakeCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editTextTakeCash.getText().toString().equalsIgnoreCase("") && !selectedPlayer.equalsIgnoreCase("")) {
                    // Same command as giving money, with p2 set to takeMoney.
                    SocketUtil.connectAndSendMsg("[{\"method\":\"dependplugin\",\"name\":\"" + selectedPlayer + "\",\"p\":\"vault\",\"p2\":\"takeMoney\",\"v\":\"" + Double.parseDouble(editTextTakeCash.getText().toString()) + "\"}]");
                    editTextTakeCash.setText("");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the Vault state is checked again on resume; the player list waits for the next
        // refresh.
        handler.sendEmptyMessage(2);
    }
}
