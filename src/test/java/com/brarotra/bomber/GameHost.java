package com.brarotra.bomber;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.scenes.MainMenuScene;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.scenes.SceneManager;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, for the driver and the tests: mounts the external storage, lets MediaPlayer
 * load sounds, starts MainActivity on its main menu, and runs frames, taps and keys the way the
 * device would.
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
     * Builds MainActivity and leaves the game on its main menu, unpaused.
     */
    public static MainActivity start() throws Exception
    {
        mountStorage();
        ShadowMediaPlayer.setMediaInfoProvider(DataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (GameManager.instance.isPausing())
            GameManager.instance.setPausing(false);
        if (!(SceneManager.instance.getCurrentScene() instanceof MainMenuScene))
            SceneManager.instance.changeScene(new MainMenuScene());
        frames(1);
        return activity;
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
