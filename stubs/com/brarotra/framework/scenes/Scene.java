package com.brarotra.framework.scenes;

/**
 * Stand-in for the maker's engine: a scene is started when it becomes current and finished when
 * another one replaces it.
 */
public interface Scene
{
    void start();

    void finish();
}
