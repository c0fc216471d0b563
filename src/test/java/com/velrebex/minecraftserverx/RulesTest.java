/*
 * Unit checks of the helper rules the screens rely on. They cover item and enchantment names by
 * language with similarity matching, StringUtil's similarity ratio and Roman numerals, and the
 * test that a socket reply is a non-empty JSON array of objects. They also cover colour code
 * stripping, SocketUtil.read on a normal and a reset connection, and the round trip of the server
 * list through ConfigX.
 */
package com.velrebex.minecraftserverx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Configs.ConfigX;
import com.velrebex.minecraftserverx.CustomObjects.ItemsEnum;
import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;
import com.velrebex.minecraftserverx.Util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/** The rules under the jobs: name lookup, similarity, Roman numerals, reply check, colour codes, stored servers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    @Test
    public void itemAndEnchantmentLookup() {
        // Language 0 gives the English name and 1 the Chinese one for an exact key.
        assertEquals("cobblestone", ItemsEnum.whatShouldBe("COBBLESTONE", 0, 90));
        assertEquals("圆石", ItemsEnum.whatShouldBe("COBBLESTONE", 1, 90));
        assertEquals("iron_sword", ItemsEnum.whatShouldBe("IRON_SWORD", 0, 90));
        assertEquals("锋利", ItemsEnum.whatShouldBeEnchantment("sharpness", 1, 90));
        // A trailing * marks a name found by similarity, not by an exact key: "sharpnes" comes
        // back as "sharpness*". DIAMOND_SWORD is likewise expected to end in *.
        assertEquals("sharpness*", ItemsEnum.whatShouldBeEnchantment("sharpnes", 0, 90));
        assertTrue(ItemsEnum.whatShouldBe("DIAMOND_SWORD", 0, 90).endsWith("*"));
        // looting and piercing must match exactly, with no *.
        assertEquals("looting", ItemsEnum.whatShouldBeEnchantment("looting", 0, 90));
        assertEquals("piercing", ItemsEnum.whatShouldBeEnchantment("piercing", 0, 90));
    }

    @Test
    public void similarityAndRomanNumerals() {
        // Case is ignored, so Torch and torch score 100. The expected 100 × 8 / 9 ≈ 88.9 equals
        // one differing character out of the longer word's 9.
        assertEquals(100f, StringUtil.getSimilarityRatio("Torch", "torch"), 0.001f);
        assertEquals(100f * 8 / 9, StringUtil.getSimilarityRatio("sharpnes", "sharpness"), 0.001f);
        // abc and xyz have no character in common, which scores 0.
        assertEquals(0f, StringUtil.getSimilarityRatio("abc", "xyz"), 0.001f);
        assertEquals("V", StringUtil.turnToRomanNum("5"));
        assertEquals("IV", StringUtil.turnToRomanNum("4"));
        // 14 needs the subtractive form, X followed by IV.
        assertEquals("XIV", StringUtil.turnToRomanNum("14"));
    }

    @Test
    public void socketRepliesAreCheckedAndColourCodesStripped() {
        // Only a JSON array holding at least one object passes. Null, empty text, an empty array,
        // a bare object, unparsable text and an array of a number all fail.
        assertTrue(SecureTest.isSocketReceiveDataSecure("[{\"type\":\"tps\",\"data\":\"20\"}]"));
        assertFalse(SecureTest.isSocketReceiveDataSecure(null));
        assertFalse(SecureTest.isSocketReceiveDataSecure(""));
        assertFalse(SecureTest.isSocketReceiveDataSecure("[]"));
        assertFalse(SecureTest.isSocketReceiveDataSecure("{\"type\":\"tps\"}"));
        assertFalse(SecureTest.isSocketReceiveDataSecure("[not json]"));
        assertFalse(SecureTest.isSocketReceiveDataSecure("[1]"));
        // Each § and the one character after it are removed. The second case removes bracketed
        // terminal colour sequences such as [0;32;1m and [m.
        assertEquals("There are 2/20 players", SocketUtil.removeConsoleColor("There are \u00A7c2\u00A7r/\u00A7c20\u00A7r players"));
        assertEquals("Done", SocketUtil.removeConsoleColor("[0;32;1mDone[m"));
    }

    @Test
    public void aDroppedConnectionReadsAsNothingAndIsClosed() throws Exception {
        // Port 0 takes a free port, and the backlog of 2 covers the two client connections opened
        // below.
        try (ServerSocket listener = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            Socket answered = new Socket(listener.getInetAddress(), listener.getLocalPort());
            // Closing peer after the write sends the line followed by a normal end of stream, and
            // read must return the line without its newline.
            try (Socket peer = listener.accept()) {
                peer.getOutputStream().write("[{\"data\":\"20\"}]\n".getBytes());
            }
            assertEquals("[{\"data\":\"20\"}]", SocketUtil.read(answered));
            Socket dropped = new Socket(listener.getInetAddress(), listener.getLocalPort());
            Socket peer = listener.accept();
            // SO_LINGER on with timeout 0 makes close send a reset instead of a normal close. read
            // must turn the resulting error into null and close the socket.
            peer.setSoLinger(true, 0);
            peer.close();
            assertNull(SocketUtil.read(dropped));
            assertTrue(dropped.isClosed());
        }
    }

    @Test
    public void serverListRoundTrip() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ServerInfoBean a = new ServerInfoBean("A", "127.0.0.1", "25565", "127.0.0.1", "23333", "127.0.0.1", "3307", "u", "p", "db");
        a.setIcon("data:image/png;base64,AA==");
        // The second entry is a default ServerInfoBean, whose name reads back as MinecraftServer.
        ConfigX.setServerInfoBeanList(Arrays.asList(a, new ServerInfoBean()));
        List<ServerInfoBean> list = ConfigX.getServerInfoBeanList();
        assertEquals(2, list.size());
        assertEquals("data:image/png;base64,AA==", list.get(0).getIcon());
        // The MySQL port is given as the string "3307" and must read back as the int 3307.
        assertEquals(3307, list.get(0).getMysqlOptions().getPort());
        assertEquals("MinecraftServer", list.get(1).getName());
        ServerInfoBean b = list.get(1);
        b.setName("B");
        // Saving at index 1 replaces that entry, and the list still holds both servers.
        ConfigX.saveServerInfo(b, 1);
        assertEquals("B", ConfigX.getServerInfoBeanList().get(1).getName());
        // The stored JSON uses the key ServerName for the server name.
        assertTrue(ConfigX.getServersJson().contains("\"ServerName\":\"A\""));
        ConfigX.setServersJson("");
        // An empty stored string reads back as an empty list, not null or an error.
        assertTrue(ConfigX.getServerInfoBeanList().isEmpty());
    }
}
