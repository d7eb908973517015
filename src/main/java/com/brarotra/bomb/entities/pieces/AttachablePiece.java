package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;

/**
 * A piece that catches the ragdoll. RagdollManipulator tries each registered one: hitTest on the
 * ragdoll's body, then couldAttach on each free tip limb, then Ragdoll.attachTo, which calls
 * attach. A tap calls fire, which throws the ragdoll off through Ragdoll.detach (calling back
 * detach).
 */
public abstract class AttachablePiece extends AbstractPiece
{
    /**
     * Jump speeds in screen pixels per second, y up negative. Gravity is one screen width per
     * second squared (10 m/s^2, screenWidth / 10 px a metre), so fireSpeedY climbs 0.95^2 / 2
     * screen widths, about 14 level units.
     */
    public static final float fireSpeedX = GraphicsManager.screenWidth(0.6f);
    public static final float fireSpeedY = -GraphicsManager.screenWidth(0.95f);
    /**
     * Given per unit of mass, as RagdollManipulator's.
     */
    protected static final float rollSpeed = 4.0f * (float) Math.PI * 10.0f;
    /**
     * How far the ragdoll's body sits above its feet when it stands.
     */
    protected static final float standRate = 2.2f;
    /**
     * After letting go, the piece catches nothing for this long, so that the ragdoll gets clear.
     */
    private static final float releaseTime = 0.3f;

    protected Ragdoll attached;
    protected float contactX;
    protected float contactY;
    private final Vector2 local = new Vector2();
    private float releaseLeft;

    public AttachablePiece(int typeIndex, int texId)
    {
        super(typeIndex, texId);
    }

    /**
     * Spawns the piece and offers it to the manipulator.
     */
    protected void place(float cx, float cy, float width, float height)
    {
        spawn(cx, cy, width, height);
        releaseLeft = 0;
        RagdollManipulator.instance.addAttachable(this);
    }

    @Override
    public void recycle()
    {
        if (!isLive())
            return;
        // The ragdoll goes first, so that no joint or pose is left on a pooled piece.
        if (attached != null)
            attached.detach();
        RagdollManipulator.instance.removeAttachable(this);
        super.recycle();
    }

    @Override
    public void update(float elapsedTime)
    {
        releaseLeft -= elapsedTime;
        super.update(elapsedTime);
    }

    @Override
    protected void disposeInternal()
    {
        attached = null;
        super.disposeInternal();
    }

    public boolean isHarm()
    {
        return false;
    }

    @Override
    public boolean couldAutoFlying()
    {
        return isLive();
    }

    /**
     * The angle of the box that couldAttach tests.
     */
    protected float getAngle()
    {
        return 0;
    }

    /**
     * Coarse test on the ragdoll's body; false for a while after letting go.
     */
    public boolean hitTest(float x, float y)
    {
        return releaseLeft <= 0 && isNear(x, y);
    }

    /**
     * The piece's box grown by a limb's reach.
     */
    protected boolean isNear(float x, float y)
    {
        float reach = bodyWidth() * 3;
        return Math.abs(x - this.x) < width * 0.5f + reach && Math.abs(y - this.y) < height * 0.5f + reach;
    }

    /**
     * Fine test on one tip limb: the (turned) box grown by a body width. The contact is the
     * nearest point of the box.
     */
    public boolean couldAttach(float tipX, float tipY, Vector2 out)
    {
        // The tip in the box's own frame.
        local.set(tipX - x, tipY - y);
        local.RotateVector(-getAngle());
        float halfWidth = width * 0.5f;
        float halfHeight = height * 0.5f;
        float margin = bodyWidth();
        if (Math.abs(local.X) > halfWidth + margin || Math.abs(local.Y) > halfHeight + margin)
            return false;
        local.set(clamp(local.X, -halfWidth, halfWidth), clamp(local.Y, -halfHeight, halfHeight));
        local.RotateVector(getAngle());
        setContact(x + local.X, y + local.Y, out);
        return true;
    }

    /**
     * Fine test for round pieces: the tip within radius plus a body width of the centre. The
     * contact is on the circle.
     */
    protected boolean couldAttachCircle(float tipX, float tipY, float radius, Vector2 out)
    {
        float dx = tipX - x;
        float dy = tipY - y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (distance > radius + bodyWidth())
            return false;
        float scale = distance > 0 ? radius / distance : 0;
        setContact(x + dx * scale, y + dy * scale, out);
        return true;
    }

    /**
     * Keeps the contact for attach, which follows at once.
     */
    protected void setContact(float x, float y, Vector2 out)
    {
        contactX = x;
        contactY = y;
        out.set(x, y);
    }

    protected static float clamp(float value, float min, float max)
    {
        return value < min ? min : value > max ? max : value;
    }

    public void attach(Ragdoll ragdoll)
    {
        attached = ragdoll;
    }

    /**
     * Called back by Ragdoll.detach: lets go of the ragdoll's pose and joint.
     */
    public void detach()
    {
        if (attached != null)
        {
            attached.releasePose();
            attached.removeAttachedJoint();
            attached = null;
            releaseLeft = releaseTime;
        }
    }

    /**
     * Throws the ragdoll off to the side of direction (-1 or 1) at rate times the jump speeds.
     */
    public void fire(float direction, float rate)
    {
        Ragdoll ragdoll = attached;
        if (ragdoll == null)
            return;
        ragdoll.detach();
        ragdoll.fire(direction * fireSpeedX * rate, fireSpeedY * rate, direction * rollSpeed);
    }
}
