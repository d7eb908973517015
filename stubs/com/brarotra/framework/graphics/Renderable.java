package com.brarotra.framework.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's engine: something drawn every frame, in PRIORITY order (LOWEST first,
 * so HIGHEST ends on top).
 */
public interface Renderable
{
    enum PRIORITY
    {
        LOWEST,
        LOW,
        NORMAL,
        HIGH,
        HIGHEST
    }

    void render(GL10 gl, float elapsedTime);

    PRIORITY getPriority();
}
