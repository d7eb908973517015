/*
 * Stores one player's profile: id, name, comments and a best record for each game mode. Name
 * changes and new bests set the modified flag. The id is created the first time it is requested,
 * and a profile save follows.
 */
package com.brarotra.bomb.score;

import com.brarotra.bomb.serializable.ServerRecord;

import java.io.Serializable;
import java.util.UUID;

public class UserStorage implements Serializable
{
    private String userId;
    private String userName;
    private String comments;    
    /**
     * Every slot starts filled, so getRecord returns a record for any mode index from 0 to 31.
     */
    private ServerRecord[] records = new ServerRecord[32];
    private boolean isModified;

    public UserStorage()
    {
        for (int i = 0; i < records.length; i++)
        {
            records[i] = new ServerRecord();
        }
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
        isModified = true;
    }

    public String getUserName()
    {
        return userName;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserId()
    {
        if (userId == null)
        {
            // A random UUID is assigned once and a profile save is requested right away, so the id
            // stays the same across loads.
            userId = UUID.randomUUID().toString();
            ScoreManager.instance.saveProfiles();
        }
        
        return userId;
    }
    
    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public String getComments()
    {
        return comments;
    }

    public void setModified(boolean isModified)
    {
        this.isModified = isModified;
    }

    public boolean isModified()
    {
        return isModified;
    }

    /**
     * Returns the array itself, so changes made through it change the profile.
     */
    public ServerRecord[] getRecords()
    {
        return records;
    }
    
    public ServerRecord getRecord(int gameModeIndex)
    {
        return records[gameModeIndex];
    }
    
    public boolean updateRecord(int gameModeIndex, int score, int chapter)
    {
        // Only a strictly higher score replaces the record: a stored 300 is kept when another 300
        // arrives.
        if (records[gameModeIndex].score < score)
        {
            records[gameModeIndex] = new ServerRecord(score, chapter);
            isModified = true;
            return true;
        }
        
        return false;
    }

    /**
     * @return the isModified
     */
    public boolean IsModified()
    {
        return isModified;
    }
}
