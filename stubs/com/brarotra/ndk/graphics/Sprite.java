package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native renderer: sprites keep their state and draw nothing. flush would
 * hand the queued sprites to GL; here there is nothing to hand on.
 */
public class Sprite
{
    public static void flush(boolean keepBlend)
    {
    }
}
