/*
 * A wheel that turns at a fixed rate, its direction chosen at random when placed. The ragdoll is
 * caught by the wheel's circle and held in a stick pose. Each frame, that pose is turned by the
 * same step as the sprite. A tap reads the pose's aim angle, detaches the ragdoll and throws it
 * along that angle.
 */
package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomber.R;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.math.Vector2;

/**
 * A turning wheel. The ragdoll sticks to its rim (stick pose) and turns with it; a tap throws it
 * off along the line from the centre through it, whichever side was tapped.
 */
public class RollingPiece extends AttachablePiece
{
    private static final float spinSpeed = (float) Math.PI;

    private RagdollModel.CirclePose pose;
    private float radius;
    private float spin;
    private float angle;

    public RollingPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_wheel);
    }

    public void initiate(float cx, float cy, float radius)
    {
        place(cx, cy, radius * 2, radius * 2);
        this.radius = radius;
        // Half a turn per second either way; for example, 0.5 s adds π/2 to the angle.
        spin = MathUtils.randomBoolean() ? spinSpeed : -spinSpeed;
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
        // The pose starts at the contact's angle around the centre, so the ragdoll sits where it
        // touched the rim.
        pose = ragdoll.stickPose(x, y, radius, (float) Math.atan2(contactY - y, contactX - x));
    }

    @Override
    public void detach()
    {
        super.detach();
        pose = null;
    }

    @Override
    public void fire(float direction, float rate)
    {
        Ragdoll ragdoll = attached;
        if (ragdoll == null)
            return;
        float aim = pose.getAimAngle();
        float speed = -fireSpeedY * rate;
        ragdoll.detach();
        // The tap side only sets the roll through rollSpeed; the throw's line comes from the aim
        // angle alone.
        ragdoll.fire((float) Math.cos(aim) * speed, (float) Math.sin(aim) * speed, direction * rollSpeed);
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        angle += spin * elapsedTime;
        sprite.setPosition(x, y, angle);
        if (pose != null)
        {
            pose.update(elapsedTime);
            // The pose turns by the same step as the wheel, so the ragdoll keeps its spot on the
            // rim.
            pose.changePose(x, y, radius, spin * elapsedTime);
        }
    }
}
