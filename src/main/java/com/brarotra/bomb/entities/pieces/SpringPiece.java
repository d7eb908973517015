package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.Line;
import com.brarotra.bomb.entities.ragdolls.Piece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * A springy line between two fixed ends. The ragdoll's foot is joined to it; its drag point gives
 * under the ragdoll's weight (a damped spring) and settles back once it is gone. The spring throws
 * harder than other pieces.
 */
public class SpringPiece extends AttachablePiece
{
    /**
     * The level's ragdoll, handed over by PlayingScene; the one whose foot is joined.
     */
    private static Ragdoll ragdoll;

    /**
     * How far the drag point rests under the ragdoll's weight, and gives at most.
     */
    private static final float sag = GraphicsManager.screenWidth(0.04f);
    private static final float maxDepth = GraphicsManager.screenWidth(0.1f);
    private static final float damping = 0.6f;
    private static final float throwRate = 1.3f;

    private final Line line = new Line();
    private float dragX;
    private float depth;
    private float depthSpeed;

    public static void initiate(Ragdoll ragdoll)
    {
        SpringPiece.ragdoll = ragdoll;
    }

    public SpringPiece(int typeIndex)
    {
        super(typeIndex, 0);
    }

    public void initiate(float left, float top, float width)
    {
        place(left + width * 0.5f, top + ItemNode.unitLength * 0.5f, width, ItemNode.unitLength);
        dragX = x;
        depth = depthSpeed = 0;
        updateLine();
    }

    @Override
    public void attach(Ragdoll caught)
    {
        super.attach(caught);
        Piece foot = ragdoll.getFoot();
        dragX = clamp(foot.getX(), x - width * 0.5f, x + width * 0.5f);
        depth = clamp(foot.getY() - y, -maxDepth, maxDepth);
        // The landing speed pushes the drag point on.
        depthSpeed = ragdoll.getVelocityY();
        // The line's span goes down with the drag point, so the ragdoll stands on it.
        body = PhysicsManager.instance.createBox(x, y + depth, width, height, 0, false, 1f);
        ragdoll.attachJoint(body, foot.getBody(), foot.getX(), foot.getY());
    }

    @Override
    public void detach()
    {
        super.detach();
        freeBody();
    }

    @Override
    public void fire(float direction, float rate)
    {
        super.fire(direction, rate * throwRate);
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        // Per unit of mass: the stiffness holds the ragdoll's weight at sag.
        float gravity = PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY());
        float stiffness = gravity / sag;
        float acceleration = -stiffness * depth - damping * (float) Math.sqrt(stiffness) * depthSpeed;
        if (attached != null)
            acceleration += gravity;
        depthSpeed += acceleration * elapsedTime;
        depth += depthSpeed * elapsedTime;
        if (Math.abs(depth) > maxDepth)
        {
            depth = Math.signum(depth) * maxDepth;
            depthSpeed = 0;
        }
        if (body != null)
            body.SetTransform(PhysicsManager.screenToPhysics(x), PhysicsManager.screenToPhysics(y + depth), 0);
        updateLine();
    }

    private void updateLine()
    {
        line.update(x - width * 0.5f, y, dragX, y + depth, x + width * 0.5f, y, true);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        line.render(gl, elapsedTime);
    }
}
