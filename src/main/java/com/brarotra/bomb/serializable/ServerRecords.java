package com.brarotra.bomb.serializable;

import java.io.Serializable;

/**
 * What a user submits to the score server: who it is and one record per game mode index.
 */
public class ServerRecords implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String comments;
    public ServerRecord[] records;
}
