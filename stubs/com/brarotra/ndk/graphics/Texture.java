package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.altas.AltasTextureManager;

/**
 * Stand-in for the maker's native renderer: a texture keeps its atlas window's size; nothing is
 * uploaded. A texture made from an atlas region id knows the region's size.
 */
public class Texture
{
    private int altasWidth, altasHeight;

    public Texture(int id)
    {
        if (AltasTextureManager.isAltasId(id))
        {
            AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(id);
            altasWidth = region.getWidth();
            altasHeight = region.getHeight();
        }
    }

    public void setGLPara(int minFilter, int magFilter, int wrapS, int wrapT)
    {
    }

    public void setAltasTexCoords(int x, int y, int width, int height)
    {
        altasWidth = width;
        altasHeight = height;
    }

    public void bindTexture()
    {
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
