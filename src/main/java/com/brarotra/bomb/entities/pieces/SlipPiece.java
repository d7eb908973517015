package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * A flat track. The ragdoll stands on it in the track pose and slides along it, the way it was
 * going, raising dust, until the track's end, where it stops.
 */
public class SlipPiece extends AttachablePiece
{
    private static final float slideSpeed = GraphicsManager.screenWidth(0.3f);
    private static final float dustTime = 0.1f;

    private RagdollModel.DeltaPose pose;
    private float slideDirection;

    public SlipPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_track);
    }

    public void initiate(float left, float top, float width)
    {
        place(left + width * 0.5f, top + ItemNode.unitLength * 0.5f, width, ItemNode.unitLength);
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        slideDirection = ragdoll.getVelocityX() < 0 ? -1 : 1;
        pose = ragdoll.slipPose(contactX, getTop() - bodyWidth() * standRate, 0);
    }

    @Override
    public void detach()
    {
        super.detach();
        pose = null;
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        if (pose == null)
            return;
        pose.update(elapsedTime);
        float tipX = pose.getTipX();
        float step = clamp(tipX + slideDirection * slideSpeed * elapsedTime, x - width * 0.5f, x + width * 0.5f) - tipX;
        // Deltas are dropped until the pose has faded in.
        if (step != 0 && pose.isFadingFinished())
        {
            pose.changePose(step, 0, 0);
            // The dust flies back and up from the feet.
            float dustAngle = slideDirection > 0 ? (float) Math.PI * -0.85f : (float) Math.PI * -0.15f;
            RagdollManipulator.instance.dust(tipX, getTop(), dustAngle, slideSpeed * 0.5f, dustTime);
        }
    }
}
