/*
 * Replays one hand-made set of layout items in place of random placement. setLayout stores and
 * sorts them, prepareGeneration reserves their rows plus a gap, and generate puts them all into
 * LayoutManager, sometimes mirrored.
 */
package com.brarotra.bomb.levels.layout;

import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.MathUtils;

import java.util.Arrays;

public class FixedLayoutGenerator implements LayoutGenerator
{
    private static final float screenWidth = GraphicsManager.screenWidth();
    private int difficulty;
    private LayoutItem[] items;
    private int rowCount;

    @Override
    public boolean isRandom()
    {
        return false;
    }

    @Override
    public int prepareGeneration()
    {
        // Subtracting getBottomMargin(0) cancels the last item's own position, so after the new
        // offset that item's top sits one random gap past row rowCount.
        int margin = MathUtils.randomInt(ItemNode.minGap, ItemNode.maxGap) - LayoutManager.instance.getBottomMargin(0);
        return rowCount + margin;
    }

    @Override
    public void generate(float difficultyTarget)
    {
        // The flip rewrites the stored items, so it carries into later calls. For example, screen
        // width 480, left 40, width 100: center 90 becomes 390, so left becomes 340.
        boolean mirrorX = MathUtils.randomBoolean();
        if (mirrorX)
        {
            for (LayoutItem item : items)
            {
                float center = item.left + item.width * 0.5f;
                center = screenWidth - center;
                item.left = center - item.width * 0.5f;
            }
        }

        LayoutManager.instance.put(items);
    }

    @Override
    public int getDifficulty()
    {
        return difficulty;
    }

    public void setDifficulty(int difficulty)
    {
        this.difficulty = difficulty;
    }

    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }

    public void setLayout(LayoutItem[] items)
    {
        this.items = items;
        Arrays.sort(this.items, LayoutItem.comparator);
    }
}
