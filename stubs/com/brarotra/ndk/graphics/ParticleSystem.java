package com.brarotra.ndk.graphics;

import java.util.ArrayList;

/**
 * Stand-in for the maker's native particle system: it keeps its settings and the ages of its live
 * particles, emits at the emission rate until the duration runs out, and draws nothing. update
 * answers whether the system is still alive (emitting, or with particles left).
 */
public class ParticleSystem
{
    public static final float DurationInfinity = -1f;
    public static final float StartSizeEqualToEndSize = -1f;

    private final int maxParticles;
    private final ArrayList<Integer> textures = new ArrayList<Integer>();
    private final float[] ages;
    private int count;
    private float life, lifeVar;
    private float emissionRate;
    private float emitCarry;
    private float duration = DurationInfinity;
    private float elapsed;
    private float x, y, xVar, yVar;
    private float[] settings = new float[16];
    private FloatArray colors;

    public ParticleSystem(int maxParticles)
    {
        this.maxParticles = maxParticles;
        ages = new float[maxParticles];
    }

    public void addTexture(int texId)
    {
        textures.add(texId);
    }

    public void setLife(float life, float lifeVar)
    {
        this.life = life;
        this.lifeVar = lifeVar;
    }

    public void setGravity(float x, float y)
    {
        settings[0] = x;
        settings[1] = y;
    }

    public void setSize(float startSize, float startSizeVar, float endSize, float endSizeVar)
    {
        settings[2] = startSize;
        settings[3] = startSizeVar;
        settings[4] = endSize == StartSizeEqualToEndSize ? startSize : endSize;
        settings[5] = endSizeVar;
    }

    public void setEmissionRate(float rate)
    {
        emissionRate = rate;
    }

    public void setRotation(float rotation, float rotationVar)
    {
        settings[6] = rotation;
        settings[7] = rotationVar;
    }

    public void setLinarSpeed(float speed, float speedVar)
    {
        settings[8] = speed;
        settings[9] = speedVar;
    }

    public void setSpin(float start, float startVar, float end, float endVar)
    {
        settings[10] = start;
        settings[11] = startVar;
        settings[12] = end;
        settings[13] = endVar;
    }

    public void setDuration(float duration)
    {
        this.duration = duration;
    }

    public void setPosition(float x, float y, float xVar, float yVar)
    {
        this.x = x;
        this.y = y;
        this.xVar = xVar;
        this.yVar = yVar;
    }

    public void setEndColor(float r, float g, float b, float a)
    {
        settings[14] = a;
    }

    public void setColor(FloatArray colors)
    {
        this.colors = colors;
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
