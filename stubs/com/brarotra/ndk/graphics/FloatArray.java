package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native float buffer: a plain float array.
 */
public class FloatArray
{
    private final float[] values;

    public FloatArray(int size)
    {
        values = new float[size];
    }

    public void set(float value, int index)
    {
        values[index] = value;
    }

    public float get(int index)
    {
        return values[index];
    }
}
