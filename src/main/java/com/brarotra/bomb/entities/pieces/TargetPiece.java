package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomber.R;

/**
 * The level's goal marker at its top; drawn only. A superdash may dash to it, so that one that
 * reaches the level's top, with no piece left above, ends there.
 */
public class TargetPiece extends AbstractPiece
{
    public TargetPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_target);
    }

    public void initiate(float cx, float cy, float radius)
    {
        spawn(cx, cy, radius * 2, radius * 2);
    }

    @Override
    public boolean couldAutoFlying()
    {
        return isLive();
    }
}
