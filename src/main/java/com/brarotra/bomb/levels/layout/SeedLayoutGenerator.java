/*
 * Fills a random number of rows with items from getSeed(), starting next to the last item put and
 * stepping toward row 0. Each seed gets a random spot and is pushed to the far side after repeated
 * nearby placements. It is then clamped to distances that grow with difficulty and put into
 * LayoutManager.
 */
package com.brarotra.bomb.levels.layout;

import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.framework.math.MathUtils;

public abstract class SeedLayoutGenerator implements LayoutGenerator
{
    private final int minRowCount;
    private final int maxRowCount;
    private final int difficulty;

    private int rowCount;

    public SeedLayoutGenerator(int minRowCount, int maxRowCount, int difficulty)
    {
        this.minRowCount = minRowCount;
        this.maxRowCount = maxRowCount;
        this.difficulty = difficulty;
    }

    @Override
    public boolean isRandom()
    {
        return true;
    }

    @Override
    public int prepareGeneration()
    {
        rowCount = MathUtils.randomInt(minRowCount, maxRowCount);
        return rowCount;
    }

    @Override
    public void generate(float difficultyTarget)
    {
        Seed seed;
        int previousCenterXUnit = LayoutManager.instance.getPreviousXUnit();
        // Adding rowCount makes this the last item's top counted in this layout's own rows.
        int previousTopUnit = rowCount + LayoutManager.instance.getBottomMargin(rowCount);
        int count = 1;
        boolean first = true;

        while (previousTopUnit > 0)
        {
            seed = getSeed();
            seed.random(previousTopUnit);

            if (seed.isNearBy(previousCenterXUnit))
                count++;
            else
                count = 0;

            // count starts at 1, so the first nearby seed already triggers the switch. Afterwards
            // it takes two nearby seeds in a row.
            if (count > 1)
            {
                if (previousCenterXUnit < 15)
                    seed.setRightSide();
                else
                    seed.setLeftSide();
                count = 0;
            }

            // Maximum X,Y distance
            int limitXDistance = (int) (6 + (1 + difficultyTarget) * 0.25f * ItemNode.GridCount);
            int limitYDistance;
            if (first)
            {
                limitYDistance = Math.min(ItemNode.minGap, ItemNode.maxGap);
                first = false;
            }
            else
                limitYDistance = (int) (seed.getMinGap() + (1 + difficultyTarget) * 0.25f * (seed.getMaxGap() - seed.getMinGap()));

            int currentCenterXUnit = seed.getCenterXUnit();
            if (Math.abs(currentCenterXUnit - previousCenterXUnit) > limitXDistance)
                seed.setCenterXUnit((currentCenterXUnit > previousCenterXUnit ? limitXDistance : -limitXDistance) + previousCenterXUnit);

            int currentBottomUnit = seed.getBottomUnit();
            if (previousTopUnit - currentBottomUnit > limitYDistance)
                seed.setBottomUnit(previousTopUnit - limitYDistance);

            previousCenterXUnit = seed.getCenterXUnit();
            previousTopUnit = seed.getTopUnit();

            LayoutManager.instance.put(seed.create());
        }
    }

    @Override
    public int getDifficulty()
    {
        return difficulty;
    }

    protected abstract Seed getSeed();
}
