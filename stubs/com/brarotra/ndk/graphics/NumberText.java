package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native number text: keeps the number's digits and draws nothing.
 */
public abstract class NumberText
{
    private final int maxDigits;
    private String text = "";

    protected NumberText(int maxDigits)
    {
        this.maxDigits = maxDigits;
    }

    public void initiate(TextBuilder textBuilder, int fontWidth, int fontHeight, int fontMargin)
    {
    }

    protected void setText(String text)
    {
        this.text = text.length() > maxDigits ? text.substring(text.length() - maxDigits) : text;
    }

    public String getText()
    {
        return text;
    }

    public void setPosition(float x, float y)
    {
    }

    public void render()
    {
    }
}
