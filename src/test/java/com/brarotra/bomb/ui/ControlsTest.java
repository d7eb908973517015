/*
 * Robolectric tests that tap the HUD's pause menu and game-over buttons at screen coordinates,
 * press the menu key, and post sound events, then check the GameManager, TopUI, SoundManager and
 * SceneManager singletons. play starts a game through GameHost and can also tap the pause button;
 * tap(k) turns a pause-menu index into a position; each tap or key is followed by a frame so it is
 * handled before the asserts.
 */
package com.brarotra.bomb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.scenes.MainMenuScene;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.GameHost;
import com.brarotra.bomber.MainActivity;
import com.brarotra.bomber.R;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.ui.SpriteUI;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The pause, sound and game-over controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest
{
    /**
     * The activity that taps and keys go to; it is replaced on every play or startFresh.
     */
    private static MainActivity main;

    @Test
    public void pauseThenResume() throws Exception
    {
        play(true);
        assertTrue(GameManager.instance.isPausing());
        // While paused, the ragdoll manipulator is removed from touch input, and resuming puts it
        // back.
        assertFalse(TouchManager.getInstace().contains(RagdollManipulator.instance));
        tap(0);
        assertFalse(GameManager.instance.isPausing());
        assertTrue(TouchManager.getInstace().contains(RagdollManipulator.instance));
    }

    @Test
    public void restartStartsLevelOne() throws Exception
    {
        play(true);
        // Level, hearts and height are changed first, so the restart's reset to level 1, 5 hearts
        // and height 0 can be seen.
        TopUI.instance.nextLevel();
        TopUI.instance.removeBlood();
        TopUI.instance.setHeight(7);
        tap(1);
        assertNewGame();
    }

    @Test
    public void soundFlipsMuteAndIcon() throws Exception
    {
        play(true);
        // The sound button is a private field inside the pause UI, reached by reflection to read
        // its texture.
        SpriteUI button = (SpriteUI) field(field(TopUI.instance, TopUI.class, "pauseUI"), PauseUI.class, "soundButton");
        // Two rounds check both mute to sound and sound to mute.
        for (int i = 0; i < 2; i++)
        {
            boolean mute = !SoundManager.instance.isMute();
            tap(2);
            assertEquals(mute, SoundManager.instance.isMute());
            assertEquals(mute ? R.array.altas7_soundoff_button : R.array.altas7_soundon_button, button.getTexId());
        }
    }

    @Test
    public void quitGoesToMainMenu() throws Exception
    {
        play(true);
        tap(3);
        assertMainMenu();
    }

    @Test
    public void menuKeyPausesOnlyWhilePlaying() throws Exception
    {
        // While playing, the menu key pauses and then unpauses. On a fresh main menu, and after a
        // finished level, it does not pause.
        play(false);
        menuKey(true);
        menuKey(false);
        main = GameHost.startFresh();
        menuKey(false);
        play(false);
        EventManager.getInstance().postEvent(EventType.LevelFinished);
        GameHost.frames(1);
        menuKey(false);
    }

    @Test
    public void retryStartsANewGame() throws Exception
    {
        gameOver();
        // The retry button is at 0.85 of 470; the main-menu button is 1.1 button heights below it.
        tap(160, 0.85f * 470);
        assertNewGame();
    }

    @Test
    public void mainMenuButton() throws Exception
    {
        gameOver();
        tap(160, 0.85f * 470 + 1.1f * TopUI.buttonHeight);
        assertMainMenu();
    }

    @Test
    public void eventsPlaySoundsUnlessMuted() throws Exception
    {
        GameHost.startFresh();
        // The pool is declared on SoundManager's superclass, so reflection looks there.
        ShadowSoundPool pool = shadowOf((SoundPool) field(SoundManager.instance, SoundManager.class.getSuperclass(), "soundPool"));
        pool.clearPlayed();
        // Each of the three events plays its sound once. Counts run on from clearPlayed, so while
        // muted they must stay at 1.
        assertPlayed(pool, 1);
        SoundManager.instance.filpMute();
        assertPlayed(pool, 1);
        // Unmuting again keeps the shared SoundManager unmuted for later tests.
        SoundManager.instance.filpMute();
    }

    private static void play(boolean pause) throws Exception
    {
        main = GameHost.play();
        if (pause)
            tap(320 - 0.6f * 25.6f, 0.6f * 25.6f);
    }

    private static void gameOver() throws Exception
    {
        play(false);
        TopUI.instance.nextLevel();
        // Removes hearts until removeBlood reports true, for at most 9 tries, then runs 30 frames
        // to reach the game-over board.
        for (int i = 0; i < 9 && !TopUI.instance.removeBlood(); i++)
            ;
        GameHost.frames(30);
    }

    // The paused menu's k-th button: resume, restart, sound, quit.
    private static void tap(int k)
    {
        // Button 0 is at y 141, and each next one is 1.3 button heights lower.
        tap(160, 0.3f * 470 + k * 1.3f * TopUI.buttonHeight);
    }

    private static void tap(float x, float y)
    {
        GameHost.tap(main, x, y);
        GameHost.frames(1);
    }

    private static void menuKey(boolean pausing)
    {
        GameHost.key(main, KeyEvent.KEYCODE_MENU);
        GameHost.frames(1);
        assertEquals(pausing, GameManager.instance.isPausing());
    }

    private static void assertPlayed(ShadowSoundPool pool, int count)
    {
        for (EventType type : new EventType[] { EventType.Button, EventType.LevelFinished, EventType.LevelFailed })
            EventManager.getInstance().postEvent(type);
        GameHost.frames(1);
        // Checked in the same order as the events: click, win, loss.
        for (int raw : new int[] { R.raw.clickbutton, R.raw.win, R.raw.loss })
            assertEquals(count, pool.getResourcePlaybacks(raw).size());
    }

    private static void assertNewGame()
    {
        assertTrue(TopUI.instance.isPlaying() && !GameManager.instance.isPausing());
        assertEquals(1, TopUI.instance.getLevel());
        assertEquals(5, TopUI.instance.getBlood());
        assertEquals(0, TopUI.instance.getHeight());
    }

    private static void assertMainMenu()
    {
        assertTrue(SceneManager.instance.getCurrentScene() instanceof MainMenuScene && !GameManager.instance.isPausing());
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
