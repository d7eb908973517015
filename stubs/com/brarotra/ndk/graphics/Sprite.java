package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.altas.AltasTextureManager;

/**
 * Stand-in for the maker's native renderer: sprites keep their state and draw nothing. A sprite
 * has a texture (a drawable or an atlas region) and a size; an atlas region id gives it the
 * region's size while no size has been set yet. flush would hand the queued sprites to GL; here
 * there is nothing to hand on.
 */
public class Sprite
{
    protected int texId;
    protected float width, height;

    public static void flush(boolean keepBlend)
    {
    }

    public void setTexId(int texId)
    {
        this.texId = texId;
        if (width == 0 && height == 0 && AltasTextureManager.isAltasId(texId))
        {
            AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(texId);
            setSize(region.getWidth(), region.getHeight());
        }
    }

    public int getTexId()
    {
        return texId;
    }

    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }
}
