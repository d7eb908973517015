/*
 * Robolectric tests of the score code: saving a best record at game over, the game-over board,
 * recovering an unreadable profile file, sending scores to a local ScoreServer, the local
 * high-score table and the list of users. Tests drive the game through GameHost and posted events,
 * then read the shared ScoreManager, GameManager and TopUI singletons; each test calls
 * GameHost.play or GameHost.startFresh first, or goes through player, which calls startFresh.
 * Requests to the score server answer through an Android Handler, so await runs them and idles the
 * main looper until a message arrives. The static block fixes the server URL before any request is
 * made.
 */
package com.brarotra.bomb.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecord;
import com.brarotra.bomb.ui.GameOverUI;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.bomber.GameHost;
import com.brarotra.bomber.R;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.network.AsyncHttpRequest.InputStreamProcessor;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.NumberUI;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.utilities.SDUtility;
import com.brarotra.scoreserver.ScoreServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Records, the profile file and the score server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest
{
    /**
     * The port is found by starting a server on port 0 and stopping it again, so nothing listens
     * there until a test starts its own server on the same port.
     */
    static
    {
        // read once by MyAsyncHttpRequest: the first class to set it (ScreensTest too) fixes the port
        if (System.getProperty("bomber.score.url") == null)
        {
            // Port 0 lets the system choose any free port.
            ScoreServer free = ScoreServer.start(0);
            System.setProperty("bomber.score.url", "http://127.0.0.1:" + free.getPort() + "/score/");
            free.stop();
        }
    }

    /**
     * Started only by tests that need a live server; stopServer frees the port so the next test
     * can bind it again.
     */
    private ScoreServer server;

    @After
    public void stopServer()
    {
        if (server != null)
            server.stop();
    }

    @Test
    public void gameOverSavesBestAndFillsTable() throws Exception
    {
        GameHost.play();
        UserStorage user = newUser("Eve");
        int mode = GameManager.instance.getGameModeIndex();
        // Traced: 100 souls give a first score that becomes the best, so the board shows the
        // new-record badge.
        int first = lose(100);
        assertEquals(first, user.getRecord(mode).score);
        assertBoard(true);
        EventManager.getInstance().postEvent(EventType.Restart);
        // Two frames let the restart take effect before the second loss.
        GameHost.frames(2);
        // One soul gives a lower, nonzero score: the best stays the first score, there is no
        // badge, and both runs appear in the local table, highest first.
        int second = lose(1);
        assertTrue(second > 0 && second < first);
        assertBoard(false);
        assertEquals(first, user.getRecord(mode).score);
        assertEquals("Eve" + first + " Eve" + second, rows(ScoreManager.instance.getLocalHighScore(), mode, "Eve"));
        // Reloading the profile from disk shows that the best was saved, not only held in memory.
        Storages saved = (Storages) SDUtility.loadObject(ScoreManager.Profiles_Name, true);
        assertEquals(first, saved.getUserById(user.getUserId()).getRecord(mode).score);
    }

    @Test
    public void unreadableProfileFileIsKeptAside() throws Exception
    {
        GameHost.startFresh();
        Files.write(Paths.get(ScoreManager.Profiles_Name), "not a profile".getBytes());
        // Clearing these private fields makes load read the file again instead of reusing what is
        // already in memory.
        GameHost.setField(ScoreManager.instance, "isLoaded", false);
        GameHost.setField(ScoreManager.instance, "storages", null);
        ScoreManager.instance.load(null);
        // The unreadable bytes are moved aside unchanged, a new storage with one user takes their
        // place, and that storage is written back.
        assertEquals("not a profile", new String(Files.readAllBytes(Paths.get(ScoreManager.Profiles_Name + ".bak"))));
        assertEquals(1, ScoreManager.instance.getUsers().size());
        assertNotNull(SDUtility.loadObject(ScoreManager.Profiles_Name, true));
    }

    @Test
    public void unnamedUserSendsNothing() throws Exception
    {
        UserStorage user = player(null);
        // A live server on the configured port means an empty answer can only come from the
        // missing name.
        server = ScoreServer.start(URI.create(MyAsyncHttpRequest.SERVICE_URL).getPort());
        // A user without a name sends nothing: the answer Bundle is empty, the record stays marked
        // modified, and the server holds no rows for that user.
        assertTrue(await(ScoreManager.instance::sendScore).getData().isEmpty());
        assertTrue(user.isModified());
        assertEquals(0, board(user).items.length);
    }

    @Test
    public void serverDownKeepsRecordsMarked() throws Exception
    {
        UserStorage user = player("Max");
        // No server is started here, so the port chosen in the static block refuses the
        // connection; the record stays modified so it can be sent later.
        assertEquals("NoConnection", await(ScoreManager.instance::sendScore).getData().getString("response"));
        assertTrue(user.isModified());
    }

    @Test
    public void localTableOrderTiesCapAndRemoval() throws Exception
    {
        GameHost.startFresh();
        String ada = newUser("Ada").getUserId(), bea = newUser("Bea").getUserId();
        LocalHighScore table = new LocalHighScore();
        // Mode 0 keeps 30, 50, 30 and 40; a score of 0 or -5 is never added; modes 2 and 1 are
        // kept apart from mode 0.
        table.tryAdd(ada, 0, 30, 1);
        table.tryAdd(bea, 0, 50, 1);
        table.tryAdd(bea, 0, 30, 1);
        table.tryAdd(ada, 0, 40, 1);
        table.tryAdd(ada, 0, 0, 1);
        table.tryAdd(ada, 0, -5, 1);
        table.tryAdd(ada, 2, 5, 1);
        table.tryAdd(bea, 2, 4, 1);
        // Rows are sorted high to low, and on a tie the earlier entry comes first: Ada30 was added
        // before Bea30.
        assertEquals("Bea50 Ada40 Ada30 Bea30", rows(table, 0, null));
        // Removing a user drops their rows in every mode, as the mode 2 check shows.
        table.removeUser(ada);
        assertEquals("Bea50 Bea30", rows(table, 0, null));
        assertEquals("Bea4", rows(table, 2, null));

        // Adding 1 to 25 keeps only the top twenty, 25 down to 6, so full becomes "Bea25 Bea24 …
        // Bea7 Bea6".
        String full = "Bea6";
        for (int score = 1; score <= 25; score++)
        {
            table.tryAdd(bea, 1, score, 1);
            full = score > 6 ? "Bea" + score + " " + full : full;
        }
        assertEquals(full, rows(table, 1, null));
        // A second 6 only ties the lowest row, so the rows stay the same; then 99 goes on top and
        // pushes 6 off the end.
        table.tryAdd(bea, 1, 6, 1);
        table.tryAdd(bea, 1, 99, 1);
        assertEquals("Bea99 " + full.replace(" Bea6", ""), rows(table, 1, null));
    }

    @Test
    public void removingUsersShiftsActiveAndKeepsOne() throws Exception
    {
        GameHost.startFresh();
        Storages storages = new Storages();
        for (String name : new String[] { "A", "B", "C", "D" })
            storages.add(name);
        // Traced: the users are A, B, C, D with D active. Removing B keeps D active at its new
        // index. Removing D, the active user, makes A active.
        storages.setActiveUserIndex(3);
        storages.remove(1);
        assertEquals("D", storages.getActiveUser().getUserName());
        storages.remove(2);
        assertEquals("A", storages.getActiveUser().getUserName());
        // Removing the last two users leaves one new unnamed user, so the list is never empty.
        storages.remove(0);
        storages.remove(0);
        assertEquals(1, storages.getUsers().size());
        assertNull(storages.getActiveUser().getUserName());
    }

    @Test
    public void boardReaderTakesOnlyScoreBoards() throws Exception
    {
        // The processor is a private static field, so it is read through reflection.
        Field field = MyAsyncHttpRequest.class.getDeclaredField("toScoreBoardInfoProcessor");
        field.setAccessible(true);
        InputStreamProcessor processor = (InputStreamProcessor) field.get(null);
        ScoreBoardInfo info = new ScoreBoardInfo();
        info.items = new ScoreBoardInfo.Item[] { new ScoreBoardInfo.Item() };
        info.items[0].record = new ServerRecord(12, 3);
        Bundle bundle = new Bundle();
        // A serialized ScoreBoardInfo is accepted and stored under "response".
        assertTrue(processor.process(stream(info), bundle));
        assertEquals(12, ((ScoreBoardInfo) bundle.getSerializable("response")).items[0].record.score);
        bundle = new Bundle();
        // Any other serialized object is rejected and nothing is stored.
        assertFalse(processor.process(stream(new ArrayList<String>()), bundle));
        assertFalse(bundle.containsKey("response"));
    }

    /**
     * Creates the account, then makes the last user in the list active and returns it.
     */
    private static UserStorage newUser(String name)
    {
        ScoreManager.instance.createNewAccount(name);
        ScoreManager.instance.setActiveUserIndex(ScoreManager.instance.getUsers().size() - 1);
        return ScoreManager.instance.getActiveUser();
    }

    // a new active user with a new best of 700 in the current mode
    private static UserStorage player(String name) throws Exception
    {
        GameHost.startFresh();
        UserStorage user = newUser(name);
        // The record of 700 is marked modified, which is what sendScore looks for.
        ScoreManager.instance.updateRecord(GameManager.instance.getGameModeIndex(), 700, 2);
        return user;
    }

    // adds souls, loses as the last heart does, answers the final score
    private static int lose(int souls)
    {
        for (int i = 0; i < souls; i++)
            TopUI.instance.addSoul();
        // One frame is enough to process the failure and show the final record.
        EventManager.getInstance().postEvent(EventType.LevelFailed);
        GameHost.frames(1);
        return TopUI.instance.getFinalRecord();
    }

    // the game-over board: the HUD's height, perfect jumps, superdashes, souls and score, and the
    // new-record badge only on a new record
    private static void assertBoard(boolean newRecord)
    {
        // The score list sits at a fixed depth: the first child of the first child of the
        // GameOverUI among the HUD's children.
        SpriteUI scoreList = null;
        for (AbstractUI ui : TopUI.instance.getChildren())
            if (ui instanceof GameOverUI)
                scoreList = (SpriteUI) ui.getChildren().get(0).getChildren().get(0);
        StringBuilder numbers = new StringBuilder();
        boolean badge = false;
        for (AbstractUI ui : scoreList.getChildren())
        {
            // Number texts are joined, each followed by a space. Every other child is taken as a
            // sprite, and the badge is any sprite with the new-record texture.
            if (ui instanceof NumberUI)
                numbers.append(((NumberUI) ui).getText().getText()).append(' ');
            else
                badge |= ((SpriteUI) ui).getTexId() == R.array.altas6_newrecord;
        }
        TopUI hud = TopUI.instance;
        assertEquals(hud.getHeight() + " " + hud.getPerfectJump() + " " + hud.getSuperDash() + " " + hud.getSouls() + " " + hud.getFinalRecord() + " ",
                numbers.toString());
        assertEquals(newRecord, badge);
    }

    /**
     * Joins name and score for each row of the mode's board, in table order, separated by single
     * spaces; with a name given, other users are left out. For example, "Bea50 Ada40".
     */
    private static String rows(LocalHighScore table, int mode, String name)
    {
        StringBuilder rows = new StringBuilder();
        for (ScoreBoardInfo.Item item : table.getScoreBoardInfo(mode).items)
            if (name == null || name.equals(item.userName))
                rows.append(rows.length() > 0 ? " " : "").append(item.userName).append(item.record.score);
        return rows.toString();
    }

    /**
     * Asks the score server for this user's board in the current mode and returns the response.
     */
    private static ScoreBoardInfo board(UserStorage user) throws Exception
    {
        int mode = GameManager.instance.getGameModeIndex();
        return (ScoreBoardInfo) await(h -> new MyAsyncHttpRequest(h).showScoreBoard(user.getUserId(), mode)).getData()
                .getSerializable("response");
    }

    // runs the call and the main looper until the handler gets a message (5 s at most)
    private static Message await(Consumer<Handler> call) throws InterruptedException
    {
        Message[] answer = new Message[1];
        call.accept(new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message message)
            {
                // The looper recycles a delivered message after dispatch, so a copy is kept.
                answer[0] = Message.obtain(message);
            }
        });
        // Up to 100 rounds of 50 ms: the sleep lets the request thread post its answer, and idle
        // delivers it.
        for (int i = 0; i < 100 && answer[0] == null; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[0]);
        return answer[0];
    }

    /**
     * Java-serializes the object into memory so the processor reads it as it would read a server
     * response.
     */
    private static InputStream stream(Object object) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes))
        {
            oos.writeObject(object);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }
}
