package com.brarotra.framework.math;

/**
 * Stand-in for the maker's engine: a mutable 2D vector with public components.
 */
public class Vector2
{
    public float X;
    public float Y;

    public void set(float x, float y)
    {
        X = x;
        Y = y;
    }

    public void setZero()
    {
        X = 0;
        Y = 0;
    }

    public void add(float x, float y)
    {
        X += x;
        Y += y;
    }

    public float getLength()
    {
        return (float) Math.sqrt(X * X + Y * Y);
    }

    /**
     * The direction in radians, atan2(Y, X).
     */
    public float getAngle()
    {
        return (float) Math.atan2(Y, X);
    }

    /**
     * Turns the vector by angle radians (towards +Y for a positive angle).
     */
    public void RotateVector(float angle)
    {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float x = X * cos - Y * sin;
        Y = X * sin + Y * cos;
        X = x;
    }
}
