package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Piece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;

import javax.microedition.khronos.opengles.GL10;

/**
 * One dash of the superdash, put on the ragdoll's body by RagdollManipulator. It carries the
 * ragdoll to the target and lets go there (or after maxTime), so that the piece at the target
 * catches it; it goes back to the pool when it lets go. Not drawn.
 */
public class AutoFlyingPiece extends AttachablePiece
{
    private static final float maxTime = 1f;
    /**
     * The speed is this many times the distance left, per second, and at least a jump's.
     */
    private static final float approachRate = 6f;

    private float targetX;
    private float targetY;
    private float time;

    public AutoFlyingPiece(int typeIndex)
    {
        super(typeIndex, 0);
    }

    public void setTarget(float x, float y)
    {
        targetX = x;
        targetY = y;
    }

    @Override
    public boolean couldAutoFlying()
    {
        return false;
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        spawn(ragdoll.getBodyX(), ragdoll.getBodyY(), bodyWidth(), bodyWidth());
        time = 0;
    }

    @Override
    public void detach()
    {
        boolean carrying = attached != null;
        super.detach();
        if (carrying)
            recycle();
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        if (attached == null)
            return;
        x = attached.getBodyX();
        y = attached.getBodyY();
        float dx = targetX - x;
        float dy = targetY - y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        time += elapsedTime;
        if (distance < bodyWidth() * 2 || time > maxTime)
        {
            attached.detach();
            return;
        }
        float speed = Math.max(distance * approachRate, -fireSpeedY) / distance;
        for (Piece piece : attached.getPieces())
        {
            if (!piece.isDisabled())
                piece.setLinearVelocity(dx * speed, dy * speed);
        }
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
    }
}
