/*
 * Seed generator that draws a random seed from a list for each placement and limits runs of one
 * seed.
 */
package com.brarotra.bomb.levels.layout;

import com.brarotra.framework.math.MathUtils;

public class HybridLayoutGenerator extends SeedLayoutGenerator
{
    private final Seed[] seeds;
    private final int maxRepeatCount;

    private int repeatCount;
    private Seed previousSeed;

    public HybridLayoutGenerator(Seed[] seeds, int maxRepeatCount, int minRowCount, int maxRowCount, int difficulty)
    {
        super(minRowCount, maxRowCount, difficulty);
        this.seeds = seeds;
        this.maxRepeatCount = maxRepeatCount;
    }

    @Override
    protected Seed getSeed()
    {
        Seed seed = seeds[MathUtils.randomInt(seeds.length)];
        // Once the same instance has repeated maxRepeatCount times, redraws until another comes
        // up. With maxRepeatCount 2 a seed can appear three times in a row.
        if (seeds.length > 1 && repeatCount >= maxRepeatCount)
        {
            while (previousSeed == seed)
                seed = seeds[MathUtils.randomInt(seeds.length)];
        }

        if (previousSeed == seed)
            repeatCount++;
        else
            repeatCount = 0;
        previousSeed = seed;
        return seed;
    }
}
