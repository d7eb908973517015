package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * A fixed upright stick the ragdoll bounces off: thick wide and length tall (see ItemNode's Brick).
 */
public class BrickPiece extends AbstractPiece
{
    public static final float thick = GraphicsManager.screenWidth(0.03f);
    private static final float restitution = 0.5f;

    public BrickPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_brick);
    }

    public void initiate(float left, float top, float length)
    {
        spawn(left + thick * 0.5f, top + length * 0.5f, thick, length);
        createFixedBox(restitution);
        // The region lies flat, so the sprite is turned upright.
        sprite.setSize(length, thick);
        sprite.setPosition(x, y, (float) Math.PI * 0.5f);
    }
}
