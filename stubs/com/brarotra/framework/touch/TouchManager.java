package com.brarotra.framework.touch;

import android.view.MotionEvent;

import com.brarotra.framework.Manipulator;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.TapEvent;

import java.util.ArrayList;

/**
 * Stand-in for the maker's engine: touches and keys from the activity wait until the frame
 * flushes them. A touch-down goes to every added Manipulator; a touch-up becomes a SingleTap
 * event; key codes go to every KeyProcessor. Adding one twice changes nothing.
 */
public class TouchManager
{
    public interface KeyProcessor
    {
        void flushKeys(int[] keys, int keyCount);
    }

    private static final TouchManager instance = new TouchManager();

    private final ArrayList<Manipulator> manipulators = new ArrayList<Manipulator>();
    private final ArrayList<KeyProcessor> keyProcessors = new ArrayList<KeyProcessor>();
    private final ArrayList<int[]> touches = new ArrayList<int[]>();
    private final ArrayList<Integer> keys = new ArrayList<Integer>();

    public static TouchManager getInstace()
    {
        return instance;
    }

    public void add(Manipulator manipulator)
    {
        if (!manipulators.contains(manipulator))
            manipulators.add(manipulator);
    }

    public void remove(Manipulator manipulator)
    {
        manipulators.remove(manipulator);
    }

    public void add(KeyProcessor keyProcessor)
    {
        if (!keyProcessors.contains(keyProcessor))
            keyProcessors.add(keyProcessor);
    }

    public boolean contains(Manipulator manipulator)
    {
        return manipulators.contains(manipulator);
    }

    public synchronized void onTouchEvent(MotionEvent event)
    {
        touches.add(new int[] { event.getActionMasked(), (int) event.getX(), (int) event.getY() });
    }

    public synchronized void onKey(int keyCode)
    {
        keys.add(keyCode);
    }

    public void flush()
    {
        ArrayList<int[]> touchList;
        int[] keyCodes;
        synchronized (this)
        {
            touchList = new ArrayList<int[]>(touches);
            touches.clear();
            keyCodes = new int[keys.size()];
            for (int i = 0; i < keyCodes.length; i++)
                keyCodes[i] = keys.get(i);
            keys.clear();
        }

        for (int[] touch : touchList)
        {
            if (touch[0] == MotionEvent.ACTION_DOWN)
            {
                for (Manipulator manipulator : new ArrayList<Manipulator>(manipulators))
                    manipulator.handleTouchDown(touch[1], touch[2]);
            }
            else if (touch[0] == MotionEvent.ACTION_UP)
                EventManager.getInstance().postEvent(new TapEvent(touch[1], touch[2]));
        }

        if (keyCodes.length > 0)
        {
            for (KeyProcessor keyProcessor : new ArrayList<KeyProcessor>(keyProcessors))
                keyProcessor.flushKeys(keyCodes, keyCodes.length);
        }
    }
}
