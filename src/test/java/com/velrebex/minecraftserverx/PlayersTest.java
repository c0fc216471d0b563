/*
 * Checks the player screens against the GameServer that the base class provides. The Players page
 * must list its two online players, and a tapped row must start PlayerDetailsActivity. Each panel
 * control must change that player's fields on the server. openPlayer is the shared entry: it waits
 * for both rows and checks the tapped row's world and game mode text. It then builds the details
 * activity from the intent the row started. Commands reach the server on other threads, so every
 * check on server state polls through waitFor instead of asserting at once.
 */
package com.velrebex.minecraftserverx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.PlayerDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.GameServer;

/** J7 online players, J8 player panel, J9 inventory. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends AppTest {

    /** Starts the app, lets Home refresh, shows the Players page and taps player i. */
    private PlayerDetailsActivity openPlayer(int i) throws Exception {
        refreshAndShow(R.id.nav_players);
        RecyclerView rv = activity.findViewById(R.id.ac_main_fm_players_rv);
        // Waits until the adapter exists, holds exactly the server's two online players and has
        // bound row i. findViewHolderForAdapterPosition gives null for a row that is not laid out
        // yet, so the lookup and click below need this wait.
        waitFor("rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(i) != null);
        View row = rv.findViewHolderForAdapterPosition(i).itemView;
        // Row 0 is Steve, in world and SURVIVAL, and row 1 is Alex, in world_nether and CREATIVE.
        // This follows the order in which the server inserted its players.
        assertEquals(i == 0 ? "world - SURVIVAL" : "world_nether - CREATIVE", text(row, R.id.players_recycler_item_subtext));
        row.performClick();
        // Under Robolectric the click only records the intent. The details activity is then built
        // from that intent by hand, so it gets whatever extras the row attached.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlayerDetailsActivity details = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup().get();
        // Lets work the new activity posted to the main thread run before the caller inspects its
        // views.
        idle();
        return details;
    }

    @Test
    public void playersPageListsPlayersAndOpensTheirPanel() throws Exception {
        PlayerDetailsActivity d = openPlayer(1);
        assertEquals("Alex", text(d.findViewById(android.R.id.content), R.id.ac_playerdetails_playername));
        // The IP line shows the player's ip field as the server holds it, with the port included.
        assertEquals("127.0.0.3:50124", text(d.findViewById(android.R.id.content), R.id.ac_playerdetails_ip_t));
    }

    @Test
    public void panelCommandsChangeThePlayer() throws Exception {
        PlayerDetailsActivity d = openPlayer(0);
        View v = d.findViewById(android.R.id.content);
        // A live reference into the server's map, so each waitFor below sees the fields that the
        // server's threads change.
        GameServer.Player steve = server.players.get("Steve");
        // Steve starts with 20 health, level 30 and op status, as the server builds him.
        assertEquals("20", text(v, R.id.ac_playerdetails_hp));
        assertEquals("30", text(v, R.id.ac_playerdetails_lvl));
        assertTrue(((Switch) v.findViewById(R.id.ac_playerdetails_switch_isop)).isChecked());

        ((Switch) v.findViewById(R.id.ac_playerdetails_switch_isop)).setChecked(false);
        // Unchecking the op switch alone must send the deop, with no button press.
        waitFor("deop", () -> !steve.op);
        ((Spinner) v.findViewById(R.id.ac_playerdetails_gamemode)).setSelection(1);
        // Spinner position 1 must send CREATIVE as the new game mode.
        click(v, R.id.ac_playerdetails_par_bt_gamemode);
        waitFor("gamemode", () -> steve.gamemode.equals("CREATIVE"));
        click(v, R.id.ac_playerdetails_btn_kill);
        waitFor("kill", () -> steve.health == 0);
        type(v, R.id.ac_playerdetails_par_et_setHealth, "15");
        click(v, R.id.ac_playerdetails_par_bt_setHealth);
        waitFor("health", () -> steve.health == 15);
        type(v, R.id.ac_playerdetails_par_et_bMsg, "Hello all");
        click(v, R.id.ac_playerdetails_par_bt_bMsg);
        waitFor("broadcast", () -> server.said.contains("Hello all"));
        type(v, R.id.ac_playerdetails_par_et_sendMsg, "Hi Steve");
        click(v, R.id.ac_playerdetails_par_bt_sendMsg);
        waitFor("message", () -> steve.messages.contains("Hi Steve"));
        type(v, R.id.ac_playerdetails_par_et_setExp, "0.25");
        click(v, R.id.ac_playerdetails_par_bt_setExp);
        // The exact float compare holds because 0.25 is exactly representable in binary.
        waitFor("exp", () -> steve.exp == 0.25f);
        type(v, R.id.ac_playerdetails_par_et_giveExp, "1");
        click(v, R.id.ac_playerdetails_par_bt_giveExp);
        // giveExp adds to the current value: 0.25 + 1 gives 1.25, again exact.
        waitFor("give exp", () -> steve.exp == 1.25f);
        type(v, R.id.ac_playerdetails_par_et_setLvl, "12");
        click(v, R.id.ac_playerdetails_par_bt_setLvl);
        waitFor("level", () -> steve.level == 12);
        type(v, R.id.ac_playerdetails_par_et_giveLvl, "3");
        click(v, R.id.ac_playerdetails_par_bt_giveLvl);
        // giveLevel adds to the level set just before: 12 + 3 gives 15.
        waitFor("give level", () -> steve.level == 15);

        // Health is changed on the server behind the app's back. The pull can therefore only show
        // 7 if it fetches the player again instead of reusing local values.
        steve.health = 7;
        pull(v.findViewById(R.id.ac_playerdetails_swipe));
        waitFor("pulled", () -> text(v, R.id.ac_playerdetails_hp).equals("7"));
        // The level of 15 set through the panel survives the refresh.
        assertEquals("15", text(v, R.id.ac_playerdetails_lvl));

        type(v, R.id.ac_playerdetails_par_et_kick, "Bye now");
        click(v, R.id.ac_playerdetails_par_bt_kick);
        // The server marks a kicked player offline and records the reason with the prefix "kicked:
        // ".
        waitFor("kick", () -> !steve.online);
        assertTrue(steve.messages.contains("kicked: Bye now"));
        // The panel closes itself once the kick is done.
        assertTrue(d.isFinishing());
    }

    @Test
    public void banAndBanIpCloseThePanel() throws Exception {
        PlayerDetailsActivity d = openPlayer(1);
        // The ban button opens a dialog. Its positive button bans by name, and its negative button
        // is used below to ban by IP.
        click(d.findViewById(android.R.id.content), R.id.ac_playerdetails_btn_ban);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Matches on type and target, not on count, because the server already holds a name ban on
        // Griefer.
        waitFor("ban", () -> server.bans.stream().anyMatch(b -> b.type.equals("name") && b.target.equals("Alex")));
        assertTrue(d.isFinishing());

        // The ban finished the first panel, so a second one is built from the same intent to try
        // the IP ban.
        d = Robolectric.buildActivity(PlayerDetailsActivity.class, d.getIntent()).setup().get();
        idle();
        click(d.findViewById(android.R.id.content), R.id.ac_playerdetails_btn_ban);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("banip", () -> server.bans.stream().anyMatch(b -> b.type.equals("ip") && b.target.equals("127.0.0.3")));
        assertTrue(d.isFinishing());
    }

    /** The bitmap that the item's ImageView shows; null when its texture is missing. */
    private static Bitmap picture(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void inventoryListsItemsAndItsDialogCopiesTakesAndDeletes() throws Exception {
        // Slot 1 holds the 32 cobblestone. A prefixed material name is set here, and the rows
        // below show it must still resolve to the plain item name and a texture.
        GameServer.Item cobble = server.players.get("Steve").inventory.get(1);
        cobble.materialName = "minecraft.COBBLESTONE";
        PlayerDetailsActivity d = openPlayer(0);
        RecyclerView rv = d.findViewById(R.id.pd_tab_inventorylist_rv);
        // Three rows, not four: slot 3 on the server is AIR with amount 0, and the list leaves it
        // out.
        waitFor("items", () -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        assertEquals("iron_sword - 1", row(rv, 0, R.id.inventorylist_recycler_item_text));
        // The sword's enchantments arrive as minecraft:-prefixed keys with levels 5 and 3. They
        // are shown by name with Roman numerals, each followed by a space.
        assertEquals("sharpness V unbreaking III ", row(rv, 0, R.id.inventorylist_recycler_item_subtext));
        assertEquals("cobblestone - 32", row(rv, 1, R.id.inventorylist_recycler_item_text));
        // An item with a display name shows that name instead of its material, BOOK. Its lore
        // lines fill the subtext the same way the enchantments do.
        assertEquals("Rules - 1", row(rv, 2, R.id.inventorylist_recycler_item_text));
        assertEquals("Be nice No griefing ", row(rv, 2, R.id.inventorylist_recycler_item_subtext));
        assertNotNull(picture(rv.findViewHolderForAdapterPosition(1).itemView, R.id.inventorylist_recycler_item_avatar));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        View dialog = dialog().getWindow().getDecorView();
        // The dialog shows the amount over the maximum stack size, 32 / 64.
        assertEquals("cobblestone - 32 / 64", text(dialog, R.id.dialog_itemconstrucion_name));
        assertNotNull(picture(dialog, R.id.dialog_itemconstrucion_icon));
        type(dialog, R.id.dialog_itemconstrucion_et_copy, "8");
        click(dialog, R.id.dialog_itemconstrucion_bt_copy);
        // Copying 8 adds to the stack: 32 + 8 gives 40, which stays under the 64 cap the server
        // applies.
        waitFor("copy", () -> cobble.amount == 40);
        // The list row must follow the server's new amount while the dialog stays open.
        waitFor("list", () -> row(rv, 1, R.id.inventorylist_recycler_item_text).equals("cobblestone - 40"));
        type(dialog, R.id.dialog_itemconstrucion_et_take, "5");
        click(dialog, R.id.dialog_itemconstrucion_bt_take);
        // Taking 5 leaves 40 - 5 = 35.
        waitFor("take", () -> cobble.amount == 35);
        click(dialog, R.id.dialog_itemconstrucion_bt_del);
        // Delete brings the amount to 0. The server turns an emptied slot into AIR, so the list
        // drops the row and the dialog closes.
        waitFor("delete", () -> cobble.amount == 0);
        waitFor("list", () -> rv.getAdapter().getItemCount() == 2);
        assertFalse(dialog().isShowing());

        // With the server stopped, the inventory refresh fails and must still end the refreshing
        // state.
        server.stop();
        SwipeRefreshLayout swipe = d.findViewById(R.id.pd_tab_inventorylist_swipe);
        // The spinner is switched on first, so the check below shows that the failed pull turned
        // it off.
        swipe.setRefreshing(true);
        pull(swipe);
        waitFor("spinner stopped", () -> !swipe.isRefreshing());
    }

    @Test
    public void chineseLanguageNamesItemsAndEnchantmentsInChinese() throws Exception {
        // Language 1 gives Chinese names, as RulesTest's lookups with 1 also show.
        prefs().edit().putInt("language", 1).commit();
        PlayerDetailsActivity d = openPlayer(0);
        RecyclerView rv = d.findViewById(R.id.pd_tab_inventorylist_rv);
        waitFor("items", () -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("铁剑 - 1", row(rv, 0, R.id.inventorylist_recycler_item_text));
        assertEquals("锋利 V 耐久 III ", row(rv, 0, R.id.inventorylist_recycler_item_subtext));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        View dialog = dialog().getWindow().getDecorView();
        assertEquals("铁剑 - 1 / 1", text(dialog, R.id.dialog_itemconstrucion_name));
        // The dialog puts each enchantment on its own line, while the list row joins them with
        // spaces.
        assertEquals("锋利 V\n耐久 III\n", text(dialog, R.id.dialog_itemconstrucion_enchantments));
    }
}
