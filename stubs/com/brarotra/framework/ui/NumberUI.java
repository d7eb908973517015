package com.brarotra.framework.ui;

import com.brarotra.ndk.graphics.NumberText;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's engine: a UI node showing a number text at its place.
 */
public class NumberUI extends AbstractUI
{
    private NumberText text;

    public void setTexture(NumberText text)
    {
        this.text = text;
    }

    public NumberText getText()
    {
        return text;
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        text.render();
    }
}
