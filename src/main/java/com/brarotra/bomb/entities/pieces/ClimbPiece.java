/*
 * Pole the ragdoll grabs in the climb pose; each frame the pose is moved up by climbSpeed until
 * its tip reaches the pole's top, and detach drops the pose.
 */
package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * An upright pole, one unit thick. The ragdoll grabs it in the climb pose and climbs up to its
 * top, where it holds on.
 */
public class ClimbPiece extends AttachablePiece
{
    private static final float climbSpeed = GraphicsManager.screenWidth(0.4f);

    private RagdollModel.DeltaPose pose;

    public ClimbPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_pole);
    }

    public void initiate(float left, float top, float height)
    {
        place(left + ItemNode.unitLength * 0.5f, top + height * 0.5f, ItemNode.unitLength, height);
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        // The grip height is the body's, clamped to the pole's span so the grip starts on the
        // pole.
        pose = ragdoll.climbPose(x, clamp(ragdoll.getBodyY(), getTop(), y + height * 0.5f), 0);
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
        // The step is capped by what is left: 5 px below the top with a 12 px step climbs 5, then
        // 0, so it holds there.
        float climb = Math.min(climbSpeed * elapsedTime, pose.getTipY() - getTop());
        if (climb > 0)
            pose.changePose(0, -climb, 0);
    }
}
