package com.brarotra.framework.ui;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;

/**
 * Stand-in for the maker's engine: a UI node that can be drawn on its own, with a priority, while
 * visible.
 */
public class RenderCompositableNode extends AbstractUI implements Renderable
{
    private PRIORITY priority = PRIORITY.NORMAL;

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
}
