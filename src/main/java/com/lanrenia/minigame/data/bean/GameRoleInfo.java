/*
 * Holds the server and role of the paying game role as four strings, with read-only getters and a
 * toString that prints all four.
 */
package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * The game role that pays: server and role as the game gives them.
 */
public class GameRoleInfo implements Serializable {
    /**
     * No setter or constructor in this class assigns these fields, so each getter returns whatever
     * was stored, or null if nothing was.
     */
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    @Override
    public String toString() {
        return "GameRoleInfo{serverID='" + serverID + "', serverName='" + serverName + "', gameRoleName='"
                + gameRoleName + "', gameRoleID='" + gameRoleID + "'}";
    }
}
