package com.brarotra.bomb.score;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.serializable.ServerRecords;
import com.brarotra.framework.utilities.SDUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * Singleton that owns the saved profiles (users and the local high score table) and submits
 * scores.
 */
public class ScoreManager
{
    public static final ScoreManager instance = new ScoreManager();

    public static final String Profiles_Name = SDUtility.getGameFolder() + "stroages";

    private boolean isLoaded;

    private Storages storages;

    private int previousRecord;
    private boolean isMadeNewRecord;

    private Handler handler;
    
    private ScoreManager()
    {

    }

    /**
     * If loadObject throws, finally still creates and saves a default profile with one user, but
     * the exception propagates and isLoaded stays false. A profile file that can't be read is
     * first moved aside to Profiles_Name + ".bak", so it is not written over.
     */
    public void load(Context gameContext)
    {
        if (!isLoaded)
        {
            try
            {
                storages = (Storages) SDUtility.loadObject(Profiles_Name, true);
            }
            finally
            {
                if (storages == null)
                {
                    new File(Profiles_Name).renameTo(new File(Profiles_Name + ".bak"));
                    storages = new Storages();
                    storages.add(new UserStorage());
                    saveProfiles();
                }
            }

            isLoaded = true;
        }
    }

    /**
     * 
     * @param score
     * @param levelNumber
     * @return true if got higher record than before
     */
    public boolean updateRecord(int gameMode, int score, int levelNumber)
    {
        // Holds the last game's score even when it is not a new best.
        previousRecord = score;
        isMadeNewRecord = getActiveUser().updateRecord(gameMode, score, levelNumber);
        // The local table gets every positive score, not just personal bests.
        getLocalHighScore().tryAdd(getUserId(), gameMode, score, levelNumber);
        
        return isMadeNewRecord;
    }

    /**
     * 
     * @return if made new record in last game
     */
    public boolean isMadeNewRecord()
    {
        return isMadeNewRecord;
    }

    /**
     * 
     * @return the score of the last game
     */
    public float getPreviousRecord()
    {
        return previousRecord;
    }

    /**
     * store scores to the internet
     * @param handler - will be called after gotten the response
     */
    public MyAsyncHttpRequest sendScore(Handler handler)
    {
        // The reply handler below reads this field when the response arrives, so a later call
        // replaces the handler that earlier requests notify.
        this.handler = handler;
        // makes sure the active user has an id
        getUserId();
        final UserStorage scoreStorage = getActiveUser();

        // If name not been set, the data will not be sent
        if (getActiveUser().getUserName() == null)
        {
            invokeHandler();
            return null;
        }
        else if (scoreStorage.isModified())
        {
            ServerRecords scores = new ServerRecords();
            {
                scores.userId = scoreStorage.getUserId();
                scores.userName = scoreStorage.getUserName();
                scores.comments = scoreStorage.getComments();
                scores.records = scoreStorage.getRecords();
            }
            
            MyAsyncHttpRequest request = new MyAsyncHttpRequest(new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    String errorString = msg.getData().getString("response");
                    // On these two errors the modified flag is kept so the data is sent again next
                    // time, and the caller receives the response data. Otherwise the flag is
                    // cleared and an empty message 0 is sent.
                    if ("NoConnection".equals(errorString) || "OutOfService".equals(errorString))
                    {
                        if (handler != null)
                        {
                            Message sendMsg = handler .obtainMessage();
                            sendMsg.setData(msg.getData());
                            handler.sendMessage(sendMsg);
                            return;
                        }
                    }
                    else
                    {
                        scoreStorage.setModified(false);
                        saveProfiles();
                    }
                    // Also reached on an error when no caller handler was given; invokeHandler
                    // then does nothing.
                    invokeHandler();
                }
            });

            request.sendScore(scores);
            return request;
        }
        invokeHandler();
        return null;
    }
    
    private void invokeHandler()
    {
        if (handler != null)
        {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * store profile to cellphone
     */
    public void saveProfiles()
    {
        // Without an SD card, nothing is written and the change exists only in memory.
        if (SDUtility.isSDPresent())
        {
            SDUtility.storeObject(Profiles_Name, storages, true);
        }
    }
    
    public int getCurrentBestScore()
    {
        return getBestScore(GameManager.instance.getGameModeIndex());
    }

    /**
     * @param gameMode
     * @return the best score of the player
     */
    public int getBestScore(int gameMode)
    {
        return getActiveUser().getRecord(gameMode).score;
    }

    /**
     * get the active user
     */
    public UserStorage getActiveUser()
    {
        return storages.getActiveUser();
    }

    /**
     * 
     * @return all of the users
     */
    public ArrayList<UserStorage> getUsers()
    {
        return storages.getUsers();
    }

    /**
     * set the active user index
     * @param activeUserIndex
     */
    public void setActiveUserIndex(int activeUserIndex)
    {
        storages.setActiveUserIndex(activeUserIndex);
    }

    /**
     * Get a user
     * @param index
     * @return
     */
    public UserStorage getUser(int index)
    {
        return storages.getUsers().get(index);
    }
    
    /**
     * Get a user
     * @param userId
     * @return
     */
    public UserStorage getUserById(String userId)
    {
        return storages.getUserById(userId);
    }
    
    /**
     * Get the local high score table
     * @return
     */
    public LocalHighScore getLocalHighScore()
    {
        return storages.getLocalHighScore();
    }

    /**
     * create a new user
     */
    public void createNewAccount(String userName)
    {        
        storages.add(userName);
    }

    /**
     * delete an account
     */
    public void deleteAccount(int index)
    {
        storages.remove(index);
    }

    /**
     * set the username of the active user
     * @param userName
     */
    public void setUserName(String userName)
    {
        // An empty name is ignored. Any other value marks the user modified and is saved at once.
        if (!"".equals(userName))
        {
            getActiveUser().setUserName(userName);
            saveProfiles();
        }
    }

    /**
     * 
     * @return the username of the active user
     */
    public String getUserName()
    {
        return getActiveUser().getUserName();
    }
    
    /**
     * 
     * @return the user id of the active user
     */
    public String getUserId()
    {
        return getActiveUser().getUserId();
    }
}
