/*
 * Seed generator that places every item from the single seed it was given.
 */
package com.brarotra.bomb.levels.layout;

public class PureLayoutGenerator extends SeedLayoutGenerator
{
    private final Seed seed;

    public PureLayoutGenerator(Seed seed, int minRowCount, int maxRowCount, int difficulty)
    {
        super(minRowCount, maxRowCount, difficulty);
        this.seed = seed;
    }

    @Override
    protected Seed getSeed()
    {
        return seed;
    }
}
