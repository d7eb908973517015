package com.brarotra.framework.graphics;

/**
 * Stand-in for the maker's engine: a camera that scrolls vertically. X stays at the screen's
 * centre; Y is the centre of the view in world units (y grows down).
 */
public class Camera2D
{
    private float cameraY = GraphicsManager.screenHeight() * 0.5f;

    public float getCameraX()
    {
        return GraphicsManager.screenWidth() * 0.5f;
    }

    public float getCameraY()
    {
        return cameraY;
    }

    public void setCameraY(float cameraY)
    {
        this.cameraY = cameraY;
    }

    public float getCameraTop()
    {
        return cameraY - GraphicsManager.screenHeight() * 0.5f;
    }

    public float getCameraBottom()
    {
        return cameraY + GraphicsManager.screenHeight() * 0.5f;
    }

    public void setUpdateBounds(boolean updateBounds)
    {
    }
}
