/*
 * Carries one player account record of eight values, set only by the constructor and exposed
 * through getters, so an instance keeps the values it was built with.
 */
package com.velrebex.minecraftserverx.CustomObjects;

public class MysqlLoginPlayerBean {
    // id,名称,密码,注册时间,上次修改时间,IP,上次游玩时间,可玩时间

    private int id;
    private String name;
    private String pwd;
    private String regTime;
    private String modifiedTime;
    private String ip;
    private String lastPlayTime;
    private int playTime;


    /**
     * Arguments are stored as given with no checks, so null strings or a zero playTime pass
     * straight through to the getters.
     */
    public MysqlLoginPlayerBean(int id, String name, String pwd, String regTime, String modifiedTime, String ip, String lastPlayTime, int playTime) {
        this.id = id;
        this.name = name;
        this.pwd = pwd;
        this.regTime = regTime;
        this.modifiedTime = modifiedTime;
        this.ip = ip;
        this.lastPlayTime = lastPlayTime;
        this.playTime = playTime;
    }

    public int getId() {
        return id;
    }

    public String getPwd() {
        return pwd;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getName() {
        return name;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getIp() {
        return ip;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public String getRegTime() {
        return regTime;
    }
}
