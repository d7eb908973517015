/*
 * Hosts the game on Android. onCreate records the screen size, registers the activity with the UI
 * helper and configuration, and sets the graphics manager as the GL surface's renderer. It then
 * loads scores, sounds and levels and starts the game manager. Touch and key events go straight to
 * the touch manager. Pause and resume are passed on to the surface.
 */
package com.brarotra.bomber;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.levels.LevelManager;
import com.brarotra.bomb.score.ScoreManager;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.framework.ConfigurationManager;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.ui.UIUtility;

/**
 * The game's start: sets up the engine, loads the profile, sounds and levels, and opens the main
 * menu. The engine's renderer runs the frames on the GL surface.
 */
public class MainActivity extends Activity
{
    /**
     * Created with the activity on the main thread, so work posted to it through getHandler runs
     * there.
     */
    private final Handler handler = new Handler();
    private GLSurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The game's classes read the screen size when they load, so it is set first.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GraphicsManager.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        UIUtility.setMainActivity(this);
        ConfigurationManager.initiate(this);

        setContentView(R.layout.main);
        surfaceView = findViewById(R.id.surface);
        surfaceView.setRenderer(GraphicsManager.getInstance());

        ScoreManager.instance.load(this);
        SoundManager.instance.initiate(this);
        LevelManager.getInstance().initiate();
        GameManager.instance.initiate(this);
    }

    public Handler getHandler()
    {
        return handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        TouchManager.getInstace().onTouchEvent(event);
        // Every touch is reported as handled.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        TouchManager.getInstace().onKey(keyCode);
        // The menu key is claimed here; every other key still goes to Activity's own handling
        // after the touch manager has seen it.
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // GLSurfaceView has to be told of pause and resume so it stops and restarts its render
        // thread along with the activity.
        surfaceView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        surfaceView.onResume();
    }
}
