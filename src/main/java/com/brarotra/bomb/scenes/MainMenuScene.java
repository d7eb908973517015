/*
 * Runs the main menu scene. start plays the opening sound, unpauses physics, creates a background,
 * starts the menu UI and registers as a listener. finish pauses physics, finishes the UI and
 * unregisters.
 */
package com.brarotra.bomb.scenes;

import com.brarotra.bomb.entities.Background;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomb.ui.MainMenuUI;
import com.brarotra.framework.Skeleton.AbstractListener;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.Scene;

public class MainMenuScene extends AbstractListener implements Scene
{
    private MainMenuUI mainMenuUI;

    public MainMenuScene()
    {
        mainMenuUI = new MainMenuUI();
    }

    @Override
    public void finish()
    {
        PhysicsManager.instance.setStoped(true);
        mainMenuUI.finish();
        removeListener();
    }

    @Override
    public void start()
    {
        SoundManager.instance.opening(true);
        
        PhysicsManager.instance.setStoped(false);

        new Background();

        this.mainMenuUI.start();

        addListener();
    }

    /**
     * Events arrive only between start and finish, and each one is ignored.
     */
    @Override
    public void HandleEvent(AbstractEvent e) {
    }
}
