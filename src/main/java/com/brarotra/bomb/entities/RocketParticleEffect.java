/*
 * A particle effect for a rocket exhaust. A fixed 16-float colour table is built in the
 * constructor and handed to the particle system. The table is laid out as four groups of four:
 * setHeadColor rewrites the first group (indices 0 to 3) and setTailColor the third (8 to 11).
 * Each setter pushes the whole table again, so the other two groups keep their constructor values.
 */
package com.brarotra.bomb.entities;

import com.brarotra.bomber.R;
import com.brarotra.ndk.graphics.FloatArray;
import com.brarotra.ndk.graphics.ParticleSystem;

public class RocketParticleEffect extends ParticleSystem
{
    private FloatArray colorData = new FloatArray(16);

    public RocketParticleEffect(int maxParticleCount, float size, float duration)
    {
        super(maxParticleCount);
        addTexture(R.array.altas4_whoopsmall);
        setEmissionRate(40);
        setDuration(duration);
        // Zero speed and rotation, so the particles stay where they are emitted and only their
        // size and colour change over their 0.5 s life.
        setLinarSpeed(0, 0);
        setRotation(0, 0);
        setLife(0.5f, 0.05f);
        setSize(size, size * 0.3f, size * 0.3f, size * 0.1f);
        // Defaults: the head group is 1,1,1,1 and the tail group is 0,0,1,1; the second and fourth
        // groups hold 0.2 values.
        colorData.set(1.0f, 0);
        colorData.set(1.0f, 1);
        colorData.set(1.0f, 2);
        colorData.set(1.0f, 3);
        colorData.set(0.2f, 4);
        colorData.set(0.2f, 5);
        colorData.set(0.2f, 6);
        colorData.set(0.0f, 7);
        colorData.set(0.0f, 8);
        colorData.set(0.0f, 9);
        colorData.set(1.0f, 10);
        colorData.set(1.0f, 11);
        colorData.set(0.2f, 12);
        colorData.set(0.2f, 13);
        colorData.set(0.2f, 14);
        colorData.set(0.2f, 15);
        setColor(colorData);
    }

    public void setHeadColor(float r, float g, float b, float a)
    {
        colorData.set(r, 0);
        colorData.set(g, 1);
        colorData.set(b, 2);
        colorData.set(a, 3);
        setColor(colorData);
    }

    public void setTailColor(float r, float g, float b, float a)
    {
        colorData.set(r, 8);
        colorData.set(g, 9);
        colorData.set(b, 10);
        colorData.set(a, 11);
        setColor(colorData);
    }
}
