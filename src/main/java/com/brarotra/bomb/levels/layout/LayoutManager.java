/*
 * Builds a level as one array of layout items, then spawns them as the screen moves. generate()
 * draws generators at a rising difficulty; each adds rows and puts items shifted by offsetY. It
 * then sorts by bottom, writes a target last and places the ragdoll. refresh() walks the sorted
 * array creating pieces.
 */
package com.brarotra.bomb.levels.layout;

import com.brarotra.bomb.entities.pieces.SoulPiece;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LayoutManager
{
    public static final LayoutManager instance = new LayoutManager();
    public static final int difficulties = 6;

    private int count;
    private int index;

    private float offsetY;
    private int rowCount;

    private LayoutItem[] items;

    /**
     * One bucket per difficulty 0 to difficulties - 1; addGenerator needs getDifficulty in that
     * range.
     */
    private HashMap<Integer, ArrayList<LayoutGenerator>> generators = new HashMap<Integer, ArrayList<LayoutGenerator>>();

    private LayoutGenerator previousGenerator;
    private LayoutGenerator generatorBeforePrevious;
    /**
     * Kind (random or fixed) of the current run of picks and its length; getGenerator uses them to
     * break long runs.
     */
    private boolean previousIsRandom;
    private int repeatTime;

    private LayoutManager()
    {
        for (int i = 0; i < difficulties; i++)
            generators.put(i, new ArrayList<LayoutGenerator>());
    }

    public void generate(int count, int minDif, int maxDif)
    {
        rowCount = 0;
        index = this.count = 0;
        items = new LayoutItem[count + 1];
        repeatTime = 1;

        float ratio = count * 0.7f;
        while (this.count < items.length)
        {
            // Difficulty rises linearly to maxDif at 70% of count. For example, count 100, minDif
            // 0, maxDif 5: at 35 items it is 2.5 and picks start at 1. Past 70 items both values
            // cap at difficulties - 1.
            float difficulty = minDif + this.count / ratio * (maxDif - minDif);
            int min = (int) ((minDif + difficulty) / 2);
            int randomDifficulty = Math.min(MathUtils.randomInt(min, (int) difficulty + 1), difficulties - 1);
            float clampedDifficulty = Math.min(difficulty, difficulties - 1);

            LayoutGenerator generator = getGenerator(randomDifficulty);
            if (generator != null)
            {
                rowCount += generator.prepareGeneration();
                // Shifts every item the generator puts by the rows counted so far, stacking each
                // layout past the previous one.
                offsetY = -rowCount * ItemNode.unitLength;
                generator.generate(clampedDifficulty);
            }
        }

        Arrays.sort(items, LayoutItem.comparator);

        // With index at count, put() skips its soul branch. The target then replaces the last
        // slot, the sorted item with the smallest bottom.
        this.count = index = count;

        // Target
        float targetRadius = GraphicsManager.screenWidth(0.2f);
        int unit = (int) (targetRadius / ItemNode.unitLength);
        ItemNode itemNode = new ItemNode();
        itemNode.LeftUnit = 15 - unit;
        // getBottomMargin adds back the rows that put() subtracts through offsetY.
        itemNode.TopUnit = getBottomMargin(0) - unit * 2 - 8;
        itemNode.WidthUnit = unit * 2;
        itemNode.HeightUnit = unit * 2;
        put(itemNode.createLayoutItem(LayoutItem.Type.Target));

        RagdollManipulator.instance.setMinCameraY(items[count].top - 0.3f * targetRadius + GraphicsManager.screenHeight(0.5f));

        // Ragdoll position
        index = 0;
        LayoutItem first = items[0];
        RagdollManipulator.instance.setRagdollPosition(first.left + 0.5f * first.width, first.top - GraphicsManager.screenHeight(0.05f));
    }

    public LayoutItem getLastItem()
    {
        return index > 0 ? items[index - 1] : null;
    }

    public int getBottomMargin(int currentRows)
    {
        LayoutItem lastItem = getLastItem();
        // Adds back rowCount - currentRows rows of shift to the last item's top, in units. It
        // returns 0 before any item exists.
        return lastItem != null ? ItemNode.toUnit(lastItem.top - (rowCount - currentRows) * -ItemNode.unitLength) : 0;
    }

    public int getPreviousXUnit()
    {
        LayoutItem lastItem = getLastItem();
        return lastItem != null ? ItemNode.toUnit(lastItem.left + lastItem.width * 0.5f) : 0;
    }

    public void put(LayoutItem item)
    {
        if (index < items.length)
        {
            LayoutItem newItem = item.copy();
            newItem.top += offsetY;
            newItem.bottom += offsetY;

            // Occasionally puts a soul between this item and the previous one, ahead of the new
            // item. Its top is drawn between newItem.bottom plus a radius and prevItem.bottom
            // minus four radii. This never happens for souls, the first slot or the last slot.
            if (MathUtils.randomBoolean(4) && !item.type.equals(LayoutItem.Type.Soul) && index > 0 && index < items.length - 1)
            {
                LayoutItem prevItem = items[index - 1];
                LayoutItem soul = new LayoutItem();
                soul.width = soul.height = SoulPiece.radius * 2;
                soul.top = MathUtils.random(newItem.bottom + SoulPiece.radius, prevItem.bottom - SoulPiece.radius * 4);
                soul.bottom = soul.top + soul.height;
                soul.left = MathUtils.random(ItemNode.leftMargin, ItemNode.rightMargin - SoulPiece.radius);
                soul.type = LayoutItem.Type.Soul;
                addItem(soul);
            }
            addItem(newItem);
        }
    }

    private void addItem(LayoutItem item)
    {
        if (index < items.length)
        {
            items[index++] = item;
            count = index;
        }
    }

    public void put(LayoutItem[] newItems)
    {
        for (LayoutItem item : newItems)
            put(item);
    }

    public void position(int index)
    {
        this.index = index;
    }

    public float refresh(float screenTop)
    {
        // Relies on the bottom-descending sort. The return is the fraction created, for example 25
        // of 100 gives 0.25.
        while (index < count)
        {
            LayoutItem item = items[index];
            if (item.bottom > screenTop)
            {
                item.create();
                index++;
            }
            else
                break;
        }

        return (float) index / count;
    }

    public void addGenerator(LayoutGenerator generator)
    {
        generators.get(generator.getDifficulty()).add(generator);
    }

    public LayoutGenerator getGenerator(int difficulty)
    {
        LayoutGenerator generator = null;
        ArrayList<LayoutGenerator> bucket = generators.get(difficulty);
        int count = bucket.size();
        if (count == 1)
            generator = bucket.get(0);
        else if (count > 1)
        {
            // Redraws until the pick differs from the last two generators. Once repeatTime reaches
            // 2, it must also differ in kind.
            do
            {
                generator = bucket.get(MathUtils.randomInt(count));
            }
            while (repeatTime >= 2 && generator.isRandom() == previousIsRandom || generator == previousGenerator || generator == generatorBeforePrevious);
        }

        // After a switch of kind, repeatTime restarts at 1. So in a bucket with several
        // generators, two random picks in a row force a fixed one next.
        if (generator.isRandom() == previousIsRandom)
            repeatTime++;
        else
        {
            previousIsRandom = !previousIsRandom;
            repeatTime = 1;
        }

        generatorBeforePrevious = previousGenerator;
        previousGenerator = generator;
        return generator;
    }
}
