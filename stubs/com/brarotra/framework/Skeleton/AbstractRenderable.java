package com.brarotra.framework.Skeleton;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's engine: a renderable with a priority that is drawn every frame while
 * visible.
 */
public class AbstractRenderable implements Renderable
{
    private PRIORITY priority = PRIORITY.NORMAL;

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
    }

    @Override
    public PRIORITY getPriority()
    {
        return priority;
    }

    public void setPriority(PRIORITY priority)
    {
        this.priority = priority;
    }

    public void setVisible(boolean visible)
    {
        if (visible)
            GraphicsManager.getInstance().addRenderable(this);
        else
            GraphicsManager.getInstance().removeRenderable(this);
    }

    public boolean isVisible()
    {
        return GraphicsManager.getInstance().isVisible(this);
    }
}
