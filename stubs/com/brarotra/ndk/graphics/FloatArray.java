package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native float buffer: nothing reads it back, so it keeps nothing.
 */
public class FloatArray
{
    public FloatArray(int size)
    {
    }

    public void set(float value, int index)
    {
    }
}
