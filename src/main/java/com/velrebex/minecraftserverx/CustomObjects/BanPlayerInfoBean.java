/*
 * Holds one ban record as six plain strings (type, name, reason, creation time, expiry time and
 * the value called comes), set by the constructor and read or replaced through matching getters
 * and setters; no value is parsed or checked.
 */
package com.velrebex.minecraftserverx.CustomObjects;

public class BanPlayerInfoBean {
    private String type = "";
    private String name = "";
    private String reason = "";
    private String created = "";
    private String expires = "";
    private String comes = "";

    /**
     * Because this is the only constructor, it always overwrites the empty-string initializers, so
     * a null argument leaves that field null rather than "".
     */
    public BanPlayerInfoBean(String type, String name, String reason, String created, String expires, String comes) {
        this.type = type;
        this.name = name;
        this.reason = reason;
        this.created = created;
        this.expires = expires;
        this.comes = comes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComes(String comes) {
        this.comes = comes;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getComes() {
        return comes;
    }

    public String getCreated() {
        return created;
    }

    public String getExpires() {
        return expires;
    }

    public String getReason() {
        return reason;
    }

}
