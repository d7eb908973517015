package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.altas.AltasTextureManager;

/**
 * Stand-in for the maker's native renderer: a sprite keeps its texture, place, size, scale and
 * colour, and render draws nothing.
 */
public class Sprite2D extends Sprite
{
    private float x, y, angle;
    private float scale = 1f;
    private float r = 1f, g = 1f, b = 1f, a = 1f;
    private float[] texCoords = new float[4];

    public Sprite2D()
    {
    }

    public Sprite2D(Sprite2D other)
    {
        texId = other.texId;
        x = other.x;
        y = other.y;
        angle = other.angle;
        width = other.width;
        height = other.height;
        scale = other.scale;
        r = other.r;
        g = other.g;
        b = other.b;
        a = other.a;
    }

    public void setHeightConstrainProportion(float height)
    {
        AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(texId);
        setSize(height * region.getWidth() / region.getHeight(), height);
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void setPosition(float x, float y, float angle)
    {
        setPosition(x, y);
        this.angle = angle;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public float getAngle()
    {
        return angle;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public float getScale()
    {
        return scale;
    }

    public void setAlpha(float alpha)
    {
        a = alpha;
    }

    public float getAlpha()
    {
        return a;
    }

    public void setColor(float r, float g, float b, float a)
    {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public void setTexCoords(float left, float top, float right, float bottom)
    {
        texCoords[0] = left;
        texCoords[1] = top;
        texCoords[2] = right;
        texCoords[3] = bottom;
    }

    public void render(float elapsedTime)
    {
    }
}
