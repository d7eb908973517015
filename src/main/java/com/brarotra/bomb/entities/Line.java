/*
 * Draws a two-segment spring, from a left anchor to a drag point and from there to a right anchor,
 * as two rotated sprites that share a repeating spring texture. update() places and sizes both
 * segments and can also recompute texture coordinates so the coil pattern continues across the
 * bend. render() then draws the two sprites.
 */
package com.brarotra.bomb.entities;

import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public class Line
{
    public static final float thick = GraphicsManager.screenWidth(0.05f);
    
    static
    {
        Texture texture = TextureManager.getInstance().getTexture(R.drawable.spring);
        // GL_REPEAT on the horizontal axis lets u values above 1 tile the coil along a segment's
        // length.
        texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
        texture.setAltasTexCoords(0, 0, 32, 32);
    }
    
    private final Sprite2D spriteLeft = new Sprite2D();
    private final Sprite2D spriteRight;
    /**
     * Static scratch vector shared by every Line; update overwrites it, so it holds nothing
     * between calls.
     */
    private static Vector2 vector = new Vector2();
    
    public Line()
    {
        spriteLeft.setTexId(R.drawable.spring);
        spriteRight = new Sprite2D();
        spriteRight.setTexId(R.drawable.spring);
    }
    
    public void update(float leftX, float leftY, float dragX, float dragY, float rightX, float rightY, boolean updateTexCoords)
    {
        float length;
        float angle;
        vector.set(dragX - leftX, dragY - leftY);
        length = vector.getLength();
        angle = vector.getAngle();
        spriteLeft.setSize(length, thick);
        // Each sprite is centred on its segment's midpoint, rotated to the segment's angle, and
        // sized so its width equals the segment length.
        spriteLeft.setPosition(0.5f * (leftX + dragX), 0.5f * (leftY + dragY), angle);
        
        vector.set(rightX - dragX, rightY - dragY);
        length = vector.getLength();
        angle = vector.getAngle();
        spriteRight.setSize(length, thick);
        spriteRight.setPosition(0.5f * (rightX + dragX), 0.5f * (rightY + dragY), angle);
        
        if (updateTexCoords)
        {
            // One texture repeat covers 2 × thick of length; the right segment starts at u =
            // spriteLeftTexCoord so the pattern runs on from the left one. With thick 36, a
            // 144-long left segment spans u 0 to 2, and a 72-long right segment spans u 2 to 3.
            float spriteLeftTexCoord = spriteLeft.getWidth() / (2 * thick);
            spriteLeft.setTexCoords(0, 0, spriteLeftTexCoord, 1);
            spriteRight.setTexCoords(spriteLeftTexCoord, 0, spriteLeftTexCoord + spriteRight.getWidth() / (2 * thick), 1);
        }
    }

    public void render(GL10 gl, float elapsedTime)
    {
        spriteLeft.render(elapsedTime);
        spriteRight.render(elapsedTime);
    }
}
