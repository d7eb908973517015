package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * A harmless poor guy. Caught, he is killed with the blade: the second blade pose, then its loop.
 */
public class PoorGuyPiece extends BladePiece
{
    public static final float radius = GraphicsManager.screenWidth(0.05f);

    private boolean looping;

    public PoorGuyPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_poorguy, radius);
    }

    @Override
    protected RagdollModel.DeltaPose kill(Ragdoll ragdoll)
    {
        looping = false;
        SoundManager.instance.kill1();
        return ragdoll.blade2Pose(ragdoll.getBodyX(), ragdoll.getBodyY(), 0);
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        if (pose == null)
            return;
        // Once the blade stroke has played, its loop takes over.
        if (!pose.update(elapsedTime) && !looping)
        {
            pose.animationTransform(attached.getRagdollModel().blade2LoopAnim, pose.getTipX(), pose.getTipY(), pose.getTipAngle(), 0.1f);
            looping = true;
        }
    }
}
