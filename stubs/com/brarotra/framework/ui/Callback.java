package com.brarotra.framework.ui;

/**
 * Stand-in for the maker's engine: run when a button is hit or an action ends.
 */
public interface Callback
{
    void excute(UI ui);
}
