package com.velrebex.minecraftserverx.CustomObjects;

/**
 * One row of the chat table. type is the side the message is drawn on: 0 left, 1 right.
 */
public class ChatMessageBean {
    private int id;
    private String dateTime;
    private String playerName;
    private String content;
    private int type = 0;

    public ChatMessageBean(int id, String dateTime, String playerName, String content) {
        this.id = id;
        this.dateTime = dateTime;
        this.playerName = playerName;
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getContent() {
        return content;
    }
}
