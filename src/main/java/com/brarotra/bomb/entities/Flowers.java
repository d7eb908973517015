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
    public final static ParticleSystem dustPS = new ParticleSystem(32);
    private final static float flowerSize = GraphicsManager.screenWidth(0.1f);
    public static Flowers instance;

    /**
     * Sets up the one shared particle system before the singleton exists, so instance always sees
     * a configured system.
     */
    static
    {
        dustPS.addTexture(R.drawable.flower);
        dustPS.setLife(psLife, 0);
        // Gravity is one fifth of the physics gravity, in screen units, so flowers drift down
        // slowly.
        dustPS.setGravity(0, 0.2f * PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY()));
        dustPS.setSize(flowerSize, flowerSize * 0.4f, ParticleSystem.StartSizeEqualToEndSize, 0);
        dustPS.setEmissionRate(0.000001f);
        dustPS.setRotation((float) (Math.PI / 2), (float) (Math.PI / 8));
        dustPS.setLinarSpeed(GraphicsManager.screenWidth(0.5f), GraphicsManager.screenWidth(0.5f));
        dustPS.setSpin(0, (float) (Math.PI * 3), 0, (float) (Math.PI * 3));
        dustPS.setEmissionRate(8);
  
        instance = new Flowers();
    }

    private Flowers()
    {
        setPriority(Renderable.PRIORITY.HIGHEST);
    }

    public void start(float duration)
    {
        dustPS.setEmissionRate(8);
        dustPS.setDuration(duration);
        // Emits centred on the camera's X, one flower size above the top of the view.
        dustPS.setPosition(RagdollManipulator.camera.getCameraX(), RagdollManipulator.camera.getCameraTop() - flowerSize, GraphicsManager.screenWidth(0.47f), 0);
        dustPS.reset();
    }

    public void stop()
    {
        // A tiny rate rather than zero is the "off" value here; start puts the rate back to 8.
        dustPS.setEmissionRate(0.000001f);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // Hides itself once update returns false. start does not make it visible again.
        if (!dustPS.update(elapsedTime))
            setVisible(false);
    }
}
