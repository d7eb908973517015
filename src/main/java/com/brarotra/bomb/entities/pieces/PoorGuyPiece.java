package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;

/**
 * A harmless poor guy. Caught, he is killed with the blade (second blade pose, then its loop,
 * blood) and is gone; the ragdoll holds the pose where it is until a tap throws it on.
 */
public class PoorGuyPiece extends AttachablePiece
{
    public static final float radius = GraphicsManager.screenWidth(0.05f);

    private RagdollModel.DeltaPose pose;
    private boolean looping;

    public PoorGuyPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_poorguy);
    }

    public void initiate(float cx, float cy)
    {
        place(cx, cy, radius * 2, radius * 2);
    }

    @Override
    public boolean couldAutoFlying()
    {
        return false;
    }

    @Override
    public boolean couldAttach(float tipX, float tipY, Vector2 out)
    {
        return couldAttachCircle(tipX, tipY, radius, out);
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        pose = ragdoll.blade2Pose(ragdoll.getBodyX(), ragdoll.getBodyY(), 0);
        looping = false;
        SoundManager.instance.kill1();
        GameManager.bloodManager.ejectJuice(x, y, radius * 6, R.array.altas4_blood);
        // Dead: no longer drawn; he goes back to the pool once the ragdoll leaves.
        setVisible(false);
    }

    @Override
    public void detach()
    {
        boolean killed = attached != null;
        super.detach();
        pose = null;
        if (killed)
            recycle();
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
