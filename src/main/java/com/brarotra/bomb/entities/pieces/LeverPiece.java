package com.brarotra.bomb.entities.pieces;

import com.box2d.b2Body;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.bomber.R;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.physics.RevoluteJoint;

/**
 * A bar on a pivot at its middle. The catching limb is joined to the bar, so the ragdoll's weight
 * tips it, up to maxTilt either way.
 */
public class LeverPiece extends AttachablePiece
{
    /**
     * The level's ragdoll, handed over by PlayingScene; the one joined to the bar.
     */
    private static Ragdoll ragdoll;

    private static final float maxTilt = (float) Math.PI / 6;
    private static final float density = 1f;

    private final RevoluteJoint pivotJoint = new RevoluteJoint();
    private b2Body pivot;

    public static void initiate(Ragdoll ragdoll)
    {
        LeverPiece.ragdoll = ragdoll;
    }

    public LeverPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_lever);
    }

    public void initiate(float left, float top, float width)
    {
        place(left + width * 0.5f, top + ItemNode.unitLength * 0.5f, width, ItemNode.unitLength);
        body = PhysicsManager.instance.createBox(x, y, width, height, 0, true, density);
        pivot = PhysicsManager.instance.createCircle(x, y, 1, false, density);
        pivotJoint.jointBodies(pivot, body, x, y, -maxTilt, maxTilt);
    }

    @Override
    protected float getAngle()
    {
        return body != null ? body.GetAngle() : 0;
    }

    @Override
    public void attach(Ragdoll caught)
    {
        super.attach(caught);
        ragdoll.attachJoint(body, ragdoll.getAttachedPiece().getBody(), contactX, contactY);
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        sprite.setPosition(x, y, getAngle());
    }

    @Override
    protected void freeBody()
    {
        pivotJoint.removeJoint();
        PhysicsManager.instance.destroyBody(pivot);
        pivot = null;
        super.freeBody();
    }
}
