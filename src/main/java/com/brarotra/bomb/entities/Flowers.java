/*
 * Plays a one-shot shower of flower particles that fall from just above the camera's top edge. A
 * static block configures a single shared particle system and creates the only instance. start()
 * re-centres the emitter on the camera and resets it; stop() lowers emission to a near-zero rate;
 * render() advances the system and hides the entity once update reports that nothing is left.
 */
package com.brarotra.bomb.entities;

import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.R;
import com.brarotra.framework.Skeleton.AbstractRenderable;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.ndk.graphics.ParticleSystem;

import javax.microedition.khronos.opengles.GL10;

public class Flowers extends AbstractRenderable
{
    public static final float psLife = 2.5f;
    public final static ParticleSystem flowerPS = new ParticleSystem(32);
    private final static float flowerSize = GraphicsManager.screenWidth(0.1f);
    public static Flowers instance;

    static
    {
        flowerPS.addTexture(R.drawable.flower);
        flowerPS.setLife(psLife, 0);
        // Gravity is 0.2 times the physics world's Y gravity, converted to screen units, so the
        // flowers drift down more slowly than bodies fall.
        flowerPS.setGravity(0, 0.2f * PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY()));
        flowerPS.setSize(flowerSize, flowerSize * 0.4f, ParticleSystem.StartSizeEqualToEndSize, 0);
        // This near-zero rate is overwritten by the later setEmissionRate(8); the same tiny value
        // is what stop() uses to halt emission.
        flowerPS.setEmissionRate(0.000001f);
        flowerPS.setRotation((float) (Math.PI / 2), (float) (Math.PI / 8));
        flowerPS.setLinarSpeed(GraphicsManager.screenWidth(0.5f), GraphicsManager.screenWidth(0.5f));
        flowerPS.setSpin(0, (float) (Math.PI * 3), 0, (float) (Math.PI * 3));
        flowerPS.setEmissionRate(8);
  
        instance = new Flowers();
    }

    private Flowers()
    {
        setPriority(Renderable.PRIORITY.HIGHEST);
    }

    public void start(float duration)
    {
        flowerPS.setEmissionRate(8);
        flowerPS.setDuration(duration);
        // Spawns one flower size above the camera's top edge, at the camera's X.
        flowerPS.setPosition(RagdollManipulator.camera.getCameraX(), RagdollManipulator.camera.getCameraTop() - flowerSize, GraphicsManager.screenWidth(0.47f), 0);
        flowerPS.reset();
    }

    public void stop()
    {
        // Live particles keep their psLife of 2.5 s, so the shower thins out instead of vanishing.
        flowerPS.setEmissionRate(0.000001f);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // Advancing the particles is done here in render, not in an update method; the entity is
        // hidden once the system reports false.
        if (!flowerPS.update(elapsedTime))
            setVisible(false);
    }
}
