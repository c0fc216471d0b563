/*
 * Shows the stored server entries in a vertical list and lets the user edit, delete or add them
 * through dialogs built on the same form layout. Every change follows one path: read a fresh list
 * from ConfigX, change it, write the whole list back with ConfigX.setServerInfoBeanList, then call
 * reloadRecyclerView so a new adapter is built from the saved data. The click listener is kept in
 * a field because each rebuilt adapter must be given it again. The builder field is shared by the
 * edit and add dialogs and is replaced each time one is opened.
 */
package com.velrebex.minecraftserverx.Activities.ServersList;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;
import com.velrebex.minecraftserverx.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class ServersListActivity
        extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ServersListRecyclerViewAdapter serversListRecyclerViewAdapter;
    /**
     * Kept so reloadRecyclerView can attach the same handler to each new adapter; without it, rows
     * of a rebuilt list would ignore taps.
     */
    private ServersListRecyclerViewAdapter.OnItemClickListener onItemClickListener;

    private AlertDialog.Builder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers_list);


        recyclerView = findViewById(R.id.ac_serverslist_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets its own parsed copy of the saved list, so later edits reach the screen
        // only through reloadRecyclerView.
        serversListRecyclerViewAdapter = new ServersListRecyclerViewAdapter(getApplicationContext(), ConfigX.getServerInfoBeanList());

        onItemClickListener = position -> {

            // Parsed again from storage on each tap; changes to this list stay local until it is
            // written back with setServerInfoBeanList.
            final List<ServerInfoBean> list = ConfigX.getServerInfoBeanList();

            // The position indexes the stored order, which the adapter shows unchanged.
            final ServerInfoBean bean = list.get(position);
            {
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_serverinfo, null);

                final EditText et_ServerName = view.findViewById(R.id.dialog_et_servername);
                final EditText et_serverIP = view.findViewById(R.id.dialog_et_serverip);
                final EditText et_serverPort = view.findViewById(R.id.dialog_et_serverport);
                final EditText et_socketIP = view.findViewById(R.id.dialog_et_socketip);
                final EditText et_socketPort = view.findViewById(R.id.dialog_et_socketport);

                // All five fields are prefilled so that an untouched field is saved back with its
                // current value.
                et_ServerName.setText(bean.getName());
                et_serverIP.setText(bean.getIp());
                et_serverPort.setText(bean.getPort());
                et_socketIP.setText(bean.getSocket_ip());
                et_socketPort.setText(bean.getSocket_port());
                //对话框
                builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                        .setView(view)
                        .setTitle(R.string.ac_serverslist_dialog_update_title)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(R.string.dialog_btn_finish, (dialog, which) -> {
                            // Unlike the add dialog, every field is copied exactly as typed, so a
                            // cleared field is stored as an empty string.
                            bean.setName(et_ServerName.getText().toString());
                            bean.setIp(et_serverIP.getText().toString());
                            bean.setPort(et_serverPort.getText().toString());
                            bean.setSocket_ip(et_socketIP.getText().toString());
                            bean.setSocket_port(et_socketPort.getText().toString());
                            list.set(position, bean);

                            // The whole list is serialised and saved, then reloadRecyclerView
                            // rebuilds the adapter from that saved JSON.
                            ConfigX.setServerInfoBeanList(list);
                            reloadRecyclerView();
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.dialog_btn_cancel, null)
                        .setNeutralButton(R.string.dialog_btn_del, (dialog, which) -> {
                            // Removing shifts later entries down by one, and the reload below
                            // rebuilds the rows so their positions match the new order; e.g.
                            // deleting index 1 of three entries makes the old index 2 become index
                            // 1.
                            list.remove(position);
                            ConfigX.setServerInfoBeanList(list);
                            reloadRecyclerView();
                            dialog.dismiss();
                        });
            }

            // Cancel has no listener, so it only closes the dialog and leaves storage untouched.
            builder.create().show();
        };
        serversListRecyclerViewAdapter.setOnItemClickListener(onItemClickListener);

        recyclerView.setAdapter(serversListRecyclerViewAdapter);
        serversListRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new adapter over a freshly parsed list instead of updating the old one, then
     * reattaches the shared click listener; skipping that step would leave the rows unclickable
     * after the first change.
     */
    public void reloadRecyclerView() {
        serversListRecyclerViewAdapter = new ServersListRecyclerViewAdapter(getApplicationContext(), ConfigX.getServerInfoBeanList());
        serversListRecyclerViewAdapter.setOnItemClickListener(onItemClickListener);
        serversListRecyclerViewAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(serversListRecyclerViewAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_serverslist_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home (up) item closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_serverslist_add:

                final List<ServerInfoBean> list = ConfigX.getServerInfoBeanList();
                // Starts from a new bean with an empty form, so any field the user leaves blank
                // keeps whatever value the new bean already holds.
                final ServerInfoBean bean = new ServerInfoBean();
                {
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_serverinfo, null);

                    final EditText et_ServerName = view.findViewById(R.id.dialog_et_servername);
                    final EditText et_serverIP = view.findViewById(R.id.dialog_et_serverip);
                    final EditText et_serverPort = view.findViewById(R.id.dialog_et_serverport);
                    final EditText et_socketIP = view.findViewById(R.id.dialog_et_socketip);
                    final EditText et_socketPort = view.findViewById(R.id.dialog_et_socketport);


                    //对话框
                    builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                            .setView(view)
                            .setTitle(R.string.ac_serverslist_dialog_update_title)
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton(R.string.dialog_btn_finish, (dialog, which) -> {
                                // Each field takes the typed text only when it is non-empty; e.g.
                                // a blank port field leaves bean.getPort() unchanged.
                                bean.setName(!et_ServerName.getText().toString().equalsIgnoreCase("") ? et_ServerName.getText().toString() : bean.getName());
                                bean.setIp(!et_serverIP.getText().toString().equalsIgnoreCase("") ? et_serverIP.getText().toString() : bean.getIp());
                                bean.setPort(!et_serverPort.getText().toString().equalsIgnoreCase("") ? et_serverPort.getText().toString() : bean.getPort());
                                bean.setSocket_ip(!et_socketIP.getText().toString().equalsIgnoreCase("") ? et_socketIP.getText().toString() : bean.getSocket_ip());
                                bean.setSocket_port(!et_socketPort.getText().toString().equalsIgnoreCase("") ? et_socketPort.getText().toString() : bean.getSocket_port());

                                // Appended at the end, so the new server shows as the last row
                                // after the reload.
                                list.add(bean);

                                ConfigX.setServerInfoBeanList(list);
                                reloadRecyclerView();
                                dialog.dismiss();
                            })
                            .setNegativeButton(R.string.dialog_btn_cancel, null);
                }

                builder.create().show();
                break;
            default:
                break;
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so the two calls bracket
        // each period the screen is visible.
        TCAgent.onPageEnd(this, "ServerListActivity");    //此页名
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "ServerListActivity");    //此页名
    }


}
