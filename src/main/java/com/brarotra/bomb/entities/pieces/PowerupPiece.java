package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * Gives a power jump when the ragdoll touches it: the ragdoll is let go of and
 * thrown up half as hard again as a jump, and the powerup is gone.
 */
public class PowerupPiece extends AbstractPiece
{
    public static final float radius = GraphicsManager.screenWidth(0.04f);
    private static final float powerRate = 1.5f;

    public PowerupPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_powerup);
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
            ragdoll.detach();
            ragdoll.fire(ragdoll.getVelocityX(), AttachablePiece.fireSpeedY * powerRate, 0);
            SoundManager.instance.powerJump();
            recycle();
        }
    }
}
