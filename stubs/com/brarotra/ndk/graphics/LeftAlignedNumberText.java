package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native number text whose digits start at its position; a float is shown
 * as a whole number.
 */
public class LeftAlignedNumberText extends NumberText
{
    public LeftAlignedNumberText(int maxDigits)
    {
        super(maxDigits);
    }

    public void setNumber(float number)
    {
        setText(Integer.toString((int) number));
    }
}
