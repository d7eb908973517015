package com.brarotra.bomb.serializable;

import java.io.Serializable;

/**
 * A user's record in one game mode: the score and the chapter (level) reached.
 */
public class ServerRecord implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int score;
    public int chapter;

    public ServerRecord()
    {
        this(0, 0);
    }

    public ServerRecord(int score, int chapter)
    {
        this.score = score;
        this.chapter = chapter;
    }
}
