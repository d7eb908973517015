package com.brarotra.framework.scenes;

import com.brarotra.framework.entities.EntityManager;

/**
 * Stand-in for the maker's engine: changing the scene finishes the current one, cleans the
 * entities and starts the new one at once.
 */
public class SceneManager
{
    public static final SceneManager instance = new SceneManager();

    private Scene currentScene;

    public Scene getCurrentScene()
    {
        return currentScene;
    }

    public void changeScene(Scene scene)
    {
        if (currentScene != null)
            currentScene.finish();
        clean();
        currentScene = scene;
        scene.start();
    }

    /**
     * Disposes every entity that is not permanent; UI nodes are not entities and stay.
     */
    public void clean()
    {
        EntityManager.getInstance().clean();
    }
}
