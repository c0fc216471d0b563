/*
 * Runs the servers list and the Home page against the GameServer and the updates server from the
 * base class. The servers list must add, edit and delete servers, fill in default ports and show
 * the changes in a fresh activity. Choosing a server in the drawer must store its index, show it
 * on Home, and stop the refreshes once the activity is destroyed. Home must show ping and socket
 * data and report a stopped server. The update notice must show the new version, open its download
 * link and follow the chosen language.
 */
package com.velrebex.minecraftserverx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Home;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.ServersList.ServersListActivity;
import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** J2 servers list, J3 server selection, J4 Home status, J5 update notice, J6 language. */
@RunWith(RobolectricTestRunner.class)
public class ServersAndHomeTest extends AppTest {

    @Test
    public void serversListAddsEditsAndDeletesServers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first launch starts ServersListActivity. Building it from that recorded intent opens
        // the list the way the app does.
        Intent first = shadowOf(main).getNextStartedActivity();
        ServersListActivity list = Robolectric.buildActivity(ServersListActivity.class, first).setup().get();

        shadowOf(list).clickMenuItem(R.id.menu_serverslist_add);
        AlertDialog add = dialog();
        type(add.getWindow().getDecorView(), R.id.dialog_et_servername, "Lobby");
        type(add.getWindow().getDecorView(), R.id.dialog_et_serverip, "127.0.0.1");
        // Only name and IP are typed, so the saved bean shows the defaults: 25565 for the game
        // port and 23333 for the socket port.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ServerInfoBean saved = ConfigX.getServerInfoBeanList().get(0);
        assertEquals("Lobby", saved.getName());
        assertEquals("25565", saved.getPort());
        assertEquals("23333", saved.getSocket_port());
        RecyclerView rv = list.findViewById(R.id.ac_serverslist_rv);
        // The subtitle is ip:port.
        assertEquals("127.0.0.1:25565", row(rv, 0, R.id.ac_serverslist_recyclerview_item_SubTitle));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog edit = dialog();
        type(edit.getWindow().getDecorView(), R.id.dialog_et_servername, "Survival");
        type(edit.getWindow().getDecorView(), R.id.dialog_et_serverport, "25570");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Tapping a row opens the same dialog filled in for editing, and saving renames the row in
        // place.
        assertEquals("Survival", row(rv, 0, R.id.ac_serverslist_recyclerview_item_Title));

        // A fresh activity, started with no intent, must load the edit from storage, including the
        // changed port 25570.
        ServersListActivity again = Robolectric.buildActivity(ServersListActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.ac_serverslist_rv);
        assertEquals("127.0.0.1:25570", row(rv2, 0, R.id.ac_serverslist_recyclerview_item_SubTitle));

        rv2.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The neutral button of the edit dialog deletes the server, which empties both the stored
        // list and the adapter.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, ConfigX.getServerInfoBeanList().size());
        assertEquals(0, rv2.getAdapter().getItemCount());
    }

    @Test
    public void selectingAServerStoresItAndHomeShowsAndRefreshesIt() throws Exception {
        ServerInfoBean other = new ServerInfoBean();
        other.setName("Other");
        // Two servers are stored with a selection of 5, past the end of the list. First use is
        // already marked done, so no servers list is opened.
        prefs().edit().putString("servers", JSON.toJSONString(Arrays.asList(other, savedServer())))
                .putBoolean("first_time_use", false).putInt("server_selected", 5).commit();
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        idle();
        // The out-of-range stored index is not used, and the selection stays -1.
        assertEquals(-1, MainActivity.selectedServer);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_select_server, 0);
        // Index 1 is savedServer(), because other was stored first.
        chooseItem(1);
        assertEquals(1, ConfigX.getSelectedServer());
        assertEquals("Stand-in", MainActivity.getSelectedServer().getName());
        View home = MainActivityFragment_Home.fragment_home.getView();
        assertEquals("Stand-in", text(home, R.id.ac_main_fm_t_servername));
        // The address shows the game server's ping port, which it chose freely at start.
        assertEquals("127.0.0.1:" + server.getPingPort(), text(home, R.id.ac_main_fm_t_serveip));
        waitFor("refresh", () -> text(home, R.id.ac_main_fm_serversts).equals(main.getString(R.string.fm_home_isServerRunningY)));

        // Leaving the app must stop the periodic refresh. joinAppThreads before and after lets
        // requests already in flight land before the count is taken. Running the looper 11 seconds
        // ahead would then raise the count if any refresh were still scheduled.
        started.pause().stop().destroy();
        joinAppThreads();
        int requests = server.requests;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        joinAppThreads();
        assertEquals("no refresh after the app is left", requests, server.requests);

        // A new launch reads the stored index 1, which is now valid, back into selectedServer.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, MainActivity.selectedServer);
        assertEquals("Stand-in", text(MainActivityFragment_Home.fragment_home.getView(), R.id.ac_main_fm_t_servername));
    }

    @Test
    public void homeShowsPingAndSocketDataThenReportsTheServerClosed() throws Exception {
        // Vault is switched off before launch, so the plugin dependency answer lists only
        // MysqlLogin.
        server.plugins.put("Vault", false);
        launch();
        View home = MainActivityFragment_Home.fragment_home.getView();
        // Runs the main looper five seconds ahead so Home's timed work starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The server sends TPS with § colour codes, and Home must show it stripped.
        waitFor("TPS", () -> text(home, R.id.ac_main_fm_tps).equals("20.0, 19.98, 18.5"));
        // Two online players out of maxPlayers 20, shown in two places on Home.
        assertEquals("2 / 20", text(home, R.id.ac_main_fm_t_players));
        assertEquals("2 / 20", text(home, R.id.ac_main_fm_onlines));
        assertEquals(server.version, text(home, R.id.ac_main_fm_serverversion));
        // The memory figures come from the JVM that runs the tests, so only their format is
        // checked.
        assertTrue(text(home, R.id.ac_main_fm_memory).matches("\\d+MB / \\d+MB"));
        assertEquals(activity.getString(R.string.fm_home_isSocketRunningY), text(home, R.id.ac_main_fm_socketsts));
        assertTrue(MainActivityFragment_Home.isMysqlLoginEnabled);
        assertFalse(MainActivityFragment_Home.isVaultEnabled);
        ImageView icon = home.findViewById(R.id.ac_main_fm_t_icon);
        ImageView header = MainActivity.headerLayout.findViewById(R.id.nav_header_icon);
        // A width of 64 shows the ping's 64×64 favicon was decoded into both the Home icon and the
        // drawer header.
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertEquals(64, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
        // The favicon is also stored back into the saved server as a data URL.
        assertTrue(ConfigX.getServerInfoBeanList().get(0).getIcon().startsWith("data:image/png;base64,"));

        // After the server stops, a pull must find both ports closed, set both status texts to
        // their closed strings and show one toast for each.
        server.stop();
        pull(home.findViewById(R.id.ac_main_fm_t_swipe));
        waitFor("closed", () -> text(home, R.id.ac_main_fm_socketsts).equals(activity.getString(R.string.fm_home_isSocketRunningN)));
        assertEquals(activity.getString(R.string.fm_home_isServerRunningN), text(home, R.id.ac_main_fm_serversts));
        assertTrue(ShadowToast.showedToast("Server is closed!"));
        assertTrue(ShadowToast.showedToast("Socket is closed!"));
    }

    @Test
    public void updateNoticeShowsTheNewVersionAndOpensTheDownload() throws Exception {
        // With language 2 the update text and notice arrive in English.
        prefs().edit().putInt("language", 2).commit();
        launch();
        View home = MainActivityFragment_Home.fragment_home.getView();
        // The version line joins the installed 1.0 and the offered 1.1 in brackets, then the
        // prompt, then the change description on a new line.
        waitFor("update", () -> text(home, R.id.ac_main_fm_appversion).equals("1.0(1.1)  Click to update\nFixed the chat page"));
        waitFor("notices", () -> text(home, R.id.ac_main_fm_notices).equals("Server maintenance on Sunday"));
        // With checkActivities(true), Robolectric refuses to start an activity that nothing
        // resolves. A browser entry for the download URI is therefore registered before the click.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browse";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(updates.download)), browser);
        click(home, R.id.ac_main_fm_appversion);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(updates.download, view.getDataString());
    }

    @Test
    public void unreachableUpdatePageLeavesTheVersion() throws Exception {
        // With the update page stopped, Home gets a second of idling and must keep showing only
        // the installed version.
        updates.stop();
        launch();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) idle();
        assertEquals("1.0", text(MainActivityFragment_Home.fragment_home.getView(), R.id.ac_main_fm_appversion));
    }

    @Test
    public void chineseLanguageGivesTheChineseDescription() throws Exception {
        launch();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_language, 0);
        // Item 1 of the language dialog is Simplified Chinese. The next launch must then fetch the
        // Chinese update description.
        chooseItem(1);
        assertEquals("简体中文", ConfigX.getLanguageString());
        Robolectric.buildActivity(MainActivity.class).setup();
        View home = MainActivityFragment_Home.fragment_home.getView();
        waitFor("update", () -> text(home, R.id.ac_main_fm_appversion).endsWith("\n修复了聊天页面"));
    }
}
