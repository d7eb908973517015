package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;

/**
 * A fixed brick the catching limb is joined to; it breaks, and is gone, once the ragdoll leaves it.
 */
public class BreakPiece extends AttachablePiece
{
    /**
     * The level's ragdoll, handed over by PlayingScene; the one joined to the brick.
     */
    private static Ragdoll ragdoll;

    public static void initiate(Ragdoll ragdoll)
    {
        BreakPiece.ragdoll = ragdoll;
    }

    public BreakPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_breakbrick);
    }

    public void initiate(float left, float top, float width)
    {
        place(left + width * 0.5f, top + ItemNode.unitLength * 0.5f, width, ItemNode.unitLength);
        createFixedBox(0);
    }

    @Override
    public void attach(Ragdoll caught)
    {
        super.attach(caught);
        ragdoll.attachJoint(body, ragdoll.getAttachedPiece().getBody(), contactX, contactY);
    }

    @Override
    public void detach()
    {
        boolean leaving = attached != null;
        super.detach();
        if (leaving)
        {
            SoundManager.instance.brickBroke();
            recycle();
        }
    }
}
