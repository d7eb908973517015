package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's view: a plain empty View; no ad is fetched or shown.
 */
public class GoogleAdView extends View
{
    public GoogleAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
