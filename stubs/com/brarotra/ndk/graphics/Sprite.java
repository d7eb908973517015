package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native renderer: sprites keep their state and draw nothing. flush would
 * hand the queued sprites to GL; here it only counts the calls.
 */
public class Sprite
{
    private static int flushCount;

    public static void flush(boolean keepBlend)
    {
        flushCount++;
    }

    public static int getFlushCount()
    {
        return flushCount;
    }
}
