package com.brarotra.framework.ui;

/**
 * Stand-in for the maker's engine: a UI node, as handed to callbacks.
 */
public interface UI
{
}
