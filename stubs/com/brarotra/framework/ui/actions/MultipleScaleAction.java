package com.brarotra.framework.ui.actions;

/**
 * Stand-in for the maker's engine: scales a sprite through scales, one step between each pair.
 */
public class MultipleScaleAction extends MutipleAction
{
    private float[] scales;

    public void initiate(float[] scales, float[] durations)
    {
        this.scales = scales;
        initiateSteps(durations, null);
    }

    @Override
    protected void applyStep(int stepIndex, float progress)
    {
        ui.setScale(lerp(scales[stepIndex], scales[stepIndex + 1], progress));
    }
}
