package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.SpriteUI;

/**
 * Stand-in for the maker's engine: runs another action a number of times in a row.
 */
public class RepeatAction extends UIAction
{
    private UIAction action;
    private int repeatCount;
    private int done;

    public void initiate(UIAction action, int repeatCount)
    {
        this.action = action;
        this.repeatCount = repeatCount;
    }

    public void setRepeatCount(int repeatCount)
    {
        this.repeatCount = repeatCount;
    }

    @Override
    public void start(SpriteUI ui)
    {
        done = 0;
        action.start(ui);
        super.start(ui);
    }

    @Override
    protected boolean advance()
    {
        action.update(time);
        time = 0;
        if (!action.isRunning())
        {
            done++;
            if (done >= repeatCount)
                return true;
            action.start(ui);
        }
        return false;
    }

    @Override
    protected void apply(float progress)
    {
    }
}
