package com.brarotra.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's engine: the game's settings, kept in the SharedPreferences named
 * "bomber". MainActivity calls initiate(Context) at start; every change is written at once.
 */
public class ConfigurationManager
{
    private static final String PREFERENCES_NAME = "bomber";

    private static ConfigurationManager instance;

    private final SharedPreferences preferences;

    private ConfigurationManager(Context context)
    {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void initiate(Context context)
    {
        instance = new ConfigurationManager(context);
    }

    /**
     * @return the manager made by the last initiate(Context), null before it
     */
    public static ConfigurationManager getInstance()
    {
        return instance;
    }

    public int getInt(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value)
    {
        preferences.edit().putInt(key, value).apply();
    }
}
