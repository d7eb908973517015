package com.brarotra.bomb.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brarotra.bomb.score.ScoreManager;
import com.brarotra.bomb.score.UserStorage;
import com.brarotra.bomber.R;

/**
 * Accounts screen: lists the users with the active one marked "* ", creates and renames users
 * from the name field, makes a tapped user active and deletes the active user.
 */
public class ProfilesActivity extends Activity
{
    private ArrayAdapter<String> users;
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profiles);
        name = findViewById(R.id.name);
        users = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.users);
        list.setAdapter(users);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ScoreManager.instance.setActiveUserIndex(position);
                ScoreManager.instance.saveProfiles();
                refresh();
            }
        });
        refresh();
    }

    /**
     * Creates a user with the typed name; an empty name is ignored.
     */
    public void create(View view)
    {
        String userName = typedName();
        if (!userName.isEmpty())
        {
            ScoreManager.instance.createNewAccount(userName);
            ScoreManager.instance.saveProfiles();
            name.setText("");
        }
        refresh();
    }

    /**
     * Renames the active user; setUserName ignores an empty name.
     */
    public void rename(View view)
    {
        String userName = typedName();
        ScoreManager.instance.setUserName(userName);
        if (!userName.isEmpty())
        {
            name.setText("");
        }
        refresh();
    }

    /**
     * Deletes the active user; the first user becomes active, and one always remains.
     */
    public void delete(View view)
    {
        ScoreManager.instance.deleteAccount(ScoreManager.instance.getUsers().indexOf(ScoreManager.instance.getActiveUser()));
        ScoreManager.instance.saveProfiles();
        refresh();
    }

    private String typedName()
    {
        return name.getText().toString().trim();
    }

    private void refresh()
    {
        // getActiveUser first, as it repairs an out-of-range active index.
        UserStorage active = ScoreManager.instance.getActiveUser();
        users.clear();
        for (UserStorage user : ScoreManager.instance.getUsers())
        {
            String userName = TextUtils.isEmpty(user.getUserName()) ? getString(R.string.no_name) : user.getUserName();
            users.add((user == active ? "* " : "  ") + userName);
        }
    }
}
