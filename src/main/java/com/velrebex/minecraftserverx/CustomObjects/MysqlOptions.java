package com.velrebex.minecraftserverx.CustomObjects;

/**
 * Connection settings of a MySQL database, as the server reports them or as saved with a server.
 */
public class MysqlOptions {
    private String host;
    private int port;
    private String userName;
    private String passWord;
    private String database;

    public MysqlOptions(String host, int port, String userName, String passWord, String database) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.passWord = passWord;
        this.database = database;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getDatabase() {
        return database;
    }
}
