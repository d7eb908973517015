package com.brarotra.bomb.activities;

import android.app.Activity;
import android.os.Bundle;

import com.brarotra.bomber.R;

/**
 * Tutorial screen: how to play, as plain text from R.string.tutorial_text.
 */
public class TutorialActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
    }
}
