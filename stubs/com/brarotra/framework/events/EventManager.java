package com.brarotra.framework.events;

import com.brarotra.framework.Skeleton.EventListenerUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Stand-in for the maker's engine: posted events wait in a queue until the frame dispatches them;
 * each listener gets only the types its EventListenerUtil named (none named means all). Events
 * posted while dispatching are dispatched in the same frame.
 */
public class EventManager
{
    private static final EventManager instance = new EventManager();

    private final LinkedList<AbstractEvent> queue = new LinkedList<AbstractEvent>();
    private final ArrayList<EventListenerUtil> utils = new ArrayList<EventListenerUtil>();

    public static EventManager getInstance()
    {
        return instance;
    }

    public synchronized void postEvent(EventType type)
    {
        postEvent(new AbstractEvent(type));
    }

    public synchronized void postEvent(AbstractEvent event)
    {
        queue.add(event);
    }

    public void addUtil(EventListenerUtil util)
    {
        if (!utils.contains(util))
            utils.add(util);
    }

    public void dispatchEvents()
    {
        AbstractEvent event;
        while ((event = poll()) != null)
        {
            for (EventListenerUtil util : new ArrayList<EventListenerUtil>(utils))
                util.dispatch(event);
        }
    }

    private synchronized AbstractEvent poll()
    {
        return queue.poll();
    }
}
