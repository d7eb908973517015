/*
 * Seed for a horizontal bar one grid unit tall whose random length sets its width.
 */
package com.brarotra.bomb.levels.layout;

public class HorizontalStickSeed extends Seed
{
    public HorizontalStickSeed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap)
    {
        super(type, minLength, maxLength, minGap, maxGap);
        heightUnit = 1;
    }

    @Override
    public void setLength(int lengthUnit)
    {
        widthUnit = lengthUnit;
    }
}
