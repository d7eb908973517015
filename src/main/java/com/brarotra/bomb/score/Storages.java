/*
 * Holds every saved profile, the active user's index and the shared local high score table as one
 * serializable object. Lookups go through the active index, which is checked and reset when it is
 * read, and removing a user also removes their high score entries.
 */
package com.brarotra.bomb.score;

import java.io.Serializable;
import java.util.ArrayList;

public class Storages implements Serializable
{
    private int activeUserIndex;
    private ArrayList<UserStorage> users;
    private LocalHighScore localHighScore;
    
    public Storages()
    {
        users = new ArrayList<UserStorage>();
        localHighScore = new LocalHighScore();
    }

    public int getActiveUserIndex()
    {
        return activeUserIndex;
    }

    public UserStorage getActiveUser()
    {
        // An out-of-range index falls back to the first user, and a user is created first when the
        // list is empty.
        verify();
        return users.get(activeUserIndex);
    }
    
    public UserStorage getUserById(String id)
    {
        for (UserStorage user : users)
        {
            if (user.getUserId() == null && id == null || user.getUserId() != null && user.getUserId().equals(id))
            {
                return user;
            }
        }
        
        return null;
    }
    
    public ArrayList<UserStorage> getUsers()
    {
        return users;
    }

    public void setActiveUserIndex(int activeUserIndex)
    {
        this.activeUserIndex = activeUserIndex;
    }

    public void add(String userName)
    {
        UserStorage user = new UserStorage();
        user.setUserName(userName);
        add(user);
    }
    
    public void add(UserStorage user)
    {
        // A user whose id is already present is ignored. Calling getUserId here also gives a user
        // without an id a new one and requests a profile save.
        if (getUserById(user.getUserId()) == null)
        {
            users.add(user);
        }
    }
    
    public void remove(int index)
    {
        if (users.size() > index)
        {
            localHighScore.removeUser(users.get(index).getUserId());
            users.remove(index);
            // The same user stays active after a removal: with active index 3, removing index 1
            // makes it 2. Removing the active user makes index 0 active.
            if (activeUserIndex == index)
            {
                activeUserIndex = 0;
            }
            else if (activeUserIndex > index)
            {
                activeUserIndex--;
            }
        }
        
        // The list is never left empty; a default user replaces the last one removed.
        if (users.size() == 0)
        {
            add(new UserStorage());
        }
    }
    
    public LocalHighScore getLocalHighScore()
    {
        return localHighScore;
    }

    private void verify()
    {
        if (activeUserIndex < 0 || activeUserIndex >= users.size())
        {
            if (users.size() == 0)
            {
                add(new UserStorage());
            }
            
            activeUserIndex = 0;
            ScoreManager.instance.saveProfiles();
        }
    }
}
