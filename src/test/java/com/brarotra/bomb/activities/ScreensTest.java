/*
 * Robolectric tests that start the game, tap a main-menu button through the game host, and check
 * which activity it launches. They then use that screen: profiles are created, selected, renamed
 * and deleted, and blank names are ignored. The high-score table is checked locally and against a
 * score server started on a free local port. The more-games link and the tutorial text are checked
 * too. The score URL is fixed in a static block before anything reads it.
 */
package com.brarotra.bomb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.score.ScoreManager;
import com.brarotra.bomber.GameHost;
import com.brarotra.bomber.MainActivity;
import com.brarotra.bomber.R;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.brarotra.scoreserver.ScoreServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that the main menu's buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    /**
     * Found once per class load by binding port 0; nothing listens on it until highScores starts
     * the server.
     */
    private static final int port = freePort();

    /**
     * A property set from outside wins; otherwise the URL points at the free port on loopback.
     */
    static
    {
        // Read once, when MyAsyncHttpRequest loads.
        if (System.getProperty("bomber.score.url") == null)
            System.setProperty("bomber.score.url", "http://127.0.0.1:" + port + "/score/");
    }

    @Test
    public void accounts() throws Exception
    {
        ProfilesActivity screen = open(1, ProfilesActivity.class);
        int count = ScoreManager.instance.getUsers().size();
        type(screen, "Ann", R.id.create);
        type(screen, "Bob", R.id.create);
        ListView users = (ListView) screen.findViewById(R.id.users);
        assertEquals(count + 2, users.getCount());
        // Position count + 1 is Bob's row, the last one; clicking it makes Bob current, shown by
        // the leading star.
        users.performItemClick(null, count + 1, 0);
        assertEquals("* Bob", users.getItemAtPosition(count + 1));
        type(screen, "Rob", R.id.rename);
        assertEquals("Rob", ScoreManager.instance.getUserName());
        // Deleting the current user removes one row and leaves another user marked current.
        screen.findViewById(R.id.delete).performClick();
        assertEquals(count + 1, users.getCount());
        assertTrue(((String) users.getItemAtPosition(0)).startsWith("* "));
    }

    @Test
    public void emptyNameChangesNothing() throws Exception
    {
        ProfilesActivity screen = open(1, ProfilesActivity.class);
        ScoreManager.instance.setUserName("Kim");
        int count = ScoreManager.instance.getUsers().size();
        // A blank rename and an empty create must leave both the name and the user count
        // unchanged.
        type(screen, " ", R.id.rename);
        type(screen, "", R.id.create);
        assertEquals("Kim", ScoreManager.instance.getUserName());
        assertEquals(count, ScoreManager.instance.getUsers().size());
    }

    @Test
    public void highScores() throws Exception
    {
        GameHost.startFresh();
        ScoreManager.instance.setUserName("Sam");
        ScoreManager.instance.updateRecord(GameManager.instance.getGameModeIndex(), 9000, 3);
        ScoreActivity screen = open(2, ScoreActivity.class);
        ListView table = (ListView) screen.findViewById(R.id.table);
        String row = (String) table.getItemAtPosition(0);
        assertTrue(row, row.startsWith("* 1. Sam: 9000, chapter 3, "));
        assertTrue(text(screen, R.id.record).startsWith("Last game: 9000 (new record!)"));

        // The port is taken from the URL property, which differs from the free port when the
        // property came from outside.
        ScoreServer server = ScoreServer.start(java.net.URI.create(System.getProperty("bomber.score.url")).getPort());
        screen.findViewById(R.id.submit).performClick();
        waitFor(screen, "Scores sent.");
        // A second submit with no new record sends nothing.
        screen.findViewById(R.id.submit).performClick();
        waitFor(screen, "Nothing new to send.");
        screen.findViewById(R.id.online).performClick();
        waitFor(screen, "Online table");
        assertTrue(((String) table.getItemAtPosition(0)).startsWith("* 1. Sam: 9000, chapter 3"));
        server.stop();
        // With the server stopped, the same request now reports no connection.
        screen.findViewById(R.id.online).performClick();
        waitFor(screen, "No connection to the score server.");

        String mode = text(screen, R.id.mode);
        // Tapping the mode label switches to another game mode and shows its name.
        screen.findViewById(R.id.mode).performClick();
        assertEquals("Mode: " + GameManager.instance.getMode().name(), text(screen, R.id.mode));
        assertNotEquals(mode, text(screen, R.id.mode));
    }

    @Test
    public void moreGamesOpensTheLink() throws Exception
    {
        Intent intent = tapMenu(4);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.more_games_link), intent.getDataString());
    }

    @Test
    public void tutorial() throws Exception
    {
        TutorialActivity screen = open(3, TutorialActivity.class);
        assertTrue(text(screen, R.id.tutorial_text).contains("jump"));
    }

    /**
     * Starts the game and taps the main menu's button of that index (0 is Start): the screen it
     * opens.
     */
    private static <T extends Activity> T open(int button, Class<T> type) throws Exception
    {
        Intent intent = tapMenu(button);
        // The intent must name the expected activity before that activity is built and set up from
        // it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The intent that the main menu's button of that index starts.
     */
    private static Intent tapMenu(int button) throws Exception
    {
        MainActivity main = GameHost.startFresh();
        // Taps at the button's on-screen position, then runs one frame so the menu handles the tap
        // before the started intent is read.
        ScaleButton ui = GameHost.menuButtons().get(button);
        GameHost.tap(main, ui.getActualX(), ui.getActualY());
        GameHost.frames(1);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void type(Activity screen, String name, int button)
    {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        screen.findViewById(button).performClick();
    }

    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Answers come from a background thread: runs the main looper until the status shows them.
     */
    private static void waitFor(Activity screen, String status) throws InterruptedException
    {
        // Polls up to 100 times at 50 ms, about five seconds; the assert after the loop then
        // reports the last status seen.
        for (int i = 0; i < 100 && !status.equals(text(screen, R.id.status)); i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(status, text(screen, R.id.status));
    }

    private static int freePort()
    {
        // Port 0 makes the system choose a free port; the socket closes at once so the score
        // server can bind that port later.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
