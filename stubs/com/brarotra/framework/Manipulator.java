package com.brarotra.framework;

import com.brarotra.framework.Skeleton.AbstractRenderable;

/**
 * Stand-in for the maker's engine: a renderable that TouchManager hands touch-downs to. It takes
 * touches and runs updateInternal only while not stopped; it starts stopped.
 */
public class Manipulator extends AbstractRenderable
{
    private boolean isStoped = true;

    public void setStoped(boolean isStoped)
    {
        this.isStoped = isStoped;
    }

    public boolean isStoped()
    {
        return isStoped;
    }

    public void update(float elapsedTime)
    {
        if (!isStoped)
            updateInternal(elapsedTime);
    }

    protected void updateInternal(float elapsedTime)
    {
    }

    public void handleTouchDown(int x, int y)
    {
        if (!isStoped)
            touchDown(x, y);
    }

    protected void touchDown(int x, int y)
    {
    }
}
