package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomber.R;

/**
 * A fixed flat base the ragdoll bounces on, BrickPiece.thick high.
 */
public class SolidPiece extends AbstractPiece
{
    private static final float restitution = 0.5f;

    public SolidPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_solid);
    }

    public void initiate(float left, float top, float width)
    {
        spawn(left + width * 0.5f, top + BrickPiece.thick * 0.5f, width, BrickPiece.thick);
        createFixedBox(restitution);
    }
}
