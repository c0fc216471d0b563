/*
 * Runs the main screen and keeps the app-wide server selection in public static fields that other
 * classes read. onCreate must set mainActivity before reloadConfig, because reloadConfig opens
 * preferences through that field. onCreate restores selectedServer from ConfigX, and onResume
 * turns that index into a bean from a fresh copy of the stored list. The drawer's page items call
 * show(), which swaps the visible page and hides the floating button. The other drawer items open
 * the servers list or a dialog that picks a server or a language.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Advance;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Home;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Players;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_Chat;
import com.velrebex.minecraftserverx.Activities.ServersList.ServersListActivity;
import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;
import com.velrebex.minecraftserverx.R;

import java.util.List;

/**
 * The start: a drawer that switches between the Home, Players and Advance pages, opens the
 * servers list, selects a server and chooses the language. The three pages are added once and
 * then shown or hidden, so each keeps its view and data.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Null until onCreate runs, so reloadConfig and the other static helpers only work after the
     * activity has been created.
     */
    public static MainActivity mainActivity;
    /**
     * Replaced on each reloadConfig call with the preferences file named by ConfigX.NAME_DATAS.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * The drawer's first header view, public and static so it can be reached without a reference
     * to the activity.
     */
    public static View headerLayout;
    /**
     * Stays the empty string when the package lookup in onCreate fails.
     */
    public static String version = "";
    /**
     * Index of the selected server in the stored list, -1 for none.
     */
    public static int selectedServer = -1;
    /**
     * Holds the bean at selectedServer in the list read last, or null when selectedServer is -1.
     */
    private static ServerInfoBean selectedServerBean;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FloatingActionButton fab;
    private MainActivityFragment_Home home;
    /**
     * shown always refers to the page currently visible, so show() knows which page to hide.
     */
    private Fragment players, advance, shown;

    public static void reloadConfig() {
        sharedPreferences = mainActivity.getSharedPreferences(ConfigX.NAME_DATAS, MODE_PRIVATE);
    }

    /**
     * The same object on every call until another server is selected or the list is read again.
     */
    public static ServerInfoBean getSelectedServer() {
        return selectedServerBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before reloadConfig, which reads this field.
        mainActivity = this;
        reloadConfig();
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        // app_name serves as both the open and the close description of the toggle.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = findViewById(R.id.nav_view);
        headerLayout = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        fab = findViewById(R.id.main_fab);
        // Refreshes the chat tab. show() hides this button for every page except Advance.
        fab.setOnClickListener(v -> MainActivityAdvanceFragment_Chat.instance.refresh());

        home = new MainActivityFragment_Home();
        players = new MainActivityFragment_Players();
        advance = new MainActivityFragment_Advance();
        shown = home;
        // All three pages go into the container in a single transaction, with Players and Advance
        // hidden. After this, switching pages only hides and shows them and never recreates them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, home)
                .add(R.id.main_container, players).hide(players)
                .add(R.id.main_container, advance).hide(advance)
                .commit();

        // Only the index is restored here; onResume checks it against the list before using it.
        selectedServer = ConfigX.getSelectedServer();
        // Opens the servers list on the first run only, because the flag is cleared right after.
        if (ConfigX.isFirstTimeUse()) {
            startActivity(new Intent(this, ServersListActivity.class));
            ConfigX.setFirstUseTime(false);
        }
    }

    /**
     * Reads the selected server again, at the start and back from the servers list, where it may
     * have been edited or deleted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<ServerInfoBean> list = ConfigX.getServerInfoBeanList();
        // An index left over from a shorter list is reset. For example, index 2 with two servers
        // stored fails the check and becomes -1, and Home keeps whatever it showed before.
        if (selectedServer >= 0 && selectedServer < list.size()) {
            selectedServerBean = list.get(selectedServer);
            home.UI_setSelected(selectedServerBean);
        } else {
            selectedServer = -1;
            selectedServerBean = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the restore so the drawer icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; any other item falls
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes before any action, including the actions that open a dialog.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                show(home);
                return true;
            case R.id.nav_players:
                show(players);
                return true;
            case R.id.nav_advance:
                show(advance);
                return true;
            case R.id.nav_servers:
                startActivity(new Intent(this, ServersListActivity.class));
                // Items that are not pages return false, so the drawer does not mark them as the
                // selected item.
                return false;
            case R.id.nav_select_server:
                List<ServerInfoBean> list = ConfigX.getServerInfoBeanList();
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).getName();
                }
                // The names follow the list order, so which is both the index into list and the
                // index that gets stored.
                new AlertDialog.Builder(this).setTitle(R.string.nav_select_server).setItems(names, (dialog, which) -> {
                    // The choice is saved, then mirrored in the static fields, then shown on Home
                    // and refreshed there.
                    ConfigX.setSelectedServer(which);
                    selectedServer = which;
                    selectedServerBean = list.get(which);
                    home.UI_setSelected(selectedServerBean);
                    home.refreshData();
                }).show();
                return false;
            case R.id.nav_language:
                new AlertDialog.Builder(this).setTitle(R.string.nav_language)
                        .setItems(ConfigX.LANGUAGES, (dialog, which) -> ConfigX.setLanguage(which)).show();
                return false;
        }
        return false;
    }

    private void show(Fragment fragment) {
        // The button is hidden when moving to any page except Advance; showing it is left to
        // pullUpFab.
        if (fragment != advance) {
            pullDownFab();
        }
        // If fragment is already shown, the same page is hidden and shown again within one commit.
        getSupportFragmentManager().beginTransaction().hide(shown).show(fragment).commit();
        shown = fragment;
    }

    public void pullUpFab() {
        fab.show();
    }

    public void pullDownFab() {
        fab.hide();
    }
}
