package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native number text whose digits end at its position.
 */
public class RightAlignedNumberText extends NumberText
{
    public RightAlignedNumberText(int maxDigits)
    {
        super(maxDigits);
    }

    public void setNumber(int number)
    {
        setText(Integer.toString(number));
    }
}
