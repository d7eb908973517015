package com.brarotra.framework.physics;

import com.box2d.b2Body;
import com.brarotra.framework.graphics.GraphicsManager;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

/**
 * Stand-in for the maker's engine: the physics world, a JBox2D World in metres with y down and
 * gravity (0, +10). Screen units become metres through PTM = screenWidth / 10. The frame loop
 * calls update every frame; it steps the world unless stopped.
 */
public class PhysicsManager
{
    public static final PhysicsManager instance = new PhysicsManager();

    private static final float maxStep = 1 / 30f;
    private static final float subStep = 1 / 60f;

    private final World world = new World(new Vec2(0, 10));
    private boolean stopped;

    private PhysicsManager()
    {
        // Bodies moved by hand (poses, wrapping) must never be left asleep.
        world.setAllowSleep(false);
        // A torque applied between frames acts over the whole frame, not only its first sub-step.
        world.setAutoClearForces(false);
    }

    public static float physicsToScreen(float metres)
    {
        return metres * GraphicsManager.screenWidth() / 10f;
    }

    public static float screenToPhysics(float pixels)
    {
        return pixels * 10f / GraphicsManager.screenWidth();
    }

    public World getWorld()
    {
        return world;
    }

    public float getGravityY()
    {
        return world.getGravity().y;
    }

    public void setStoped(boolean stopped)
    {
        this.stopped = stopped;
    }

    /**
     * Steps the world by elapsedTime, at most 1/30 s, in equal sub-steps of at most 1/60 s.
     */
    public void update(float elapsedTime)
    {
        if (stopped || elapsedTime <= 0)
            return;
        float time = Math.min(elapsedTime, maxStep);
        int steps = (int) Math.ceil(time / subStep - 0.001f);
        for (int i = 0; i < steps; i++)
            world.step(time / steps, 8, 3);
        world.clearForces();
    }

    /**
     * Drops every contact; touching fixtures find each other again on the next step.
     */
    public void clearContacts()
    {
        Contact contact = world.getContactList();
        while (contact != null)
        {
            Contact next = contact.getNext();
            world.getContactManager().destroy(contact);
            contact = next;
        }
        for (Body body = world.getBodyList(); body != null; body = body.getNext())
        {
            for (Fixture fixture = body.getFixtureList(); fixture != null; fixture = fixture.getNext())
                fixture.refilter();
        }
    }

    /**
     * Removes the static bodies left in the world, with their joints.
     */
    public void destoryGround()
    {
        Body body = world.getBodyList();
        while (body != null)
        {
            Body next = body.getNext();
            if (body.getType() == BodyType.STATIC)
                ((b2Body) body.getUserData()).destroy();
            body = next;
        }
    }

    /**
     * A box centred on (cx, cy), in screen units, turned by angle radians. A static body unless
     * dynamic.
     */
    public b2Body createBox(float cx, float cy, float width, float height, float angle, boolean dynamic, float density)
    {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(screenToPhysics(width) / 2, screenToPhysics(height) / 2);
        return createBody(shape, cx, cy, angle, dynamic, density);
    }

    /**
     * A circle centred on (cx, cy), in screen units. A static body unless dynamic.
     */
    public b2Body createCircle(float cx, float cy, float radius, boolean dynamic, float density)
    {
        CircleShape shape = new CircleShape();
        shape.m_radius = screenToPhysics(radius);
        return createBody(shape, cx, cy, 0, dynamic, density);
    }

    /**
     * Safe on null and on a body already destroyed.
     */
    public void destroyBody(b2Body body)
    {
        if (body != null)
            body.destroy();
    }

    private b2Body createBody(Shape shape, float cx, float cy, float angle, boolean dynamic, float density)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = dynamic ? BodyType.DYNAMIC : BodyType.STATIC;
        bodyDef.position.set(screenToPhysics(cx), screenToPhysics(cy));
        bodyDef.angle = angle;
        Body body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = density;
        fixtureDef.friction = 0.5f;
        body.createFixture(fixtureDef);
        b2Body wrapper = new b2Body(body);
        body.setUserData(wrapper);
        return wrapper;
    }
}
