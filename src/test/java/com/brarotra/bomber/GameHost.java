package com.brarotra.bomber;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.ui.MainMenuUI;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.scenes.Scene;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.buttons.ScaleButton;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, for the driver and the tests: mounts the external storage, lets MediaPlayer
 * load sounds, starts MainActivity, and runs frames, taps and keys the way the device would.
 */
public final class GameHost
{
    public static final float frameTime = 1f / 30;
    /**
     * The renderer's frames get a GL that does nothing.
     */
    public static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
            (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                    : method.getReturnType() == int.class ? Integer.valueOf(0) : null);

    private GameHost()
    {
    }

    /**
     * The external storage goes to the folder of the bomber.storage property, or a fresh
     * temporary one.
     */
    public static void mountStorage() throws Exception
    {
        String folder = System.getProperty("bomber.storage");
        Path path = folder != null ? Paths.get(folder) : Files.createTempDirectory("bomber-storage");
        Files.createDirectories(path);
        ShadowEnvironment.setExternalStorageDirectory(path);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds MainActivity, as the device starts the app, and runs a frame.
     */
    public static MainActivity start() throws Exception
    {
        mountStorage();
        ShadowMediaPlayer.setMediaInfoProvider(DataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames(1);
        return activity;
    }

    /**
     * For a test after others in the same sandbox: puts the game back where the program starts
     * from (no current scene, not paused), then starts it, so that the game opens its own menu.
     */
    public static MainActivity startFresh() throws Exception
    {
        Scene scene = SceneManager.instance.getCurrentScene();
        if (scene != null)
            scene.finish();
        setField(SceneManager.instance, "currentScene", null);
        setField(GameManager.instance, "isPausing", false);
        return start();
    }

    /**
     * Starts fresh and taps the main menu's Start button.
     */
    public static MainActivity play() throws Exception
    {
        MainActivity main = startFresh();
        ScaleButton start = menuButtons().get(0);
        tap(main, start.getActualX(), start.getActualY());
        frames(2);
        return main;
    }

    /**
     * The main menu's buttons, in order: Start, Accounts, High score, Tutorial, More games.
     */
    public static ArrayList<ScaleButton> menuButtons()
    {
        ArrayList<ScaleButton> buttons = new ArrayList<ScaleButton>();
        for (Renderable renderable : GraphicsManager.getInstance().getRenderables())
        {
            if (renderable instanceof MainMenuUI)
            {
                for (AbstractUI child : ((MainMenuUI) renderable).getChildren())
                    buttons.add((ScaleButton) child);
            }
        }
        return buttons;
    }

    public static void setField(Object owner, String name, Object value) throws ReflectiveOperationException
    {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Each frame advances the clock by 1/30 s, runs what the main looper has due, and draws.
     */
    public static void frames(int count)
    {
        for (int i = 0; i < count; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            GraphicsManager.getInstance().onDrawFrame(gl);
        }
    }

    public static void tap(android.app.Activity activity, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    public static void key(android.app.Activity activity, int keyCode)
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
