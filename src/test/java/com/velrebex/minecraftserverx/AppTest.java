package com.velrebex.minecraftserverx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velrebex.minecraftserverx.Activities.MainActivity.Fragments.MainActivityFragment_Home;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.GameServer;
import stubs.UpdatePage;

/**
 * Starts the stand-ins of stubs/ against the MariaDB of stubs/mariadb.sh, stores one server
 * pointing at them, and starts the app as its launcher does.
 */
public abstract class AppTest {
    protected GameServer server;
    protected UpdatePage updates;
    protected MainActivity activity;

    /** Where stubs/mariadb.sh leaves the database's address. */
    public static Properties db() throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(System.getProperty("mcx.db", "/tmp/mcx-mariadb/db.properties"))) {
            p.load(in);
        }
        return p;
    }

    @Before
    public void startStandIns() throws Exception {
        server = new GameServer(0, 0, db());
        updates = new UpdatePage(0, "1.1");
        prefs().edit().putString("update_url", updates.url()).commit();
    }

    /** Stops the stand-ins and lets the app's worker threads end, so none reaches the next test. */
    @After
    public void stopStandIns() throws Exception {
        server.stop();
        updates.stop();
        joinAppThreads();
    }

    protected static void joinAppThreads() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-")) t.join(2000);
        }
    }

    protected ServerInfoBean savedServer() throws IOException {
        Properties db = db();
        return new ServerInfoBean("Stand-in", "127.0.0.1", String.valueOf(server.getPingPort()), "127.0.0.1", String.valueOf(server.getSocketPort()),
                db.getProperty("host"), db.getProperty("port"), db.getProperty("user"), db.getProperty("password"), db.getProperty("database"));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("datas", Context.MODE_PRIVATE);
    }

    /** Stores the stand-in as the selected server, then starts MainActivity. */
    protected MainActivity launch() throws IOException {
        prefs().edit()
                .putString("servers", JSON.toJSONString(Collections.singletonList(savedServer())))
                .putInt("server_selected", 0)
                .putBoolean("first_time_use", false)
                .commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the app, lets Home's 5 s refresh fetch the players, and picks a drawer item. */
    protected void refreshAndShow(int navItem) throws IOException {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("Home's players", () -> MainActivityFragment_Home.data_onlinesList.size() == 2);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper without pause, as a device's main thread would, until the condition
     * holds, while the app's threads do their work.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.onSpinWait();
        }
        idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** A pull on a SwipeRefreshLayout: its listener, as the gesture calls it. */
    protected static void pull(View swipe) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The dialog shown last, as an AppCompat AlertDialog. */
    protected static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps item i of the last list dialog. */
    protected static void chooseItem(int i) {
        ListView list = dialog().getListView();
        shadowOf(list).performItemClick(i);
        idle();
    }

    protected static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A text of row i of a list. */
    protected static String row(RecyclerView rv, int i, int id) {
        return text(rv.findViewHolderForAdapterPosition(i).itemView, id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
