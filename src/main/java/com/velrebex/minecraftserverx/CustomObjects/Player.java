/*
 * Snapshot of a player's state (name, UUID, world, game mode, IP, health, level, experience and
 * operator flag) prepared for fastjson output. Every field is set by the single constructor and
 * can be replaced through its setter. The annotations fix the JSON keys and order them by ordinal
 * 1 to 9.
 */
package com.velrebex.minecraftserverx.CustomObjects;

import com.alibaba.fastjson.annotation.JSONField;

public class Player {
    @JSONField(name="name", ordinal=1)
    private String name;
    @JSONField(name="uuid", ordinal=2)
    private String uuid;
    @JSONField(name="world", ordinal=3)
    private String world;
    @JSONField(name="gamemode", ordinal=4)
    private String gamemode;
    @JSONField(name="ip", ordinal=5)
    private String ip;
    @JSONField(name="health", ordinal=6)
    private int health;
    /**
     * The field is lvl but its JSON key is "level", so readers of the JSON must use that name.
     */
    @JSONField(name="level", ordinal=7)
    private int lvl;
    /**
     * Kept as a float, so fractional values such as 0.5 survive into the JSON, unlike the int
     * fields.
     */
    @JSONField(name="exp", ordinal=8)
    private float exp;
    /**
     * Exposed through isOP() and setOP() and serialized under the key "isOP".
     */
    @JSONField(name="isOP", ordinal=9)
    private boolean isOP;


    public Player(String name, String uuid, String world, String gamemode, String ip, int health, int lvl, float exp, boolean isOP){
        this.name = name;
        this.uuid = uuid;
        this.world = world;
        this.gamemode = gamemode;
        this.ip = ip;
        this.health = health;
        this.lvl = lvl;
        this.exp = exp;
        this.isOP = isOP;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void setGamemode(String gamemode) {
        this.gamemode = gamemode;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public void setOP(boolean OP) {
        isOP = OP;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWorld(String world){
        this.world = world;
    }

    public boolean isOP() {
        return isOP;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public float getExp() {
        return exp;
    }

    public int getHealth() {
        return health;
    }

    public int getLvl() {
        return lvl;
    }

    public String getGamemode() {
        return gamemode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWorld(){
        return world;
    }
}
