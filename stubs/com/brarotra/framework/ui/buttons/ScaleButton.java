package com.brarotra.framework.ui.buttons;

import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;

/**
 * Stand-in for the maker's engine: a sprite button with a function callback and a hit area scaled
 * from its rectangle.
 */
public class ScaleButton extends SpriteUI
{
    private Callback functionCallback;
    private float hitTestScale = 1f;

    public void setFunctionCallback(Callback callback)
    {
        functionCallback = callback;
    }

    public void setHitTestScale(float hitTestScale)
    {
        this.hitTestScale = hitTestScale;
    }

    public void setTexId(int texId)
    {
        this.texId = texId;
        texture.setTexId(texId);
    }

    public boolean hitTest(float x, float y)
    {
        return contains(x, y, hitTestScale);
    }

    public void fire()
    {
        if (functionCallback != null)
            functionCallback.excute(this);
    }

    /**
     * Called when the button's group fades in.
     */
    public void fadeIn()
    {
    }
}
