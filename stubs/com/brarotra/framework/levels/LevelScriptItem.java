package com.brarotra.framework.levels;

/**
 * Stand-in for the maker's engine: what a NodeParser may hand back for a node.
 */
public interface LevelScriptItem
{
}
