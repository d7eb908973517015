package com.brarotra.framework.physics;

import com.box2d.b2Body;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

/**
 * Stand-in for the maker's engine: one JBox2D revolute joint with its angle limits on, made and
 * removed again as often as needed.
 */
public class RevoluteJoint
{
    private Joint joint;
    private b2Body bodyA;
    private b2Body bodyB;

    /**
     * Joins two bodies at the anchor (screen units), b's angle relative to a's held between lower
     * and upper radians. A joint held before is removed first.
     */
    public void jointBodies(b2Body a, b2Body b, float anchorX, float anchorY, float lower, float upper)
    {
        removeJoint();
        RevoluteJointDef def = new RevoluteJointDef();
        def.initialize(a.getJBox2DBody(), b.getJBox2DBody(),
                new Vec2(PhysicsManager.screenToPhysics(anchorX), PhysicsManager.screenToPhysics(anchorY)));
        def.enableLimit = true;
        def.lowerAngle = lower;
        def.upperAngle = upper;
        joint = PhysicsManager.instance.getWorld().createJoint(def);
        bodyA = a;
        bodyB = b;
    }

    /**
     * Safe when there is no joint, and when a body (and so the joint with it) is already gone.
     */
    public void removeJoint()
    {
        if (joint != null && !bodyA.isDestroyed() && !bodyB.isDestroyed())
            PhysicsManager.instance.getWorld().destroyJoint(joint);
        joint = null;
        bodyA = null;
        bodyB = null;
    }
}
