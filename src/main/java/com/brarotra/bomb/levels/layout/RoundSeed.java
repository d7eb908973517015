/*
 * Seed whose random length sets both width and height, giving a square footprint.
 */
package com.brarotra.bomb.levels.layout;

public class RoundSeed extends Seed
{
    public RoundSeed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap)
    {
        super(type, minLength, maxLength, minGap, maxGap);
    }

    @Override
    public void setLength(int lengthUnit)
    {
        widthUnit = lengthUnit;
        heightUnit = lengthUnit;
    }
}
