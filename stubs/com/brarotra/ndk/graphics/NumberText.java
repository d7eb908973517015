package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native number text: keeps the number, its digits, font and place, and
 * draws nothing.
 */
public abstract class NumberText
{
    private final int maxDigits;
    private TextBuilder textBuilder;
    private int fontWidth, fontHeight, fontMargin;
    private String text = "";
    private float x, y;

    protected NumberText(int maxDigits)
    {
        this.maxDigits = maxDigits;
    }

    public void initiate(TextBuilder textBuilder, int fontWidth, int fontHeight, int fontMargin)
    {
        this.textBuilder = textBuilder;
        this.fontWidth = fontWidth;
        this.fontHeight = fontHeight;
        this.fontMargin = fontMargin;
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
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public void render()
    {
    }
}
