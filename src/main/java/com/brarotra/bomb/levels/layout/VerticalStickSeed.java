/*
 * Seed for a vertical bar one unit wide whose random length sets its height.
 */
package com.brarotra.bomb.levels.layout;

import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.framework.math.MathUtils;

public class VerticalStickSeed extends Seed
{
    public VerticalStickSeed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap)
    {
        super(type, minLength, maxLength, minGap, maxGap);
        widthUnit = 1;
    }

    @Override
    public void setLength(int lengthUnit)
    {
        heightUnit = lengthUnit;
    }

    @Override
    public boolean isNearBy(int previousCenterXUnit)
    {
        // Uses a fixed span of 15 units in place of maxLength. The side setters below keep the bar
        // further in from the edges than the base Seed does.
        return Math.abs(centerXUnit - previousCenterXUnit) < 15;
    }

    @Override
    public void setLeftSide()
    {
        centerXUnit = widthUnit / 2 + MathUtils.randomInt(3, 6);
    }

    @Override
    public void setRightSide()
    {
        centerXUnit = ItemNode.GridCount - widthUnit / 2 - MathUtils.randomInt(2, 5);
    }
}
