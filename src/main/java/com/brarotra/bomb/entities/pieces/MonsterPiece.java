package com.brarotra.bomb.entities.pieces;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.entities.ragdolls.RagdollModel;
import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;

/**
 * A harmful monster: an invincible ragdoll passes through it. Caught, it is killed with the blade
 * (blade pose, blood) and is gone; the ragdoll holds the pose where it is until a tap throws it on.
 */
public class MonsterPiece extends AttachablePiece
{
    public static final float radius = GraphicsManager.screenWidth(0.05f);

    private RagdollModel.DeltaPose pose;

    public MonsterPiece(int typeIndex)
    {
        super(typeIndex, R.array.altas8_monster);
    }

    public void initiate(float cx, float cy)
    {
        place(cx, cy, radius * 2, radius * 2);
    }

    @Override
    public boolean isHarm()
    {
        return true;
    }

    @Override
    public boolean couldAutoFlying()
    {
        return false;
    }

    @Override
    public boolean couldAttach(float tipX, float tipY, Vector2 out)
    {
        return couldAttachCircle(tipX, tipY, radius, out);
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        pose = ragdoll.bladePose(ragdoll.getBodyX(), ragdoll.getBodyY(), 0);
        SoundManager.instance.kill0();
        GameManager.bloodManager.ejectJuice(x, y, radius * 6, R.array.altas4_blood);
        // Dead: no longer drawn; it goes back to the pool once the ragdoll leaves.
        setVisible(false);
    }

    @Override
    public void detach()
    {
        boolean killed = attached != null;
        super.detach();
        pose = null;
        if (killed)
            recycle();
    }

    @Override
    protected void updatePiece(float elapsedTime)
    {
        if (pose != null)
            pose.update(elapsedTime);
    }
}
