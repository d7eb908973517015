package com.brarotra.framework.math;

/**
 * Stand-in for the maker's engine: vector helpers over flat x, y float arrays.
 */
public class ArrayVectorUtils
{
    /**
     * Turns a polyline into a triangle strip of the given thickness: for each of the count points
     * read from points (x, y pairs from pointsOffset) two vertices, one on each side at thick / 2,
     * are written to out (from outOffset). With smooth, an inner point is pushed out along the
     * mean direction of its two segments; otherwise along the segment that starts at it.
     */
    public static void lineToRectStrip(float[] out, float[] points, int outOffset, int pointsOffset, int count, float thick, boolean smooth)
    {
        for (int i = 0; i < count; i++)
        {
            int from = smooth ? Math.max(i - 1, 0) : Math.min(i, count - 2);
            int to = smooth ? Math.min(i + 1, count - 1) : from + 1;
            float dx = 0;
            float dy = 0;
            if (from >= 0 && to < count)
            {
                dx = points[pointsOffset + to * 2] - points[pointsOffset + from * 2];
                dy = points[pointsOffset + to * 2 + 1] - points[pointsOffset + from * 2 + 1];
            }
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            float nx = length > 0 ? -dy / length * thick * 0.5f : 0;
            float ny = length > 0 ? dx / length * thick * 0.5f : 0;
            float x = points[pointsOffset + i * 2];
            float y = points[pointsOffset + i * 2 + 1];
            int outIndex = outOffset + i * 4;
            out[outIndex] = x + nx;
            out[outIndex + 1] = y + ny;
            out[outIndex + 2] = x - nx;
            out[outIndex + 3] = y - ny;
        }
    }
}
