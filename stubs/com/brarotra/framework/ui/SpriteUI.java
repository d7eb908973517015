package com.brarotra.framework.ui;

import com.brarotra.framework.graphics.altas.AltasTextureManager;
import com.brarotra.framework.ui.actions.UIAction;
import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's engine: a UI node showing one atlas region, sized from the region, with
 * a scale and an optional action.
 */
public class SpriteUI extends RenderCompositableNode
{
    protected OESSprite texture = new OESSprite();
    protected float width, height;
    protected int texId;
    private float scale = 1f;
    private UIAction action;

    public void initiateByWidth(int texId, float width)
    {
        AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(texId);
        initiate(texId, width, width * region.getHeight() / region.getWidth());
    }

    public void initiateByHeight(int texId, float height)
    {
        AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(texId);
        initiate(texId, height * region.getWidth() / region.getHeight(), height);
    }

    public void initiateByPixelRate(int texId, float pixelRate)
    {
        AltasTextureManager.AltasResource region = AltasTextureManager.getInstance().getAltasResource(texId);
        initiate(texId, region.getWidth() * pixelRate, region.getHeight() * pixelRate);
    }

    public void initiate(int texId, float width, float height)
    {
        this.texId = texId;
        texture.setTexId(texId);
        setSize(width, height);
    }

    public int getTexId()
    {
        return texId;
    }

    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;
        texture.setSize(width * scale, height * scale);
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
        texture.setSize(width * scale, height * scale);
    }

    public float getScale()
    {
        return scale;
    }

    public void setLeftTop(float left, float top)
    {
        setPosition(left + width * 0.5f, top + height * 0.5f);
    }

    public OESSprite getTexture()
    {
        return texture;
    }

    public void setAction(UIAction action)
    {
        this.action = action;
    }

    public void startAction()
    {
        if (action != null)
            action.start(this);
    }

    @Override
    public void updateAction(float elapsedTime)
    {
        if (action != null)
            action.update(elapsedTime);
    }

    /**
     * Whether the screen point lies in the scaled rectangle, widened by hitScale.
     */
    public boolean contains(float px, float py, float hitScale)
    {
        float halfWidth = width * scale * hitScale * 0.5f;
        float halfHeight = height * scale * hitScale * 0.5f;
        return Math.abs(px - actualX) <= halfWidth && Math.abs(py - actualY) <= halfHeight;
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        texture.drawOES();
        renderChildren(gl, elapsedTime);
    }
}
