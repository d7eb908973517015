/*
 * Draws one heart per remaining hit point in a row to the right of the sprite's position, keeping
 * the count between 0 and maxCount through addHP and decreaseHP.
 */
package com.brarotra.bomb.ui;

import com.brarotra.bomber.R;
import com.brarotra.framework.ui.SpriteUI;

import javax.microedition.khronos.opengles.GL10;

public class HPUI extends SpriteUI
{
    public static final int maxCount = 5;
    private int hp;

    public HPUI(int heartWidth)
    {
        initiateByWidth(R.array.altas4_hp, heartWidth);
    }
    
    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // Hearts are spaced one sprite width apart at whole-pixel positions; with hp 0 nothing but
        // the children is drawn.
        for (int i = 0; i < hp; ++i)
        {
            texture.setPosition((int)(actualX + width * i), (int)actualY);
            texture.drawOES();
        }
        renderChildren(gl, elapsedTime);
    }

    public void addHP()
    {
        if (hp < maxCount)
            ++ hp;
    }
    
    /**
     * Stops at zero and returns true once hp has reached zero; setHP skips both bounds.
     */
    public boolean decreaseHP()
    {
        if (hp > 0)
            -- hp;
        return hp <= 0;
    }
    
    public void setHP(int count)
    {
        hp = count;
    }
    
    public int getHP()
    {
        return hp;
    }
}
