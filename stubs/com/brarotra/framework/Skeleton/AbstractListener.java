package com.brarotra.framework.Skeleton;

import com.brarotra.framework.events.EventListener;

/**
 * Stand-in for the maker's engine: a listener that subscribes itself to every event type.
 */
public abstract class AbstractListener implements EventListener
{
    private final EventListenerUtil eventListenerUtil = new EventListenerUtil();

    public void addListener()
    {
        eventListenerUtil.addListener(this);
    }

    public void removeListener()
    {
        eventListenerUtil.removeListener(this);
    }
}
