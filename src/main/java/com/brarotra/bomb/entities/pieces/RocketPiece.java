package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.RocketParticleEffect;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.ParticleSystem;

/**
 * The rocket of a full soul gauge, put on the ragdoll's body by RagdollManipulator.rocketFly. The
 * rocket pose plays, then the boost carries the ragdoll up in its loop for boostTime, trailing
 * particles; then the rocket throws it off towards the middle, hands the manipulator back to its
 * normal state and goes back to the pool. Taps do nothing meanwhile.
 */
public class RocketPiece extends AttachablePiece
{
    private static final float boostTime = 3f;
    private static final float boostSpeed = GraphicsManager.screenHeight(0.8f);

    private final RocketParticleEffect trail = new RocketParticleEffect(32, GraphicsManager.screenWidth(0.04f), ParticleSystem.DurationInfinity);
    private RagdollModel.DeltaPose pose;
    private boolean boosting;
    private float time;

    public RocketPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_rocket);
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
        float size = bodyWidth() * 2;
        spawn(ragdoll.getBodyX(), ragdoll.getBodyY(), size, size);
        pose = ragdoll.rocketPose(x, y, 0);
        boosting = false;
        time = 0;
        trail.reset();
        SoundManager.instance.beforeBoost();
    }

    @Override
    public void detach()
    {
        boolean flying = attached != null;
        super.detach();
        pose = null;
        if (flying)
        {
            RagdollManipulator.instance.setNormalState();
            recycle();
        }
    }

    /**
     * Taps are ignored during the flight.
     */
    @Override
    public void fire(float direction, float rate)
    {
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        if (pose == null)
            return;
        if (!boosting)
        {
            // Once the rocket pose has played, the boost loop takes over.
            if (!pose.update(elapsedTime))
            {
                pose.animationTransform(attached.getRagdollModel().rocketLoopAnim, pose.getTipX(), pose.getTipY(), pose.getTipAngle(), 0.1f);
                boosting = true;
                SoundManager.instance.boost();
            }
        }
        else
        {
            pose.update(elapsedTime);
            pose.changePose(0, -boostSpeed * elapsedTime, 0);
            trail.update(elapsedTime);
            time += elapsedTime;
            if (time > boostTime)
            {
                super.fire(attached.getBodyX() < GraphicsManager.screenWidth() * 0.5f ? 1 : -1, 1f);
                return;
            }
        }
        x = attached.getBodyX();
        y = attached.getBodyY();
        sprite.setPosition(x, y + bodyWidth(), 0);
        trail.setPosition(x, y + bodyWidth() * 2, 0, 0);
    }
}
