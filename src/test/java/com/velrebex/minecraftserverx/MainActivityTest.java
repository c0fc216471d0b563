/*
 * Drives MainActivity under Robolectric. A first launch must start the servers list, clear the
 * first-use flag and leave no server selected. The navigation drawer must then switch which of the
 * three page fragments is visible. After each drawer action the main looper is idled, so the
 * fragment transaction that action queued has run before visibility is checked.
 */
package com.velrebex.minecraftserverx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Advance;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Home;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Players;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.ServersList.ServersListActivity;
import com.velrebex.minecraftserverx.Configs.ConfigX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Returns the first fragment in the support fragment manager that is an instance of type. It
     * fails the test instead of returning null, so the later visibility checks never get a null
     * fragment.
     */
    private Fragment find(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type + " not added");
    }

    @Test
    public void startOpensServersListOnFirstUseAndDrawerSwitchesPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything setup posted to the main thread before any check reads the started
        // intent or the fragments.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ServersListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ConfigX.isFirstTimeUse());
        // After a first launch no server index is chosen, and the field holds -1.
        assertEquals(-1, MainActivity.selectedServer);

        Fragment home = find(activity, MainActivityFragment_Home.class);
        Fragment players = find(activity, MainActivityFragment_Players.class);
        Fragment advance = find(activity, MainActivityFragment_Advance.class);
        assertTrue(home.isVisible());
        // All three pages exist from the start and are switched by hiding and showing. That is why
        // the same three instances can be checked again after each drawer action below.
        assertTrue(players.isHidden() && advance.isHidden());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction with flags 0 runs the menu item as a tap would. The page switch
        // asserted next depends on it reaching the activity's navigation handling.
        nav.getMenu().performIdentifierAction(R.id.nav_players, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.isVisible());
        assertTrue(home.isHidden());

        nav.getMenu().performIdentifierAction(R.id.nav_advance, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(advance.isVisible());
        assertTrue(players.isHidden());

        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
    }
}
