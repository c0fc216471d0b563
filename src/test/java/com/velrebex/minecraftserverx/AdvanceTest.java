/*
 * Robolectric tests that drive each tab of the Advance page through its views. They run against
 * the stubs GameServer and the MariaDB that AppTest sets up, then check the server's recorded
 * state or the rows of a list. Every test enters through page(i): it launches the app, waits for
 * Home's players, opens Advance from the drawer and moves to tab i, so indices 0 to 5 follow the
 * pager adapter's order. The app does its work on background threads, so each result is polled
 * with waitFor rather than asserted once.
 */
package com.velrebex.minecraftserverx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_Chat;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_MysqlLogin;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_Plugins;
import com.velrebex.minecraftserverx.Adapters.FragmentTabViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import stubs.GameServer;

/** J10 console, J11 chat, J12 plugins, J13 Vault, J14 ban list, J15 MysqlLogin. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceTest extends AppTest {

    /** Starts the app, lets Home refresh, shows Advance and its page i. */
    private View page(int i) throws Exception {
        refreshAndShow(R.id.nav_advance);
        ViewPager pager = activity.findViewById(R.id.fm_advance_container);
        // With smoothScroll false the switch takes effect without animation, and idle() runs it
        // before the view is read.
        pager.setCurrentItem(i, false);
        idle();
        // Returns the root view of the fragment that the adapter gives for index i.
        return ((FragmentTabViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static int rows(RecyclerView rv) {
        // A list with no adapter yet counts as empty, so waitFor conditions can poll before any
        // data arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void consoleRunsCommandsWithoutColourCodes() throws Exception {
        View v = page(0);
        // Takes a snapshot of the server's request count. Submitting with an empty command must
        // leave the count unchanged.
        int before = server.requests;
        click(v, R.id.fm_advance_console_submit);
        assertEquals(before, server.requests);
        type(v, R.id.fm_advance_console_command, "list");
        click(v, R.id.fm_advance_console_submit);
        // The expected reply is matched exactly, so any formatting codes left in the text would
        // fail the check.
        waitFor("output", () -> text(v, R.id.fm_advance_console_text).equals("There are 2/20 players online:\nSteve, Alex"));
    }

    @Test
    public void chatLoadsFromMysqlPicksAPlayerAndSends() throws Exception {
        Properties db = db();
        // Empties the chat table, so only the two messages below exist and the final row count of
        // 3 is exactly those two plus "Hello there".
        try (Connection c = DriverManager.getConnection("jdbc:mysql://" + db.getProperty("host") + ":" + db.getProperty("port") + "/"
                + db.getProperty("database") + "?useSSL=false", db.getProperty("user"), db.getProperty("password"))) {
            c.createStatement().execute("DELETE FROM chat");
        }
        GameServer.Player alex = server.players.get("Alex");
        server.chat(server.players.get("Steve"), "Hi from Steve");
        server.chat(alex, "Hi from Alex");
        View v = page(1);
        // The floating button is visible on this tab, unlike the pages that show() hides it for.
        assertTrue(activity.findViewById(R.id.main_fab).isShown());
        click(v, R.id.fm_console_bt_chat_submit);
        // Before the chat has been loaded through the button, sending only shows the chat-disabled
        // toast.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_chat_disabled)));

        // Clicking the floating button runs MainActivity's listener, which refreshes the chat tab.
        click(activity.findViewById(android.R.id.content), R.id.main_fab);
        RecyclerView rv = v.findViewById(R.id.fm_console_chat_rv);
        Spinner spinner = v.findViewById(R.id.fm_console_chat_spinner);
        waitFor("chat", () -> rows(rv) >= 2 && spinner.getCount() >= 2);
        // Checks that the stored server still carries the database port from db().
        assertEquals(AppTest.db().getProperty("port"), com.velrebex.minecraftserverx.Configs.ConfigX.getServerInfoBeanList().get(0).getMysql_port());
        int alexAt = 0;
        while (!spinner.getItemAtPosition(alexAt).equals("Alex")) alexAt++;
        spinner.setSelection(alexAt);
        // After Alex is selected, Alex's message must be drawn in the right-hand bubble. Only rows
        // that currently have a view holder are checked.
        waitFor("Alex on the right", () -> {
            for (int i = 0; i < rows(rv); i++) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h != null && text(h.itemView, R.id.fm_console_chat_rv_item_rightMsg).equals("Hi from Alex")
                        && h.itemView.findViewById(R.id.fm_console_chat_rv_item_right).getVisibility() == View.VISIBLE) return true;
            }
            return false;
        });

        click(v, R.id.fm_console_bt_chat_submit);
        // An empty message is rejected locally with a toast.
        assertTrue(ShadowToast.showedToast("Empty Input"));
        type(v, R.id.fm_console_et_chat_msg, "Hello there");
        click(v, R.id.fm_console_bt_chat_submit);
        // The server records the sent message with the selected player's name in angle brackets.
        waitFor("said", () -> server.said.contains("<Alex> Hello there"));
        waitFor("cleared", () -> text(v, R.id.fm_console_et_chat_msg).isEmpty());
        pull(v.findViewById(R.id.fm_console_chat_swipe));
        // Pulling reloads the chat from the database, which now holds the message sent above.
        waitFor("reloaded", () -> MainActivityAdvanceFragment_Chat.instance.chatMessageBeanList.stream().anyMatch(m -> m.getContent().equals("Hello there")));
        assertEquals(3, rows(rv));
    }

    @Test
    public void pluginsListAndToggle() throws Exception {
        View v = page(2);
        RecyclerView rv = v.findViewById(R.id.fm_advance_plugins_rv);
        // The list is filled only after a pull. The expected state is 4 plugins, with row 3 being
        // WorldEdit, still disabled.
        pull(v.findViewById(R.id.fm_advance_plugins_swipe));
        waitFor("plugins", () -> rows(rv) == 4 && rv.findViewHolderForAdapterPosition(3) != null);
        assertEquals("WorldEdit", row(rv, 3, R.id.plugins_recyclerview_item_Title));
        assertEquals("Disabled", row(rv, 3, R.id.plugins_recyclerview_item_SubTitle));

        // Row 0 raises a warning about disabling the socket server. The test cancels it, so
        // nothing is sent.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(activity.getString(R.string.fm_advance_plugins_warn_disableSocketServer), text(dialog().getWindow().getDecorView(), android.R.id.message));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The confirmation text is built from the plugin's name and its current state.
        assertEquals("Enable WorldEdit?", text(dialog().getWindow().getDecorView(), android.R.id.message));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's plugins map reports WorldEdit as enabled once the request arrives.
        waitFor("enabled", () -> server.plugins.get("WorldEdit"));
        pull(v.findViewById(R.id.fm_advance_plugins_swipe));
        waitFor("shown", () -> rows(rv) == 4 && rv.findViewHolderForAdapterPosition(3) != null && row(rv, 3, R.id.plugins_recyclerview_item_SubTitle).equals("Enabled"));
    }

    @Test
    public void vaultGivesAndTakesMoney() throws Exception {
        View v = page(3);
        waitFor("Vault on", () -> text(v, R.id.fm_console_tab_vault_st).equals("√ Vault"));
        GameServer.Player steve = server.players.get("Steve");
        Spinner spinner = v.findViewById(R.id.fm_console_tab_vault_spinner);
        // The spinner holds the two online players, and index 0 is taken to be Steve.
        waitFor("players", () -> spinner.getCount() == 2);
        spinner.setSelection(0);
        idle();
        type(v, R.id.fm_console_tab_vault_et_giveCash, "25");
        click(v, R.id.fm_console_tab_vault_bt_giveCash);
        // The amounts trace as 100 + 25 = 125 and then 125 − 10.5 = 114.5, which implies a
        // starting balance of 100.
        waitFor("given", () -> steve.money == 125);
        type(v, R.id.fm_console_tab_vault_et_takeCash, "10.5");
        click(v, R.id.fm_console_tab_vault_bt_takeCash);
        waitFor("taken", () -> steve.money == 114.5);
        int before = server.requests;
        click(v, R.id.fm_console_tab_vault_bt_giveCash);
        // A further give with the field as the previous steps left it must send no request, and
        // the request count proves this.
        assertEquals(before, server.requests);
    }

    @Test
    public void banListShowsBansAndUnbans() throws Exception {
        // Adds an IP ban next to the existing name ban for Griefer, which gives two rows.
        server.runCommand("banip 127.0.0.9");
        View v = page(4);
        RecyclerView rv = v.findViewById(R.id.fm_console_tab_banlist_rv);
        waitFor("bans", () -> rows(rv) == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Griefer - banname - Console", row(rv, 0, R.id.banlist_recycler_item_text));
        assertEquals("Reason: Griefing  Forever", row(rv, 0, R.id.banlist_recycler_item_subtext));
        SwipeRefreshLayout swipe = v.findViewById(R.id.fm_console_banlist_swipe);
        // Appending "o" makes the socket port non-numeric. The refresh must then fail with "Get
        // Failed", stop its spinner and leave the list empty.
        MainActivity.getSelectedServer().setSocket_port(server.getSocketPort() + "o");
        pull(swipe);
        waitFor("failed", () -> ShadowToast.showedToast("Get Failed") && !swipe.isRefreshing() && rv.getChildCount() == 0);
        // Restores the real port so the next pull succeeds.
        MainActivity.getSelectedServer().setSocket_port(String.valueOf(server.getSocketPort()));
        pull(swipe);
        waitFor("bans again", () -> rows(rv) == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the IP ban. Confirming the dialog removes it, leaving one row and one ban on
        // the server.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("unbanned ip", () -> rows(rv) == 1 && server.bans.size() == 1);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("unbanned", () -> rows(rv) == 0 && server.bans.isEmpty());
    }

    @Test
    public void mysqlLoginListsRegisteredPlayers() throws Exception {
        // Disables Vault on the server and resets the plugins tab's static instance and list, so
        // no plugin state from an earlier test carries into this one.
        server.plugins.put("Vault", false);
        MainActivityAdvanceFragment_Plugins.instance = null;
        MainActivityAdvanceFragment_Plugins.pluginInfoBeanList.clear();
        View v = page(5);
        assertEquals("MysqlLogin", ((android.support.design.widget.TabLayout) activity.findViewById(R.id.fm_advance_tabs)).getTabAt(5).getText());
        waitFor("on", () -> text(v, R.id.fm_console_tab_mysqllogin_st).equals("√ MysqlLogin"));
        // conn is the static connection field, set once the tab has reached MySQL.
        waitFor("connected", () -> MainActivityAdvanceFragment_MysqlLogin.conn != null);
        RecyclerView rv = v.findViewById(R.id.fm_console_tab_mysqllogin_rv);
        pull(v.findViewById(R.id.fm_console_tab_mysqllogin_swipe));
        waitFor("players", () -> rows(rv) == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        // Each row joins the player's name and a stored number with " - ".
        assertEquals("Steve - 3600", row(rv, 0, R.id.mysqlloginplayers_recycler_item_text));
    }
}
