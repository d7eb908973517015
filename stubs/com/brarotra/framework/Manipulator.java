package com.brarotra.framework;

import com.brarotra.framework.Skeleton.AbstractRenderable;

/**
 * Stand-in for the maker's engine: a renderable that TouchManager hands touch-downs to. It takes
 * touches and runs updateInternal only while not stopped; it starts stopped.
 */
public class Manipulator extends AbstractRenderable
{
    private boolean stopped = true;

    public void setStoped(boolean stopped)
    {
        this.stopped = stopped;
    }

    public boolean isStoped()
    {
        return stopped;
    }

    public void update(float elapsedTime)
    {
        if (!stopped)
            updateInternal(elapsedTime);
    }

    protected void updateInternal(float elapsedTime)
    {
    }

    public void handleTouchDown(int x, int y)
    {
        if (!stopped)
            touchDown(x, y);
    }

    protected void touchDown(int x, int y)
    {
    }
}
