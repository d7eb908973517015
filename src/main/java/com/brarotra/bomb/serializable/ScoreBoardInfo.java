package com.brarotra.bomb.serializable;

import java.io.Serializable;
import java.util.Date;

/**
 * A score table of one game mode, best first, with the asking user's item and place (-1 when
 * the user is not in it).
 */
public class ScoreBoardInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Item[] items;
    public Item currentUserItem;
    public int currentUserSequence = -1;

    public static class Item implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String userName;
        public String comments;
        public ServerRecord record;
        public Date updatedTime;
    }
}
