package com.box2d;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

/**
 * Stand-in for the Box2D binding's body: hands on to a JBox2D body. Units are Box2D's (metres,
 * radians, kilograms); PhysicsManager converts from screen units. Made by PhysicsManager's
 * factories, which store this wrapper as the JBox2D body's user data.
 */
public class b2Body
{
    private final Body body;
    private boolean destroyed;

    public b2Body(Body body)
    {
        this.body = body;
    }

    /**
     * The wrapped JBox2D body, for what the binding does not hand on (fixtures, restitution...).
     */
    public Body getJBox2DBody()
    {
        return body;
    }

    public float GetMass()
    {
        return body.getMass();
    }

    public Vec2 GetPosition()
    {
        return body.getPosition();
    }

    public float GetAngle()
    {
        return body.getAngle();
    }

    public void SetTransform(float x, float y, float angle)
    {
        body.setTransform(new Vec2(x, y), angle);
    }

    public Vec2 GetLinearVelocity()
    {
        return body.getLinearVelocity();
    }

    public void SetLinearVelocity(float vx, float vy)
    {
        body.setLinearVelocity(new Vec2(vx, vy));
    }

    public void SetAngularVelocity(float omega)
    {
        body.setAngularVelocity(omega);
    }

    public void ApplyTorque(float torque)
    {
        body.applyTorque(torque);
    }

    public void SetActive(boolean active)
    {
        body.setActive(active);
    }

    /**
     * Takes the body out of its world; a second call does nothing.
     */
    public void destroy()
    {
        if (!destroyed)
        {
            destroyed = true;
            body.getWorld().destroyBody(body);
        }
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }
}
