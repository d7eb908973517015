package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native particle system: it keeps the ages of its live particles,
 * emits at the emission rate until the duration runs out, and draws nothing. update
 * answers whether the system is still alive (emitting, or with particles left).
 */
public class ParticleSystem
{
    public static final float DurationInfinity = -1f;
    public static final float StartSizeEqualToEndSize = -1f;

    private final int maxParticles;
    private final float[] ages;
    private int count;
    private float life, lifeVar;
    private float emissionRate;
    private float emitCarry;
    private float duration = DurationInfinity;
    private float elapsed;

    public ParticleSystem(int maxParticles)
    {
        this.maxParticles = maxParticles;
        ages = new float[maxParticles];
    }

    public void addTexture(int texId)
    {
    }

    public void setLife(float life, float lifeVar)
    {
        this.life = life;
        this.lifeVar = lifeVar;
    }

    public void setGravity(float x, float y)
    {
    }

    public void setSize(float startSize, float startSizeVar, float endSize, float endSizeVar)
    {
    }

    public void setEmissionRate(float rate)
    {
        emissionRate = rate;
    }

    public void setRotation(float rotation, float rotationVar)
    {
    }

    public void setLinarSpeed(float speed, float speedVar)
    {
    }

    public void setSpin(float start, float startVar, float end, float endVar)
    {
    }

    public void setDuration(float duration)
    {
        this.duration = duration;
    }

    public void setPosition(float x, float y, float xVar, float yVar)
    {
    }

    public void setEndColor(float r, float g, float b, float a)
    {
    }

    public void setColor(FloatArray colors)
    {
    }

    /**
     * Starts the duration again and drops the live particles.
     */
    public void reset()
    {
        elapsed = 0;
        count = 0;
        emitCarry = 0;
    }

    public boolean update(float elapsedTime)
    {
        elapsed += elapsedTime;
        // Age the live particles and drop the dead ones.
        int alive = 0;
        for (int i = 0; i < count; i++)
        {
            ages[i] += elapsedTime;
            if (ages[i] < life + lifeVar)
                ages[alive++] = ages[i];
        }
        count = alive;

        boolean emitting = duration == DurationInfinity || elapsed < duration;
        if (emitting)
        {
            emitCarry += emissionRate * elapsedTime;
            while (emitCarry >= 1f)
            {
                emitCarry -= 1f;
                if (count < maxParticles)
                    ages[count++] = 0;
            }
        }
        return emitting || count > 0;
    }
}
