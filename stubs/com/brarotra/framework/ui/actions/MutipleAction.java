package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;

/**
 * Stand-in for the maker's engine: an action made of steps with their own durations. The step
 * callback runs as each step ends; the bound callback runs after the last.
 */
public abstract class MutipleAction extends UIAction
{
    public interface StepFinishedCallback
    {
        void onStepFinished(UI ui, int stepIndex);
    }

    protected float[] durations = new float[0];
    private StepFinishedCallback stepFinishedCallback;
    private int step;

    protected void initiateSteps(float[] durations, StepFinishedCallback stepFinishedCallback)
    {
        this.durations = durations;
        this.stepFinishedCallback = stepFinishedCallback;
        wholeTime = 0;
        for (float duration : durations)
            wholeTime += duration;
    }

    @Override
    public void start(SpriteUI ui)
    {
        step = 0;
        super.start(ui);
    }

    /**
     * Jumps to the start of a step; the skipped steps' callbacks do not run.
     */
    public void prepareStep(int stepIndex)
    {
        step = stepIndex;
        time = 0;
        applyStep(step, 0);
    }

    @Override
    protected boolean advance()
    {
        // time counts within the current step.
        while (step < durations.length && time >= durations[step])
        {
            applyStep(step, 1f);
            time -= durations[step];
            int finished = step++;
            if (stepFinishedCallback != null)
                stepFinishedCallback.onStepFinished(ui, finished);
        }
        if (step >= durations.length)
            return true;
        applyStep(step, time / durations[step]);
        return false;
    }

    @Override
    protected void apply(float progress)
    {
        applyStep(0, 0);
    }

    protected abstract void applyStep(int stepIndex, float progress);
}
