package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * Collected when the ragdoll touches it: one more soul in the gauge, and gone.
 */
public class SoulPiece extends AbstractPiece
{
    public static final float radius = GraphicsManager.screenWidth(0.035f);

    public SoulPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_soul);
    }

    public void initiate(float cx, float cy)
    {
        spawn(cx, cy, radius * 2, radius * 2);
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        Ragdoll ragdoll = RagdollManipulator.instance.getActiveRagdoll();
        if (ragdoll != null && isWithinReach(ragdoll, radius))
        {
            SoundManager.instance.soul();
            // A full gauge starts the rocket flight.
            RagdollManipulator.instance.addSoul();
            recycle();
        }
    }
}
