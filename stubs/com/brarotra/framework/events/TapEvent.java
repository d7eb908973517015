package com.brarotra.framework.events;

/**
 * Stand-in for the maker's engine: a single tap at screen pixels.
 */
public class TapEvent extends AbstractEvent
{
    private final float x, y;

    public TapEvent(float x, float y)
    {
        super(EventType.SingleTap);
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }
}
