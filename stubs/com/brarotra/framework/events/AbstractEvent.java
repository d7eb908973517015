package com.brarotra.framework.events;

/**
 * Stand-in for the maker's engine: an event of one type.
 */
public class AbstractEvent
{
    private final EventType type;

    public AbstractEvent(EventType type)
    {
        this.type = type;
    }

    public EventType getType()
    {
        return type;
    }
}
