package com.brarotra.framework.ui.actions;

/**
 * Stand-in for the maker's engine: moves a sprite through points, one step between each pair.
 */
public class MultipleMoveAction extends MutipleAction
{
    private float[] points;

    public void initiate(float[] xyPoints, float[] durations)
    {
        initiate(xyPoints, durations, null);
    }

    public void initiate(float[] xyPoints, float[] durations, StepFinishedCallback callback)
    {
        points = xyPoints;
        initiateSteps(durations, callback);
    }

    @Override
    protected void applyStep(int stepIndex, float progress)
    {
        int i = stepIndex * 2;
        ui.setPosition(lerp(points[i], points[i + 2], progress), lerp(points[i + 1], points[i + 3], progress));
    }
}
