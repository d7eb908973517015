/*
 * Draws a textured rope through a list of points as a single GL triangle strip. A static block
 * prepares texture coordinates shared by all ropes, for up to POLYGON_COUNT points, and configures
 * the rope texture to repeat. updateLines() converts the point list into a strip of thickness
 * thick and copies it into a buffer. render() binds the texture and draws 2 × pointCount vertices.
 */
package com.brarotra.bomb.entities;

import com.brarotra.bomber.R;
import com.brarotra.framework.math.ArrayVectorUtils;
import com.brarotra.framework.utilities.IOUtility;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SegmentsLine
{
    private static int POLYGON_COUNT = 16;

    public static final Texture texture;

    static
    {
        // Two vertices per point, (i, 1) and (i, 0), so u rises by 1 per point and the repeating
        // rope image tiles once per segment.
        float[] textureRect = new float[4 * POLYGON_COUNT];
        for (int i = 0; i < POLYGON_COUNT; ++i)
        {
            textureRect[i * 4 + 0] = i;
            textureRect[i * 4 + 1] = 1;
            textureRect[i * 4 + 2] = i;
            textureRect[i * 4 + 3] = 0;
        }
        // Static initialisers run in source order; the later declaration of textureRectBuffer has
        // no initialiser, so this assignment stands.
        textureRectBuffer = IOUtility.createFloatBuffer(textureRect);

        texture = TextureManager.instance.getTexture(R.drawable.rope);
        texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
    }

    /**
     * Holds 2 × POLYGON_COUNT texture vertices, while render reads 2 × pointCount of them, so
     * pointCount must not exceed 16.
     */
    private static FloatBuffer textureRectBuffer;

    private float thick;
    private float[] vertexRects;

    private FloatBuffer vertexRectsBuffer;

    private int pointCount;

    public SegmentsLine(int pointCount, float thick)
    {
        this.thick = thick;
        this.pointCount = pointCount;
        // Four floats per point: two vertices of x and y on either side of the line.
        vertexRects = new float[pointCount * 4];
        vertexRectsBuffer = IOUtility.createFloatBuffer(vertexRects);
    }

    public void render(GL10 gl)
    {
        texture.bindTexture();
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureRectBuffer);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexRectsBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 2 * pointCount);
    }

    public void updateLines(float[] points)
    {
        // points must hold at least pointCount x,y pairs; the strip is rebuilt in place in
        // vertexRects.
        ArrayVectorUtils.lineToRectStrip(vertexRects, points, 0, 0, pointCount, thick, true);
        vertexRectsBuffer.position(0);
        vertexRectsBuffer.put(vertexRects);
        // Rewinds the buffer after put(), which leaves the position at the end, so GL reads from
        // the first vertex.
        vertexRectsBuffer.position(0);
    }
}
