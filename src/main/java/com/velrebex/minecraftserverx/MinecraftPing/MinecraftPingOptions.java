/*
 * Holds the settings for a ping through chained setters, each of which returns this. Only hostname
 * and port can be changed. hostname stays null until it is set, and port defaults to 25565, the
 * timeout to 5000 and the charset to UTF-8.
 */
package com.velrebex.minecraftserverx.MinecraftPing;

/**
 * Where and how to send a server list ping.
 */
public class MinecraftPingOptions {
    private String hostname;
    private int port = 25565;
    private int timeout = 5000;
    private String charset = "UTF-8";

    public MinecraftPingOptions setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public MinecraftPingOptions setPort(int port) {
        this.port = port;
        return this;
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    /**
     * Connect timeout in milliseconds.
     */
    public int getTimeout() {
        return timeout;
    }

    public String getCharset() {
        return charset;
    }
}
