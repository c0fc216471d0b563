/*
 * Holds server settings: display name, game address and port, a socket address and port, an icon
 * string and MySQL connection details, each with a default value. Ports are kept as strings to
 * match the JSON, and getMysqlOptions converts the MySQL port to an int when building a
 * MysqlOptions value. The annotations give each setting a fixed JSON key and order it by ordinal.
 */
package com.velrebex.minecraftserverx.CustomObjects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class ServerInfoBean {
    @JSONField(name="ServerName", ordinal=1)
    private String name = "MinecraftServer";
    @JSONField(name="ServerIP", ordinal=2)
    private String ip = "0.0.0.0";
    @JSONField(name="ServerPort", ordinal=3)
    private String port = "25565";
    @JSONField(name="SocketIP", ordinal=4)
    private String socket_ip = "0.0.0.0";
    @JSONField(name="SocketPort", ordinal=5)
    private String socket_port = "23333";
    /**
     * Not set by the ten-argument constructor, so it stays "" unless setIcon is called.
     */
    @JSONField(name="icon", ordinal=6)
    private String icon = "";

    @JSONField(name="mysql_host", ordinal=7)
    private String mysql_host = "0.0.0.0";
    @JSONField(name="mysql_port", ordinal=8)
    private String mysql_port = "3306";
    @JSONField(name="mysql_username", ordinal=9)
    private String mysql_username = "root";
    @JSONField(name="mysql_password", ordinal=10)
    private String mysql_password = "root";
    @JSONField(name="mysql_db", ordinal=11)
    private String mysql_db = "database";

    /**
     * Leaves every setting at its initializer, for example port "25565" and socket port "23333".
     */
    public ServerInfoBean() {

    }

    /**
     * Covers every setting except icon, which keeps its "" default.
     */
    public ServerInfoBean(String name, String ip, String port, String socket_ip, String socket_port, String mysql_host, String mysql_port, String mysql_username, String mysql_password, String mysql_db) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.socket_ip = socket_ip;
        this.socket_port = socket_port;
        this.mysql_host = mysql_host;
        this.mysql_port = mysql_port;
        this.mysql_username = mysql_username;
        this.mysql_password = mysql_password;
        this.mysql_db = mysql_db;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setSocket_ip(String socket_ip) {
        this.socket_ip = socket_ip;
    }

    public void setSocket_port(String socket_port) {
        this.socket_port = socket_port;
    }

    public void setMysql_db(String mysql_db) {
        this.mysql_db = mysql_db;
    }

    public void setMysql_host(String mysql_host) {
        this.mysql_host = mysql_host;
    }

    public void setMysql_password(String mysql_password) {
        this.mysql_password = mysql_password;
    }

    public void setMysql_port(String mysql_port) {
        this.mysql_port = mysql_port;
    }

    public void setMysql_username(String mysql_username) {
        this.mysql_username = mysql_username;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getPort() {
        return port;
    }

    public String getSocket_ip() {
        return socket_ip;
    }

    public String getSocket_port() {
        return socket_port;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Serializes whatever object is passed, not this bean unless it is the argument; for example,
     * getJson(this) gives the settings under their annotated keys in ordinal order.
     */
    public String getJson(Object object) {
        return JSON.toJSONString(object);
    }

    public String getMysql_db() {
        return mysql_db;
    }

    public String getMysql_host() {
        return mysql_host;
    }

    public String getMysql_password() {
        return mysql_password;
    }

    public String getMysql_port() {
        return mysql_port;
    }

    public String getMysql_username() {
        return mysql_username;
    }

    /**
     * Integer.parseInt turns the port string into an int, so "3306" becomes 3306, while a
     * non-numeric port such as "abc" throws NumberFormatException. The other four values are
     * passed unchanged in host, port, username, password, database order.
     */
    public MysqlOptions getMysqlOptions() {
        return new MysqlOptions(this.mysql_host, Integer.parseInt(this.mysql_port), this.mysql_username, this.mysql_password, this.mysql_db);
    }

}
