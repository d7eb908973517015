package com.brarotra.framework.events;

/**
 * Stand-in for the maker's engine: the event types the game posts and listens for.
 */
public enum EventType
{
    Button,
    LevelFinished,
    LevelFailed,
    Restart,
    SingleTap
}
