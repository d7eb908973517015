package com.brarotra.framework.ui.actions;

/**
 * Stand-in for the maker's engine: moves a sprite from its start to its end.
 */
public class MoveAction extends UIAction
{
    private float startX, startY, endX, endY;

    public void setStart(float x, float y)
    {
        startX = x;
        startY = y;
    }

    public void setEnd(float x, float y)
    {
        endX = x;
        endY = y;
    }

    @Override
    protected void apply(float progress)
    {
        ui.setPosition(lerp(startX, endX, progress), lerp(startY, endY, progress));
    }
}
