package com.brarotra.framework.ui;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Stand-in for the maker's engine: holds the main activity for the game's code that needs a
 * context or resources.
 */
public class UIUtility
{
    private static Activity mainActivity;

    public static void setMainActivity(Activity activity)
    {
        mainActivity = activity;
    }

    public static Activity getMainAcitvity()
    {
        return mainActivity;
    }

    public static Resources getResources()
    {
        return mainActivity.getResources();
    }
}
