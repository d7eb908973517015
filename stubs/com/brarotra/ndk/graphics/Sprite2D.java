/*
 * Copies keep texture and size; setHeightConstrainProportion scales width by the atlas region's
 * aspect ratio, and every other call does nothing.
 */
package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.altas.AltasTextureManager;

/**
 * Stand-in for the maker's native renderer: a sprite keeps its texture and size, and render draws
 * nothing.
 */
public class Sprite2D extends Sprite
{
    public Sprite2D()
    {
    }

    public Sprite2D(Sprite2D other)
    {
        texId = other.texId;
        width = other.width;
        height = other.height;
    }

    public void setHeightConstrainProportion(float height)
    {
        AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(texId);
        setSize(height * region.getWidth() / region.getHeight(), height);
    }

    public void setPosition(float x, float y)
    {
    }

    public void setPosition(float x, float y, float angle)
    {
    }

    public void setScale(float scale)
    {
    }

    public void setAlpha(float alpha)
    {
    }

    public void setColor(float r, float g, float b, float a)
    {
    }

    public void setTexCoords(float left, float top, float right, float bottom)
    {
    }

    public void render(float elapsedTime)
    {
    }
}
