/*
 * Round bomb without a physics body; each frame it checks whether any part of the ragdoll not
 * disabled is within its radius and, if so, sets off the explosion and returns itself to the pool.
 */
package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * Explodes on the ragdoll when it touches it (unless it is invincible), and is gone.
 */
public class BombPiece extends AbstractPiece
{
    public static final float radius = GraphicsManager.screenWidth(0.045f);

    public BombPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_bomb);
    }

    public void initiate(float cx, float cy)
    {
        spawn(cx, cy, radius * 2, radius * 2);
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        // With no ragdoll given back here, the bomb stays and waits.
        Ragdoll ragdoll = RagdollManipulator.instance.tryToHurtRagdoll();
        if (ragdoll != null && isWithinReach(ragdoll, radius))
        {
            RagdollManipulator.instance.explode();
            recycle();
        }
    }
}
