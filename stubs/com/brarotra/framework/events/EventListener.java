package com.brarotra.framework.events;

/**
 * Stand-in for the maker's engine: receives dispatched events.
 */
public interface EventListener
{
    void HandleEvent(AbstractEvent event);
}
