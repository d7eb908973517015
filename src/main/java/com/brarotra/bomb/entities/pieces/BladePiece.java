package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.math.Vector2;

/**
 * A round piece that the ragdoll kills with its blade when it catches it: a blade pose, blood,
 * and the piece is gone; the ragdoll holds the pose where it is until a tap throws it on.
 */
public abstract class BladePiece extends AttachablePiece
{
    private final float radius;
    protected RagdollModel.DeltaPose pose;

    public BladePiece(int typeIndex, int texId, float radius)
    {
        super(typeIndex, texId);
        this.radius = radius;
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

    /**
     * Starts the ragdoll's blade pose and the kill sound; returns the pose.
     */
    protected abstract RagdollModel.DeltaPose kill(Ragdoll ragdoll);

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        pose = kill(ragdoll);
        GameManager.bloodManager.ejectJuice(x, y, radius * 6, R.array.altas4_blood);
        // Dead: no longer drawn; it goes back to the pool once the ragdoll leaves.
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
}
