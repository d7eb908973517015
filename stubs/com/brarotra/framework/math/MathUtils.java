package com.brarotra.framework.math;

import java.util.Random;

/**
 * Stand-in for the maker's engine: random numbers from one shared generator, and angle helpers.
 */
public class MathUtils
{
    private static final Random random = new Random();

    /**
     * From min (inclusive) to max (exclusive).
     */
    public static int randomInt(int min, int max)
    {
        return min + random.nextInt(max - min);
    }

    /**
     * From 0 to n - 1.
     */
    public static int randomInt(int n)
    {
        return random.nextInt(n);
    }

    public static boolean randomBoolean()
    {
        return random.nextBoolean();
    }

    /**
     * True one time in n.
     */
    public static boolean randomBoolean(int n)
    {
        return random.nextInt(n) == 0;
    }

    public static float random(float min, float max)
    {
        return min + random.nextFloat() * (max - min);
    }

    public static float degToRad(float degree)
    {
        return degree * (float) Math.PI / 180f;
    }

    /**
     * Turns the vector {x, y} held in v[0], v[1] by angle radians.
     */
    public static void RotateVector(float[] v, float angle)
    {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float x = v[0] * cos - v[1] * sin;
        v[1] = v[0] * sin + v[1] * cos;
        v[0] = x;
    }
}
