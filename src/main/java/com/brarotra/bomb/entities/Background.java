/*
 * Draws a full-screen backdrop that scrolls vertically with the game camera, plus a strip of
 * spikes along the bottom edge of the screen. Both sprites are static and shared by every
 * Background instance, so next() and any constructor change the texture that all instances draw.
 * Each render reads the camera's current Y, maps its travel since construction onto a window
 * within a 1024-pixel-tall texture column, and then draws the spikes over it.
 */
package com.brarotra.bomb.entities;

import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.R;
import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public class Background extends RenderableEntity
{
    private static final int columnHeight = 1024;
    private static final int texWidth = 479;
    private static final int screenWidth = GraphicsManager.screenWidth();
    private static final int screenHeight = GraphicsManager.screenHeight();
    /**
     * Height of the texture window that matches the screen aspect for a 479-wide slice; for
     * example, an aspect of 0.6 gives (int)(479 / 0.6) = 798.
     */
    private static final int texHeight = (int) (texWidth / GraphicsManager.aspect());
    private static final OESSprite backgroundSprite = new OESSprite();
    private static final OESSprite spikeSprite = new OESSprite();

    public static int[] ids =
    { R.drawable.background, R.drawable.background1, R.drawable.background2, R.drawable.background3 };
    private static int resIndex = 0;

    public static void next()
    {
        // Cycles through ids and wraps from the last entry back to 0, then swaps the shared
        // sprite's texture at once.
        resIndex = resIndex + 1;
        if (resIndex >= ids.length)
            resIndex = 0;
        backgroundSprite.setTexId(ids[resIndex]);
    }

    private final float initialCameraY = RagdollManipulator.camera.getCameraY();
    /**
     * Maps the camera's travel from its starting Y down to the minimum camera Y onto 1.2 times the
     * texture height left above the first window, so the window reaches the top before the camera
     * reaches its minimum.
     */
    private final float backgroundScale = 1.2f * (columnHeight - texHeight) / (initialCameraY - RagdollManipulator.instance.getMinCameraY());

    public Background()
    {
        backgroundSprite.setTexId(ids[resIndex]);

        int spikeHeight = (int) (screenWidth * 0.08f);
        spikeSprite.setTexId(R.drawable.spiker);
        spikeSprite.getTexture().setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
        // Integer division gives the number of 32-pixel tiles across the screen; with GL_REPEAT
        // horizontally the spike image tiles, e.g. 720 / 57 = 12 tiles, so u runs to 384.
        spikeSprite.setAltasTexCoords(0, 0, screenWidth / spikeHeight * 32, 32);
        spikeSprite.setSize(screenWidth, spikeHeight);
        // Pins the spike strip to the bottom edge of the screen.
        spikeSprite.setLeftTop(0, screenHeight - spikeSprite.getHeight());

        setPriority(Renderable.PRIORITY.LOWEST);
        setVisible(true);
    }

    @Override
    public void update(float elapsedTime)
    {
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        float cameraY = RagdollManipulator.camera.getCameraY();
        // When the camera is at its starting Y, top equals texHeight, so the window sits at the
        // bottom of the column; it rises as the camera drops.
        int top = (int) ((initialCameraY - cameraY) * backgroundScale + texHeight);
        int altasTop = columnHeight - top - 1;
        // Clamps at the top of the column so the window never samples above the texture once the
        // camera has moved far enough.
        if (altasTop < 0)
        {
            altasTop = 0;
        }
        backgroundSprite.setAltasTexCoords(0, altasTop, texWidth, texHeight);
        backgroundSprite.setRect(0, 0, screenWidth, screenHeight);
        backgroundSprite.drawOES();
        spikeSprite.drawOES();
    }
}
