/*
 * Shows a combo indicator: each hit swaps to the next combo image, restarts a scale pulse and
 * resets its opacity, and render fades it out over time. A count of -1 marks a reset; the fade is
 * slower while the count is positive, and when opacity runs out the count drops back to -1.
 */
package com.brarotra.bomb.ui;

import com.brarotra.bomber.R;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.actions.RepeatAction;
import com.brarotra.framework.ui.actions.ScaleAction;

import javax.microedition.khronos.opengles.GL10;

public class HitUI extends SpriteUI
{
    private static final int maxHits = 4;
    /**
     * hits - 1 indexes this table, so the fourth image is used exactly at maxHits.
     */
    private static final int[] hitRes = new int[]{R.array.altas4_combo1, R.array.altas4_combo2, R.array.altas4_combo3, R.array.altas4_superdash};
    private float alpha;
    private int hits;

    private RepeatAction repeatAction = new RepeatAction();
    
    public HitUI(int height)
    {
        initiateByHeight(R.array.altas4_combo1, height);
        initiateActions();
    }
    
    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        if (alpha > 0)
        {
            // With a live combo, alpha falls by a third of elapsedTime per frame, so a single hit
            // starting at 1 lasts three time units; after a reset it falls at full rate.
            if (hits > 0)
                alpha -= elapsedTime * 1/3f;
            else
                alpha -= elapsedTime;
            
            if (alpha <= 0)
            {
                setHits(-1);
            }
            else
            {
                texture.setColor(alpha);
                texture.drawOES();
            }
        }
    }
    
    public boolean addHit()
    {
        // Math.max turns the -1 reset into 0, so the next hit after a reset counts as 1; returns
        // true whenever the count is at maxHits.
        if (hits < maxHits)
            setHits(Math.max(hits, 0) + 1);
        return hits >= maxHits;
    }
    
    public void setHits(int hitCount)
    {
        hits = hitCount;
        if (hits > 0)
        {
            texture.setTexId(hitRes[hits - 1]);
            // The final level pulses five times and starts at alpha 1.5, so it takes longer to
            // fade than lower levels.
            if (hits >= maxHits)
            {
                repeatAction.setRepeatCount(5);
                alpha = 1.5f;
            }
            else
            {
                repeatAction.setRepeatCount(1);
                alpha = 1;
            }
            
            startAction();
        }
        else
        {
            alpha = 0;
        }
    }
    
    /**
     * If the image is still showing, only the count is reset, letting the current image fade out
     * at the faster rate.
     */
    public void clearHits()
    {
        if (alpha > 0)
            hits = -1;
        else
            setHits(-1);
    }
    
    /**
     * One 0.15 s scale from 1 to 1.3, wrapped in the repeat action whose count setHits changes.
     */
    private void initiateActions()
    {
        ScaleAction scaleAction = new ScaleAction();
        scaleAction.setScale(1, 1.3f);
        scaleAction.setWholeActionTime(0.15f);
        repeatAction.initiate(scaleAction, 1);
        setAction(repeatAction);
    }
}
