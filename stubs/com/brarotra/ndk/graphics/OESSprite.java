package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native renderer: a screen-space sprite (drawn with the OES draw-texture
 * extension on a device) that keeps its texture, rectangle, colour and mapping, and draws nothing.
 * Positions are centres; setLeftTop and setRect take the top-left corner.
 */
public class OESSprite extends Sprite
{
    public static final int Normal = 0;
    public static final int InverseX = 1;

    private float x, y;
    private float alpha = 1f;
    private int mappingType = Normal;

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
        this.x = x;
        this.y = y;
    }

    public void setLeftTop(float left, float top)
    {
        setPosition(left + width * 0.5f, top + height * 0.5f);
    }

    public void setRect(float left, float top, float width, float height)
    {
        setSize(width, height);
        setLeftTop(left, top);
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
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
        this.mappingType = mappingType;
    }

    public void drawOES()
    {
    }
}
