/*
 * Holds game-wide state in one eagerly created instance: the current mode, a difficulty value, the
 * pause flag and the ad view. The mode is stored in configuration by its ordinal. initiate must
 * run with the activity before any other use, and it may run again for a new activity. Each call
 * refreshes the ad view, but listeners are registered and the mode restored only once. The menu
 * key toggles pausing during play, and pausing takes the ragdoll manipulator off touch input.
 */
package com.brarotra.bomb.game;

import android.view.KeyEvent;
import android.view.View;

import com.brarotra.bomb.entities.JuiceManager;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.scenes.MainMenuScene;
import com.brarotra.bomb.scenes.PlayingScene;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.bomber.MainActivity;
import com.brarotra.bomber.R;
import com.brarotra.framework.ConfigurationManager;
import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.touch.TouchManager;
import com.google.ads.GoogleAdView;

public class GameManager implements EventListener, TouchManager.KeyProcessor {

    public static final String Mode_CONFIG = "Mode";
    public static final String Thumbnail_CONFIG = "Thumbnail";
    public static final String Ghost_CONFIG = "Ghost";

    public static final GameManager instance = new GameManager();

    // juice 
    public static final JuiceManager bloodManager = new JuiceManager();

    private EventListenerUtil eventListenerUtil = new EventListenerUtil();

    private boolean isInitiated;
    private boolean isPausing;
    
    private MainActivity mainActivity; 

    private GoogleAdView adView;

    private Mode mode;

    private int difficulty;
    
    private GameManager() {
    }

    public void initiate(MainActivity mainActivity)
    {
        // The activity and ad view are replaced on every call, so they always belong to the latest
        // activity.
        this.mainActivity = mainActivity;
        getViews();
        showAds();

        if (!isInitiated)
        {
            addListeners();
            TouchManager.getInstace().add(this);
            // The stored ordinal must index Mode; it defaults to 0, which is Normal.
            setMode(Mode.values()[ConfigurationManager.getInstance().getInt(Mode_CONFIG, 0)]);
            isInitiated = true;
        }
        
        // The main menu opens only when no scene exists, so a repeat call keeps the current scene.
        if (SceneManager.instance.getCurrentScene() == null)
            SceneManager.instance.changeScene(new MainMenuScene());
    }

    @Override
    public void HandleEvent(AbstractEvent event) {
    }

    @Override
    public void flushKeys(int[] keys, int keyCount) {
        for (int i = 0; i < keyCount; i++)
        {
            switch (keys[i])
            {
            case KeyEvent.KEYCODE_MENU:
                // The menu key toggles pausing only while the playing scene is active and the top
                // UI reports play; other keys are ignored.
                if (PlayingScene.instance.isActive())
                {
                    if (TopUI.instance.isPlaying())
                        this.setPausing(!isPausing);
                }                
                
                break;
            }
        }
    }

    private void getViews()
    {
        adView = mainActivity.findViewById(R.id.adview);
    }

    public void showAds()
    {
        // The visibility change is posted to the activity's handler instead of being made on the
        // calling thread.
        mainActivity.getHandler().post(new Runnable() {

            @Override
            public void run() {
                adView.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void addListeners()
    {
        eventListenerUtil.addListener(this);
    }

    public void setPausing(boolean isPausing)
    {
        this.isPausing = isPausing;
        // Taking the manipulator off touch input stops it from getting touches while paused;
        // unpausing adds it back.
        if (isPausing)
            TouchManager.getInstace().remove(RagdollManipulator.instance);
        else
            TouchManager.getInstace().add(RagdollManipulator.instance);
    }

    public boolean isPausing()
    {
        return this.isPausing;
    }

    /**
     * mode stays null until initiate or setMode runs.
     */
    public int getGameModeIndex() { return mode.ordinal(); }

    public Mode getMode()
    {
        return mode;
    }

    public void setMode(Mode mode)
    {
        this.mode = mode;
        ConfigurationManager.getInstance().putInt(Mode_CONFIG, mode.ordinal());
    }
    
    public Mode nextMode()
    {
        int index = mode.ordinal();
        // Wraps around: M3 (ordinal 2) gives (2+1)%3 = 0, which is Normal; the new mode is saved
        // through setMode.
        index = (index + 1) % Mode.values().length;
        setMode(Mode.values()[index]);
        return mode;        
    }
    
    /**
     * Difficulty is kept in memory only, unlike mode.
     */
    public void setDifficulty(int difficulty) { this.difficulty = difficulty; }
    public int getDifficulty() { return difficulty; }

    public enum Mode
    {
        Normal,
        M2,
        M3
    }
}
