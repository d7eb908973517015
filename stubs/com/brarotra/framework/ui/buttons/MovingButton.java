package com.brarotra.framework.ui.buttons;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's engine: a button that slides from its start to its end each time its
 * group fades in.
 */
public class MovingButton extends ScaleButton
{
    private float startX, startY, endX, endY;
    private float movingTime;
    private float time;

    public void setMovingInfo(float startX, float startY, float endX, float endY)
    {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        setPosition(startX, startY);
    }

    public void setMovingTime(float movingTime)
    {
        this.movingTime = movingTime;
    }

    @Override
    public void fadeIn()
    {
        time = 0;
        setPosition(startX, startY);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        if (time < movingTime)
        {
            time = Math.min(movingTime, time + elapsedTime);
            float progress = time / movingTime;
            setPosition(startX + (endX - startX) * progress, startY + (endY - startY) * progress);
        }
        super.render(gl, elapsedTime);
    }
}
