/*
 * A blade piece that always counts as harmful; when it catches the ragdoll it plays the first kill
 * sound and returns a blade pose built at the ragdoll's body position, and each frame it only
 * advances a pose if one is set.
 */
package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;

/**
 * A harmful monster: an invincible ragdoll passes through it. Caught, it is killed with the blade.
 */
public class MonsterPiece extends BladePiece
{
    public static final float radius = GraphicsManager.screenWidth(0.05f);

    public MonsterPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_monster, radius);
    }

    @Override
    public boolean isHarm()
    {
        return true;
    }

    @Override
    protected RagdollModel.DeltaPose kill(Ragdoll ragdoll)
    {
        SoundManager.instance.kill0();
        return ragdoll.bladePose(ragdoll.getBodyX(), ragdoll.getBodyY(), 0);
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        // The update result is ignored, so unlike the poor guy there is no loop after the blade
        // stroke.
        if (pose != null)
            pose.update(elapsedTime);
    }
}
