/*
 * Balloon that catches the ragdoll on its rope or on top, then floats up carrying it. couldAttach
 * records which in onTop; attach then joins the limb to a small physics circle at the contact, or
 * fades in a pose standing it on the balloon. While holding, updatePiece lifts the balloon,
 * rebuilds the rope and drags the body or pose along; detach drops both.
 */
package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.SegmentsLine;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.physics.PhysicsManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * A balloon with a rope of lineLength hanging from it. A limb that reaches the rope hangs from it
 * (joined there); one that reaches the balloon balances on top (balanceAnim). While it holds the
 * ragdoll it rises, rope and all.
 */
public class BalloonPiece extends AttachablePiece
{
    /**
     * The level's ragdoll, handed over by PlayingScene; the one that hangs or balances.
     */
    private static Ragdoll ragdoll;

    public static final float lineLength = GraphicsManager.screenWidth(0.25f);
    private static final float radius = GraphicsManager.screenWidth(0.05f);
    private static final float riseSpeed = GraphicsManager.screenWidth(0.15f);
    private static final float ropeThick = GraphicsManager.screenWidth(0.01f);
    private static final int ropePointCount = 8;

    private final SegmentsLine rope = new SegmentsLine(ropePointCount, ropeThick);
    private final float[] ropePoints = new float[ropePointCount * 2];
    private boolean onTop;
    private float ropeOffset;
    private RagdollModel.DeltaPose pose;
    private boolean balancing;

    /**
     * Must run before any balloon attaches, since attach poses and joins this ragdoll rather than
     * the one passed in.
     */
    public static void initiate(Ragdoll ragdoll)
    {
        BalloonPiece.ragdoll = ragdoll;
    }

    public BalloonPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_balloon);
    }

    public void initiate(float cx, float cy)
    {
        place(cx, cy, radius * 2, radius * 2);
        updateRope();
    }

    /**
     * The balloon with its rope.
     */
    @Override
    protected boolean isNear(float x, float y)
    {
        float reach = bodyWidth() * 3;
        // Across, the radius plus a reach; down, from above the balloon to below the rope's end,
        // as the rope hangs under it (y grows down).
        return Math.abs(x - this.x) < radius + reach && y > this.y - radius - reach && y < this.y + radius + lineLength + reach;
    }

    @Override
    public boolean couldAttach(float tipX, float tipY, Vector2 out)
    {
        // The balloon is tried first, so a tip near both the balloon and the rope's upper end
        // balances rather than hangs.
        onTop = couldAttachCircle(tipX, tipY, radius, out);
        if (onTop)
            return true;
        float ropeTop = y + radius;
        if (Math.abs(tipX - x) > bodyWidth() || tipY < ropeTop || tipY > ropeTop + lineLength)
            return false;
        setContact(x, tipY, out);
        return true;
    }

    @Override
    public void attach(Ragdoll caught)
    {
        super.attach(caught);
        if (onTop)
        {
            // There is no balance pose: the track pose is faded in, then balanceAnim takes over.
            pose = ragdoll.slipPose(x, getStandY(), 0);
            balancing = false;
        }
        else
        {
            // Kept so updatePiece can move the joint body with the rising balloon, at the same
            // point of the rope.
            ropeOffset = contactY - y;
            body = PhysicsManager.instance.createCircle(x, contactY, 1, false, 1f);
            ragdoll.attachJoint(body, ragdoll.getAttachedPiece().getBody(), x, contactY);
        }
    }

    @Override
    public void detach()
    {
        super.detach();
        pose = null;
        freeBody();
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        if (attached == null)
            return;
        // Rising makes y fall: at 0.15 screen widths a second, a 0.1 s frame lifts it 0.015
        // widths.
        y -= riseSpeed * elapsedTime;
        sprite.setPosition(x, y, 0);
        updateRope();
        if (body != null)
            body.SetTransform(PhysicsManager.screenToPhysics(x), PhysicsManager.screenToPhysics(y + ropeOffset), 0);
        if (pose != null)
        {
            pose.update(elapsedTime);
            if (!balancing && pose.isFadingFinished())
            {
                // Only once, after the slip pose has faded in, the balance animation starts from
                // the tip's current place.
                pose.animationTransform(ragdoll.getRagdollModel().balanceAnim, pose.getTipX(), pose.getTipY(), pose.getTipAngle(), 0.1f);
                balancing = true;
            }
            // Each frame the tip is shifted onto the stand point, so the ragdoll stays on top as
            // the balloon rises.
            pose.changePose(x - pose.getTipX(), getStandY() - pose.getTipY(), 0);
        }
    }

    private float getStandY()
    {
        return y - radius - bodyWidth() * standRate;
    }

    private void updateRope()
    {
        // Eight points lineLength / 7 apart, from the balloon's bottom to the rope's end: about
        // 0.036 screen widths each.
        float step = lineLength / (ropePointCount - 1);
        for (int i = 0; i < ropePointCount; i++)
        {
            ropePoints[i * 2] = x;
            ropePoints[i * 2 + 1] = y + radius + step * i;
        }
        rope.updateLines(ropePoints);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // The rope goes first so the balloon is drawn over its top.
        rope.render(gl);
        sprite.render(elapsedTime);
    }
}
