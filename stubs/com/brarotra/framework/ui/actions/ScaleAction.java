package com.brarotra.framework.ui.actions;

/**
 * Stand-in for the maker's engine: scales a sprite from one scale to another.
 */
public class ScaleAction extends UIAction
{
    private float from = 1f, to = 1f;

    public void setScale(float from, float to)
    {
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply(float progress)
    {
        ui.setScale(lerp(from, to, progress));
    }
}
