package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;

/**
 * Stand-in for the maker's engine: an action that changes a sprite over its whole action time and
 * runs its bound callback once it ends.
 */
public abstract class UIAction
{
    protected SpriteUI ui;
    protected float wholeTime;
    protected float time;
    private boolean running;
    private Callback callback;

    public void setWholeActionTime(float wholeTime)
    {
        this.wholeTime = wholeTime;
    }

    public void bindCallback(Callback callback)
    {
        this.callback = callback;
    }

    public void start(SpriteUI ui)
    {
        this.ui = ui;
        time = 0;
        running = true;
        apply(0);
    }

    public boolean isRunning()
    {
        return running;
    }

    public void update(float elapsedTime)
    {
        if (!running)
            return;
        time += elapsedTime;
        if (advance())
        {
            running = false;
            if (callback != null)
                callback.excute(ui);
        }
    }

    /**
     * Applies the action at the current time; returns true once it has ended.
     */
    protected boolean advance()
    {
        boolean finished = time >= wholeTime;
        apply(finished ? 1f : time / wholeTime);
        return finished;
    }

    /**
     * Applies the action at a progress from 0 to 1.
     */
    protected abstract void apply(float progress);

    protected static float lerp(float from, float to, float progress)
    {
        return from + (to - from) * progress;
    }
}
