/*
 * Keeps a local high score table for each game mode, with up to 20 entries per mode, ordered from
 * highest to lowest score, and turns it into a ScoreBoardInfo for display. tryAdd inserts and
 * trims entries, and removeUser drops a user's entries in every mode. getScoreBoardInfo builds
 * rows whose user names and comments come from ScoreManager's current profiles.
 */
package com.brarotra.bomb.score;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecord;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;

public class LocalHighScore implements Serializable
{
    private final int maxRecordCount = 20;
    /**
     * There is one list per game mode, so modeIndex must be between 0 and 15 or the array lookup
     * throws.
     */
    private ArrayList<Record>[] recordArrays = (ArrayList<Record>[])Array.newInstance(ArrayList.class, 16);

    public LocalHighScore()
    {
        for (int i = 0; i < recordArrays.length; i++)
        {
            recordArrays[i] = new ArrayList<Record>();
        }
    }

    public void tryAdd(String userId, int modeIndex, int score, int chapter)
    {
        // Zero and negative scores are never stored.
        if (score > 0)
        {
            ArrayList<Record> records = recordArrays[modeIndex];
            boolean added = false;
            // A new score goes in before the first lower score, so ties land after existing equal
            // scores: adding 300 to 500, 300, 100 gives 500, 300, 300, 100.
            for (int i = 0; i < records.size(); i++)     
            {
                if (records.get(i).serverRecord.score < score)
                {
                    records.add(i, new Record(userId, score, chapter));
                    added = true;
                    break;
                }
            }
            
            // This is reached when every stored score is at least as high as the new one; the
            // entry is appended only if the list has room.
            if (!added && records.size() < maxRecordCount)
            {
                records.add(new Record(userId, score, chapter));
            }
            
            // Inserting into a full list makes 21 entries, so the lowest is dropped to get back to
            // 20.
            while (records.size() > maxRecordCount)
            {
                records.remove(records.size() - 1);
            }
        }
    }

    public void removeUser(String userId)
    {
        for (ArrayList<Record> records : recordArrays)
        {
            int i = 0;
            // The index advances only when nothing was removed, because a removal shifts the next
            // entry into position i.
            while (i < records.size())
            {
                if (records.get(i).userId.equals(userId))
                {
                    records.remove(i);
                }
                else
                {
                    i++;
                }
            }
        }
    }
    
    public ScoreBoardInfo getScoreBoardInfo(int modeIndex)
    {
        ArrayList<Record> records = recordArrays[modeIndex];
        ScoreBoardInfo scoreBoardInfo = new ScoreBoardInfo();
        
        // Only the user's first entry, which is their highest placed, sets currentUserItem and
        // currentUserSequence. If no entry matches, neither is set.
        int sequence = -1;
        if (records.size() > 0)
        {
            String currentUserId = ScoreManager.instance.getUserId();
            scoreBoardInfo.items = new ScoreBoardInfo.Item[records.size()];
            for (int i = 0; i < records.size(); i++)
            {
                scoreBoardInfo.items[i] = composeItem(records.get(i));
                if (sequence < 0 && records.get(i).userId.equals(currentUserId))
                {
                    sequence = i;
                    scoreBoardInfo.currentUserItem = scoreBoardInfo.items[i];
                    scoreBoardInfo.currentUserSequence = sequence;
                }
            }
        }
        else
        {
            // With an empty table, the board shows one row built from the active user's best
            // record for the requested mode.
            UserStorage user = ScoreManager.instance.getActiveUser();
            ServerRecord record = user.getRecord(modeIndex);
            scoreBoardInfo.items = new ScoreBoardInfo.Item[] { composeItem(new Record(user.getUserId(), record.score, record.chapter)) };
        }
        
        return scoreBoardInfo;
    }
    
    private ScoreBoardInfo.Item composeItem(Record record)
    {
        // The name and comments are read from the live profile, not from the record, so a renamed
        // user shows the new name on every row.
        UserStorage user = ScoreManager.instance.getUserById(record.userId);
        ScoreBoardInfo.Item scoreBoardItem = new ScoreBoardInfo.Item();
        scoreBoardItem.userName = user.getUserName();
        scoreBoardItem.comments = user.getComments();
        scoreBoardItem.record = record.serverRecord;
        scoreBoardItem.updatedTime = record.updatedTime;
        
        return scoreBoardItem;
    }
    
    public static class Record implements Serializable
    {
        public String userId;
        public ServerRecord serverRecord;
        public Date updatedTime;

        public Record(String userId, int score, int chapter)
        {
            // Stamps the record with the current time.
            this(userId, score, chapter, new Date());
        }
        
        public Record(String userId, int score, int chapter, Date updatedTime)
        {
            this.userId = userId;
            this.serverRecord = new ServerRecord(score, chapter);
            this.updatedTime = updatedTime;
        }
    }
}
