/*
 * Places one item on a grid of ItemNode.GridCount columns, tracking its center and size in units.
 * random() sizes it and sets it one random gap from a given top unit. SeedLayoutGenerator then
 * adjusts it with the side and unit setters, and create() turns it into a LayoutItem.
 */
package com.brarotra.bomb.levels.layout;

import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.framework.math.MathUtils;

public abstract class Seed
{
    /**
     * Shared by all seeds; create() rewrites all four unit fields before each use.
     */
    protected static ItemNode itemNode = new ItemNode();

    public final LayoutItem.Type type;
    public final int  minLength;
    public final int  maxLength;
    public final int  minGap;
    public final int  maxGap;

    protected int     centerXUnit;
    protected int     centerYUnit;
    protected int     widthUnit;
    protected int     heightUnit;

    public Seed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap)
    {
        this.type = type;
        this.minLength = minLength;
        this.maxLength = maxLength;

        this.minGap = minGap;
        this.maxGap = maxGap;
    }

    public void random(int previousTopUnit)
    {
        setLength(MathUtils.randomInt(minLength, maxLength + 1));
        int margin = ItemNode.GridCount - widthUnit;
        centerXUnit = MathUtils.randomInt(margin) + widthUnit / 2;
        // The center X is drawn so the width fits inside the grid. The bottom lands one gap short
        // of previousTopUnit: top 20, height 4, gap 3 gives center 15 and bottom 17.
        centerYUnit = previousTopUnit - (heightUnit / 2 + MathUtils.randomInt(minGap, maxGap));
    }

    public boolean isNearBy(int previousCenterXUnit)
    {
        // Counts as near when the centers are closer than maxLength units.
        return Math.abs(centerXUnit - previousCenterXUnit) < maxLength;
    }

    public void setLeftSide()
    {
        centerXUnit = widthUnit / 2 + MathUtils.randomInt(0, 3);
    }

    public void setRightSide()
    {
        centerXUnit = ItemNode.GridCount - widthUnit / 2 + MathUtils.randomInt(-2, 1);
    }

    public void setCenterXUnit(int centerXUnit)
    {
        this.centerXUnit = centerXUnit;
    }

    public int getCenterXUnit()
    {
        return centerXUnit;
    }

    public void setTopUnit(int topUnit)
    {
        centerYUnit = heightUnit / 2 + topUnit;
    }

    public int getTopUnit()
    {
        return centerYUnit - heightUnit / 2;
    }

    public void setBottomUnit(int bottomUnit)
    {
        centerYUnit = bottomUnit - heightUnit / 2;
    }

    public int getBottomUnit()
    {
        return centerYUnit + heightUnit / 2;
    }

    public int getMaxGap()
    {
        return maxGap;
    }

    public int getMinGap()
    {
        return minGap;
    }

    public abstract void setLength(int lengthUnit);

    public LayoutItem create()
    {
        itemNode.LeftUnit = centerXUnit - widthUnit / 2;
        itemNode.TopUnit = centerYUnit - heightUnit / 2;
        itemNode.WidthUnit = widthUnit;
        itemNode.HeightUnit = heightUnit;
        return itemNode.createLayoutItem(type);
    }
}
