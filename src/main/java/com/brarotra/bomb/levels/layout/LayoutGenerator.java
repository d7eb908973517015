package com.brarotra.bomb.levels.layout;

/**
 * Makes one stretch of a level for LayoutManager: prepareGeneration first (it returns the rows the
 * stretch takes), then generate, which puts its items into LayoutManager.
 */
public interface LayoutGenerator
{
    /**
     * True for seed-made stretches, false for the fixed ones of the level files.
     */
    boolean isRandom();

    int prepareGeneration();

    void generate(float difficultyTarget);

    /**
     * The bucket (0 to LayoutManager.difficulties - 1) this generator belongs to.
     */
    int getDifficulty();
}
