package com.brarotra.framework.Skeleton;

import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Stand-in for the maker's engine: subscribes listeners to the event types it names (all types
 * when none is named). Adding a listener twice changes nothing; one removal takes it out.
 */
public class EventListenerUtil
{
    private final EnumSet<EventType> types = EnumSet.noneOf(EventType.class);
    private final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

    public void addEventType(EventType type)
    {
        types.add(type);
    }

    public void addListener(EventListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
        EventManager.getInstance().addUtil(this);
    }

    public void removeListener(EventListener listener)
    {
        listeners.remove(listener);
    }

    public void dispatch(AbstractEvent event)
    {
        if (!types.isEmpty() && !types.contains(event.getType()))
            return;
        for (EventListener listener : new ArrayList<EventListener>(listeners))
        {
            // A listener removed by an earlier one in this dispatch is skipped.
            if (listeners.contains(listener))
                listener.HandleEvent(event);
        }
    }
}
