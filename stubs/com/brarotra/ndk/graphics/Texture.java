package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.altas.AltasTextureManager;

/**
 * Stand-in for the maker's native renderer: a texture keeps its GL parameters and its atlas
 * window; nothing is uploaded. A texture made from an atlas region id knows the region's size.
 */
public class Texture
{
    private final int id;
    private int[] glPara = new int[4];
    private int altasX, altasY, altasWidth, altasHeight;
    private boolean bound;

    public Texture(int id)
    {
        this.id = id;
        if (AltasTextureManager.isAltasId(id))
        {
            AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(id);
            setAltasTexCoords(region.getX(), region.getY(), region.getWidth(), region.getHeight());
        }
    }

    public int getId()
    {
        return id;
    }

    public void setGLPara(int minFilter, int magFilter, int wrapS, int wrapT)
    {
        glPara = new int[] { minFilter, magFilter, wrapS, wrapT };
    }

    public void setAltasTexCoords(int x, int y, int width, int height)
    {
        altasX = x;
        altasY = y;
        altasWidth = width;
        altasHeight = height;
    }

    public void bindTexture()
    {
        bound = true;
    }

    public int getAltasWidth()
    {
        return altasWidth;
    }

    public int getAltasHeight()
    {
        return altasHeight;
    }
}
