package com.brarotra.bomb.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.score.MyAsyncHttpRequest;
import com.brarotra.bomb.score.ScoreManager;
import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomber.R;

import java.text.DateFormat;

/**
 * High-score screen: the local table of the current mode, the mode switch, the online table and
 * the submission of the active user's records, with the last game's score and the current best.
 */
public class ScoreActivity extends Activity
{
    private ArrayAdapter<String> rows;
    private Button mode;
    private TextView status;
    private TextView record;

    /**
     * The mode whose online table was asked for; a reply for another mode is dropped.
     */
    private int onlineMode = -1;
    /**
     * Whether the last Submit started a request; if not, its reply means nothing was sent.
     */
    private boolean isSending;

    private final Handler onlineHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (onlineMode != GameManager.instance.getGameModeIndex())
            {
                return;
            }
            Object response = msg.getData().get("response");
            if (response instanceof ScoreBoardInfo)
            {
                showTable((ScoreBoardInfo) response);
                status.setText(R.string.score_online_table);
            }
            else
            {
                status.setText(errorText(response));
            }
        }
    };

    private final Handler submitHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // sendScore passes on only the two errors; otherwise the message is empty.
            Object response = msg.getData().get("response");
            if (response != null)
            {
                status.setText(errorText(response));
            }
            else if (isSending)
            {
                status.setText(R.string.score_sent);
            }
            else if (ScoreManager.instance.getUserName() == null)
            {
                status.setText(R.string.score_no_name);
            }
            else
            {
                status.setText(R.string.score_nothing_new);
            }
            isSending = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score);
        mode = findViewById(R.id.mode);
        status = findViewById(R.id.status);
        record = findViewById(R.id.record);
        rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.table)).setAdapter(rows);
        showLocal();
    }

    /**
     * Switches to the next game mode and shows its local table.
     */
    public void nextMode(View view)
    {
        GameManager.instance.nextMode();
        showLocal();
    }

    /**
     * Asks the score server for the current mode's table.
     */
    public void online(View view)
    {
        onlineMode = GameManager.instance.getGameModeIndex();
        status.setText(R.string.score_loading);
        new MyAsyncHttpRequest(onlineHandler).showScoreBoard(ScoreManager.instance.getUserId(), onlineMode);
    }

    /**
     * Sends the active user's records; an unnamed or unchanged user sends nothing.
     */
    public void submit(View view)
    {
        status.setText(R.string.score_loading);
        isSending = ScoreManager.instance.sendScore(submitHandler) != null;
    }

    private void showLocal()
    {
        onlineMode = -1;
        mode.setText(getString(R.string.score_mode, GameManager.instance.getMode().name()));
        status.setText(R.string.score_local_table);
        String last = getString(R.string.score_last, (int) ScoreManager.instance.getPreviousRecord());
        if (ScoreManager.instance.isMadeNewRecord())
        {
            last += " " + getString(R.string.score_new_record);
        }
        record.setText(last + "\n" + getString(R.string.score_best, ScoreManager.instance.getCurrentBestScore()));
        showTable(ScoreManager.instance.getLocalHighScore().getScoreBoardInfo(GameManager.instance.getGameModeIndex()));
    }

    /**
     * One row per item: place, name, score, chapter and date; the asking user's row is marked "* ".
     */
    private void showTable(ScoreBoardInfo info)
    {
        rows.clear();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        for (int i = 0; info.items != null && i < info.items.length; i++)
        {
            ScoreBoardInfo.Item item = info.items[i];
            String userName = TextUtils.isEmpty(item.userName) ? getString(R.string.no_name) : item.userName;
            String date = item.updatedTime == null ? "" : dateFormat.format(item.updatedTime);
            rows.add(getString(R.string.score_row, i == info.currentUserSequence ? "* " : "  ", i + 1, userName,
                    item.record.score, item.record.chapter, date));
        }
        if (rows.isEmpty())
        {
            rows.add(getString(R.string.score_empty));
        }
    }

    private String errorText(Object response)
    {
        return getString("NoConnection".equals(response) ? R.string.score_no_connection : R.string.score_out_of_service);
    }
}
