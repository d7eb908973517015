package com.brarotra.framework.ui.buttons;

import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.Callback;

/**
 * Stand-in for the maker's engine: a group of buttons that answers taps while faded in (as it is
 * when built). A hit posts a Button event, runs the group's triggered callback, then the button's
 * function callback.
 */
public class ButtonGroup extends AbstractUI
{
    private boolean fadedIn = true;
    private Callback triggeredCallback;

    public void setTriggeredCallback(Callback callback)
    {
        triggeredCallback = callback;
    }

    public void fadeIn()
    {
        fadedIn = true;
        for (AbstractUI child : getChildren())
        {
            if (child instanceof ScaleButton)
                ((ScaleButton) child).fadeIn();
        }
    }

    public void fadeOut()
    {
        fadedIn = false;
    }

    public void hitTest(float x, float y)
    {
        if (!fadedIn)
            return;
        for (AbstractUI child : getChildren())
        {
            if (child instanceof ScaleButton && ((ScaleButton) child).hitTest(x, y))
            {
                ScaleButton button = (ScaleButton) child;
                EventManager.getInstance().postEvent(EventType.Button);
                if (triggeredCallback != null)
                    triggeredCallback.excute(button);
                button.fire();
                return;
            }
        }
    }
}
