/*
 * Builds its JSON once, then serves the same bytes with status 200 to every request; port 0 picks
 * a free port, which the download link and url() read back from the server.
 */
package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the update page: an HTTP server on 127.0.0.1 that serves, at any path, the JSON
 * array the app reads, with one entry named minecraftserver.
 */
public class UpdatePage {
    public final String version, download;
    private final HttpServer server;

    public UpdatePage(int port, String version) throws IOException {
        this.version = version;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        download = "http://127.0.0.1:" + server.getAddress().getPort() + "/download/minecraftserverx-" + version + ".apk";
        JSONObject entry = new JSONObject(true)
                .fluentPut("name", "minecraftserver").fluentPut("version", version)
                .fluentPut("mcbbs", "http://127.0.0.1/mcbbs").fluentPut("spigotmc", "http://127.0.0.1/spigotmc")
                .fluentPut("download", download)
                .fluentPut("desczh", "修复了聊天页面").fluentPut("descen", "Fixed the chat page")
                .fluentPut("notices", "Server maintenance on Sunday");
        JSONArray page = new JSONArray();
        page.add(new JSONObject().fluentPut("name", "socketserver").fluentPut("version", "2.0"));
        page.add(entry);
        byte[] body = page.toJSONString().getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address the app's update setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/project/socketserver.html";
    }

    public void stop() {
        server.stop(0);
    }
}
