package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Minecraft server with its SocketServer, Vault and MysqlLogin plugins (a game's
 * server is not rebuilt). It keeps a small world state, answers the server list ping on one port
 * and the SocketServer protocol (one JSON line in, one JSON line out) on another, and changes the
 * state on each command. Chat is logged into MariaDB table chat, and MysqlLogin's table players is
 * kept there. Tests read the state through the public fields.
 */
public class GameServer {

    public static class Item {
        public int id, amount, maxStackSize;
        public String displayName = "", localizedName = "", materialName;
        public List<String> lore = new ArrayList<>();
        public Map<String, Integer> enchantments = new LinkedHashMap<>();

        Item(int id, String materialName, int amount, int maxStackSize) {
            this.id = id;
            this.materialName = materialName;
            this.amount = amount;
            this.maxStackSize = maxStackSize;
        }
    }

    public static class Player {
        public String name, uuid, world = "world", gamemode = "SURVIVAL", ip;
        public int health = 20, level;
        public float exp;
        public boolean op, online = true;
        public double money = 100;
        public Map<Integer, Item> inventory = new LinkedHashMap<>();
        public List<String> messages = new CopyOnWriteArrayList<>();

        Player(String name, String uuid, String ip) {
            this.name = name;
            this.uuid = uuid;
            this.ip = ip;
        }
    }

    public static class Ban {
        public String type, target, reason, created, expiration = "NONE", source;

        Ban(String type, String target, String reason, String source) {
            this.type = type;
            this.target = target;
            this.reason = reason;
            this.source = source;
            this.created = now();
        }
    }

    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, Boolean> plugins = new LinkedHashMap<>();
    public final List<Ban> bans = new CopyOnWriteArrayList<>();
    /** Everything said on the server, by say, broadcast or chat. */
    public final List<String> said = new CopyOnWriteArrayList<>();
    public final String version = "git-Spigot-1.12.2 (MC: 1.12.2)";
    public final int maxPlayers = 20;
    /** Milliseconds before each answer, as a network's round trip would take. */
    public int latency = 100;
    /** Request lines received on the socket port. */
    public volatile int requests;

    private final Properties db;
    private final ServerSocket pingSocket, protocolSocket;

    /**
     * Listens on 127.0.0.1 on the two ports (0 for free ones). db holds host, port, database,
     * user and password of the MariaDB that chat and MysqlLogin use.
     */
    public GameServer(int pingPort, int socketPort, Properties db) throws IOException, SQLException {
        this.db = db;
        Player steve = new Player("Steve", "8667ba71-b85a-4004-af54-457a9734eed7", "127.0.0.2:50123");
        steve.op = true;
        steve.level = 30;
        steve.exp = 0.5f;
        Item sword = new Item(0, "IRON_SWORD", 1, 1);
        sword.enchantments.put("minecraft:sharpness", 5);
        sword.enchantments.put("minecraft:unbreaking", 3);
        steve.inventory.put(0, sword);
        steve.inventory.put(1, new Item(1, "COBBLESTONE", 32, 64));
        Item book = new Item(2, "BOOK", 1, 64);
        book.displayName = "Rules";
        book.lore.add("Be nice");
        book.lore.add("No griefing");
        steve.inventory.put(2, book);
        steve.inventory.put(3, new Item(3, "AIR", 0, 64));
        Player alex = new Player("Alex", "ec561538-f3fd-461d-aff5-086b22154bce", "127.0.0.3:50124");
        alex.world = "world_nether";
        alex.gamemode = "CREATIVE";
        alex.level = 5;
        alex.inventory.put(0, new Item(0, "TORCH", 16, 64));
        players.put(steve.name, steve);
        players.put(alex.name, alex);
        plugins.put("SocketServer", true);
        plugins.put("Vault", true);
        plugins.put("MysqlLogin", true);
        plugins.put("WorldEdit", false);
        bans.add(new Ban("name", "Griefer", "Griefing", "Console"));
        setUpDatabase();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        pingSocket = new ServerSocket(pingPort, 50, local);
        protocolSocket = new ServerSocket(socketPort, 50, local);
        accept(pingSocket, true);
        accept(protocolSocket, false);
    }

    public int getPingPort() {
        return pingSocket.getLocalPort();
    }

    public int getSocketPort() {
        return protocolSocket.getLocalPort();
    }

    public void stop() throws IOException {
        pingSocket.close();
        protocolSocket.close();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://" + db.getProperty("host") + ":" + db.getProperty("port") + "/"
                + db.getProperty("database") + "?useUnicode=true&characterEncoding=utf-8&useSSL=false", db.getProperty("user"), db.getProperty("password"));
    }

    private void setUpDatabase() throws SQLException {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE IF NOT EXISTS chat (id INT AUTO_INCREMENT PRIMARY KEY, dateTime VARCHAR(32), playerName VARCHAR(32), content TEXT)");
            s.execute("CREATE TABLE IF NOT EXISTS players (id INT AUTO_INCREMENT PRIMARY KEY, playerName VARCHAR(32) UNIQUE, password VARCHAR(64),"
                    + " registerTime VARCHAR(32), modifiedTime VARCHAR(32), ip VARCHAR(64), lastPlayTime VARCHAR(32), playTime INT)");
            for (Player p : players.values()) {
                try (PreparedStatement ps = c.prepareStatement("INSERT IGNORE INTO players (playerName, password, registerTime, modifiedTime, ip, lastPlayTime, playTime) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                    ps.setString(1, p.name);
                    ps.setString(2, Integer.toHexString((p.name + "pw").hashCode()));
                    ps.setString(3, now());
                    ps.setString(4, now());
                    ps.setString(5, p.ip.split(":")[0]);
                    ps.setString(6, now());
                    ps.setInt(7, 3600);
                    ps.executeUpdate();
                }
            }
        }
    }

    private void accept(ServerSocket server, boolean ping) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> {
                        try (Socket socket = s) {
                            if (ping) answerPing(socket);
                            else answerLine(socket);
                        } catch (Exception e) {
                            System.out.println("stand-in: " + e);
                        }
                    }, "stand-in").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in");
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------- server list ping ----------------------------

    private static int readVarInt(DataInputStream in) throws IOException {
        int value = 0;
        // A Minecraft server rejects a VarInt longer than five bytes, but this loop keeps reading
        // continuation bytes with no limit.
        for (int shift = 0; ; shift += 7) {
            int b = in.readUnsignedByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    private static void writeVarInt(DataOutputStream out, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    private void answerPing(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // The handshake is skipped unread. The protocol version, address and next state that a
        // real server checks are ignored, so a login handshake is also answered with the status
        // reply.
        in.readFully(new byte[readVarInt(in)]); // handshake: id, protocol, host, port, next state 1
        in.readFully(new byte[readVarInt(in)]); // status request: packet 0
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream packet = new DataOutputStream(body);
        byte[] json = statusJson().getBytes(StandardCharsets.UTF_8);
        writeVarInt(packet, 0);
        writeVarInt(packet, json.length);
        packet.write(json);
        writeVarInt(out, body.size());
        // A real server then waits for the client's ping packet and echoes it back as a pong. This
        // stub closes the connection right after the status reply, so a client cannot measure
        // latency here.
        out.write(body.toByteArray());
        out.flush();
    }

    public String statusJson() {
        JSONObject status = new JSONObject(true);
        // Version, description and slot count are fixed values here, where a real server reports
        // its own build and its configured message of the day and maximum players. Only the online
        // count follows the state.
        status.put("version", new JSONObject(true).fluentPut("name", "Spigot 1.12.2").fluentPut("protocol", 340));
        status.put("players", new JSONObject(true).fluentPut("max", maxPlayers).fluentPut("online", online().size()));
        status.put("description", new JSONObject().fluentPut("text", "A Minecraft Server"));
        status.put("favicon", "data:image/png;base64," + Base64.getEncoder().encodeToString(favicon()));
        return status.toJSONString();
    }

    /** A 64x64 PNG, one solid orange square on green, as a server icon. */
    private static byte[] favicon() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 64; y++) {
                raw.write(0);
                for (int x = 0; x < 64; x++) {
                    boolean inside = x >= 16 && x < 48 && y >= 16 && y < 48;
                    raw.write(inside ? new byte[]{(byte) 0xE0, 0x7A, 0x1F} : new byte[]{0x3F, 0x7D, 0x20});
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---------------------------- SocketServer protocol ----------------------------

    private List<Player> online() {
        List<Player> list = new ArrayList<>();
        for (Player p : players.values()) if (p.online) list.add(p);
        return list;
    }

    private void answerLine(Socket socket) throws IOException {
        String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (line == null) return;
        requests++;
        try {
            Thread.sleep(latency);
        } catch (InterruptedException e) {
            return;
        }
        JSONArray answers = new JSONArray();
        synchronized (this) {
            for (Object o : JSON.parseArray(line)) {
                Object answer = handle((JSONObject) o);
                if (answer != null) answers.add(answer);
            }
        }
        try {
            Writer w = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            w.write(answers.toJSONString() + "\n");
            w.flush();
        } catch (IOException e) {
            // a fire-and-forget sender has closed already
        }
    }

    private static JSONObject answer(String type, Object data) {
        return new JSONObject(true).fluentPut("type", type).fluentPut("data", data);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject playerJson(Player p) {
        return new JSONObject(true).fluentPut("name", p.name).fluentPut("uuid", p.uuid).fluentPut("world", p.world)
                .fluentPut("gamemode", p.gamemode).fluentPut("ip", p.ip).fluentPut("health", p.health)
                .fluentPut("level", p.level).fluentPut("exp", p.exp).fluentPut("isOP", p.op);
    }

    private Object handle(JSONObject r) {
        String method = r.getString("method"), p = r.getString("p"), name = r.getString("name");
        Player player = name == null ? null : players.get(name);
        switch (method) {
            case "get":
                return get(p, player);
            case "runcommand":
                return answer("runcommand", enc(runCommand(p)));
            case "chat":
                chat(player, dec(p));
                return null;
            case "plugins":
                if (plugins.containsKey(name)) plugins.put(name, p.equals("enable"));
                return null;
            case "player":
                return playerCommand(player, p, r);
            case "dependplugin":
                if (p.equals("mysqllogin") && r.getString("p2").equals("get_mysqlinfo")) {
                    return answer("get_mysqlinfo", new JSONObject(true).fluentPut("host", db.getProperty("host")).fluentPut("port", db.getProperty("port"))
                            .fluentPut("username", db.getProperty("user")).fluentPut("password", db.getProperty("password")).fluentPut("database", db.getProperty("database")));
                }
                if (p.equals("vault") && plugins.get("Vault") && player != null) {
                    double v = Double.parseDouble(r.getString("v"));
                    player.money += r.getString("p2").equals("giveMoney") ? v : -v;
                }
                return null;
            default:
                return null;
        }
    }

    private Object get(String p, Player player) {
        switch (p) {
            case "server_version":
                return answer(p, version);
            case "server_memory":
                Runtime rt = Runtime.getRuntime();
                return answer(p, (rt.totalMemory() - rt.freeMemory()) / 1048576 + "MB / " + rt.maxMemory() / 1048576 + "MB");
            case "server_ip":
                return answer(p, "127.0.0.1");
            case "server_players":
                JSONArray list = new JSONArray();
                for (Player o : online()) list.add(playerJson(o));
                return answer(p, list);
            case "plugin_depends":
                JSONArray depends = new JSONArray();
                for (String d : new String[]{"Vault", "MysqlLogin"}) if (plugins.get(d)) depends.add(d);
                return answer(p, depends);
            case "tps":
                // A fixed TPS string, where a running server's figures change with its load.
                return answer(p, "\u00A7a20.0, \u00A7a19.98, \u00A7e18.5");
            case "isChatEnabled":
                return answer(p, true);
            case "mysql_info":
                return answer(p, new JSONObject(true).fluentPut("mysql_host", db.getProperty("host")).fluentPut("mysql_port", db.getProperty("port"))
                        .fluentPut("mysql_username", db.getProperty("user")).fluentPut("mysql_password", db.getProperty("password"))
                        .fluentPut("mysql_db", db.getProperty("database")).fluentPut("uRL", "jdbc:mysql://" + db.getProperty("host") + ":" + db.getProperty("port") + "/" + db.getProperty("database")));
            case "plugins":
                JSONArray pl = new JSONArray();
                for (Map.Entry<String, Boolean> e : plugins.entrySet()) pl.add(new JSONObject(true).fluentPut("name", e.getKey()).fluentPut("enabled", e.getValue()));
                return answer(p, pl);
            case "banlist":
                JSONArray bl = new JSONArray();
                for (Ban b : bans) {
                    bl.add(new JSONObject(true).fluentPut("type", b.type).fluentPut("target", enc(b.target)).fluentPut("reason", enc(b.reason))
                            .fluentPut("created", enc(b.created)).fluentPut("expiration", b.expiration).fluentPut("source", enc(b.source)));
                }
                return answer(p, bl);
            case "player":
                return player == null ? null : playerJson(player);
            case "getPlayerInventory":
                JSONArray inv = new JSONArray();
                if (player != null) for (Item i : player.inventory.values()) {
                    JSONArray ench = new JSONArray();
                    for (Map.Entry<String, Integer> e : i.enchantments.entrySet()) ench.add(new JSONObject(true).fluentPut("name", e.getKey()).fluentPut("lvl", e.getValue()));
                    inv.add(new JSONObject(true).fluentPut("id", i.id).fluentPut("displayName", i.displayName).fluentPut("localizedName", i.localizedName)
                            .fluentPut("materialName", i.materialName).fluentPut("lore", i.lore).fluentPut("amount", i.amount)
                            .fluentPut("maxStackSize", i.maxStackSize).fluentPut("enchantments", ench));
                }
                return answer(p, inv);
            default:
                return null;
        }
    }

    private Object playerCommand(Player player, String p, JSONObject r) {
        if (player == null) return null;
        String p2 = r.getString("p2");
        switch (p) {
            case "setGamemode": player.gamemode = p2; break;
            case "kill": player.health = 0; break;
            case "sethealth": player.health = Integer.parseInt(p2); break;
            case "kick": player.online = false; player.messages.add("kicked: " + dec(p2)); break;
            case "say": said.add(dec(p2)); break;
            case "sayto": player.messages.add(dec(p2)); break;
            case "setExp": player.exp = Float.parseFloat(p2); break;
            case "giveExp": player.exp += Float.parseFloat(p2); break;
            case "setLevel": player.level = Integer.parseInt(p2); break;
            case "giveLevel": player.level += Integer.parseInt(p2); break;
            case "op": player.op = true; break;
            case "deop": player.op = false; break;
            case "inventory":
                for (Object o : r.getJSONArray("data")) {
                    JSONObject d = (JSONObject) o;
                    Item item = player.inventory.get(d.getInteger("id"));
                    if (item == null) continue;
                    int amount = d.getIntValue("amount");
                    item.amount = p2.equals("copyItem") ? Math.min(item.maxStackSize, item.amount + amount) : Math.max(0, item.amount - amount);
                    if (item.amount == 0) item.materialName = "AIR";
                }
                if (r.getBooleanValue("isSendTips")) player.messages.add(dec(r.getString("tips")));
                return answer("inventory", "done");
        }
        return null;
    }

    /** Says the message as the player (the server without one) and logs it into the chat table. */
    public void chat(Player player, String message) {
        String name = player == null ? "Server" : player.name;
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement("INSERT INTO chat (dateTime, playerName, content) VALUES (?, ?, ?)")) {
            ps.setString(1, now());
            ps.setString(2, name);
            ps.setString(3, message);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        said.add("<" + name + "> " + message);
    }

    /** Runs a console command against the state and answers like a console, with colour codes. */
    public String runCommand(String command) {
        String[] a = command.trim().split(" ", 3);
        String arg = a.length > 1 ? a[1] : "", rest = a.length > 2 ? a[2] : "";
        // players.get matches names case-sensitively, so "steve" finds no player. A Minecraft
        // server matches player names in commands without regard to case.
        Player target = players.get(arg);
        switch (a[0].toLowerCase()) {
            case "ban":
            case "banip":
                String type = a[0].equalsIgnoreCase("ban") ? "name" : "ip";
                bans.add(new Ban(type, arg, rest.isEmpty() ? "Banned by an operator." : rest, "Console"));
                for (Player p : players.values()) if (p.name.equals(arg) || p.ip.startsWith(arg + ":")) p.online = false;
                return "\u00A7e[Server] Banned " + type + " " + arg;
            case "unban":
            case "unbanip":
                String t = a[0].equalsIgnoreCase("unban") ? "name" : "ip";
                boolean removed = bans.removeIf(b -> b.type.equals(t) && b.target.equalsIgnoreCase(arg));
                return removed ? "\u00A7e[Server] Unbanned " + arg : "\u00A7c" + arg + " is not banned";
            case "say":
                String msg = command.trim().substring(3).trim();
                said.add("[Server] " + msg);
                return "\u00A7d[Server] " + msg;
            case "op":
            case "deop":
                if (target == null) return "\u00A7cThat player does not exist";
                target.op = a[0].equalsIgnoreCase("op");
                return "\u00A7e" + (target.op ? "Made " : "Un-opped ") + arg + (target.op ? " a server operator" : "");
            case "kill":
                // Only an exact name in the map is found, while the game's kill command also
                // accepts target selectors such as @a.
                if (target == null) return "\u00A7cThat player cannot be found";
                target.health = 0;
                return "Killed " + arg;
            case "list":
                StringBuilder names = new StringBuilder();
                for (Player p : online()) names.append(names.length() == 0 ? "" : ", ").append(p.name);
                return "There are \u00A7c" + online().size() + "\u00A7r/\u00A7c" + maxPlayers + "\u00A7r players online:\n" + names;
            default:
                return "Unknown command. Type \"/help\" for help.";
        }
    }
}
