package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native renderer: a screen-space sprite (drawn with the OES draw-texture
 * extension on a device) that keeps its texture, size and colour, and draws nothing.
 * Positions are centres; setLeftTop and setRect take the top-left corner.
 */
public class OESSprite extends Sprite
{
    public static final int InverseX = 1;

    private float alpha = 1f;

    public Texture getTexture()
    {
        return TextureManager.getInstance().getTexture(texId);
    }

    public void setAltasTexCoords(int x, int y, int width, int height)
    {
        getTexture().setAltasTexCoords(x, y, width, height);
    }

    public void setPosition(float x, float y)
    {
    }

    public void setLeftTop(float left, float top)
    {
    }

    public void setRect(float left, float top, float width, float height)
    {
        setSize(width, height);
    }

    public void setColor(float alpha)
    {
        this.alpha = alpha;
    }

    public float getAlpha()
    {
        return alpha;
    }

    public void setMappingType(int mappingType)
    {
    }

    public void drawOES()
    {
    }
}
