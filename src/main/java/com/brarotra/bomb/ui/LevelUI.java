/*
 * Draws a level icon sprite with a right-aligned number beside it. setSize scales the number's
 * font to the sprite height, and updateActualPosition moves the text whenever the sprite's screen
 * position is recomputed.
 */
package com.brarotra.bomb.ui;

import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.ndk.graphics.RightAlignedNumberText;

import javax.microedition.khronos.opengles.GL10;

public class LevelUI extends SpriteUI
{
    private int level;
    private RightAlignedNumberText levelText = new RightAlignedNumberText(2);
    private int fontWidth, fontHeight;

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        texture.drawOES();
        levelText.render();
    }

    public void addLevel()
    {
        setLevel(level + 1);
    }

    public void setLevel(int lvl)
    {
        // The text is rebuilt only when the value actually changes.
        if (level != lvl)
        {
            level = lvl;
            levelText.setNumber(level);
        }
    }

    public int getLevel()
    {
        return level;
    }

    @Override
    public void updateActualPosition(float parentActualX, float parentActualY)
    {
        super.updateActualPosition(parentActualX, parentActualY);
        // The text sits one font width right of the sprite's right half, raised by half a font
        // height.
        levelText.setPosition(actualX + width * 0.5f + fontWidth, actualY - fontHeight * 0.5f);
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        
        // For height 40 and TopUI.fontHeight 20 the rate is 2, so font width, height and margin
        // are all doubled and truncated to ints.
        float fontRate = height / TopUI.fontHeight;
        fontWidth = (int)(TopUI.fontWidth * fontRate);
        fontHeight = (int)(TopUI.fontHeight * fontRate);
        levelText.initiate(TopUI.smallTextBuilder, fontWidth, fontHeight, (int)(TopUI.fontMargin * fontRate));
    }
}
