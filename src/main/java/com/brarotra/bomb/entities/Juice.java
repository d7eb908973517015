/*
 * A single fading, shrinking splash sprite tinted red. initiate() sets its texture, position and
 * height, and resets it to full opacity. update() lowers alpha by 1 per second. render() applies
 * the colour and, once alpha falls below 0.6, shrinks the sprite. isFinished() reports true once
 * alpha reaches 0.1.
 */
package com.brarotra.bomb.entities;

import com.brarotra.ndk.graphics.Sprite2D;

public class Juice 
{
    private final float maxAlpha = 1f;
    private final float fadingSpeed = 1f;
    protected float alpha = 1.5f;
    private float[] originalColor = {1f, 0, 0};

    private float scale;

    protected Sprite2D texture = new Sprite2D();

    public void initiate(float x, float y, float height, int texId)
    {
        texture.setTexId(texId);
        texture.setHeightConstrainProportion(height);
        texture.setPosition(x, y);
        texture.setScale(1f);

        alpha = maxAlpha;
        scale = 1f;
    }

    public void render(float elapsedTime)
    {
        // From alpha 1, shrinking starts after 0.4 s; when isFinished first holds at 0.9 s, the
        // scale has dropped from 1 to about 0.5.
        if (alpha < 0.6f)
        {
            scale -= elapsedTime;
            texture.setScale(scale);
        }

        float actualAlpha = alpha;
        if (alpha > maxAlpha)
            actualAlpha = maxAlpha;
        // RGB is multiplied by the clamped alpha as well as passed as alpha, so the red tint
        // darkens as it fades.
        texture.setColor(originalColor[0] * actualAlpha, originalColor[1] * actualAlpha, originalColor[2] * actualAlpha, actualAlpha);
      
        texture.render(elapsedTime);
    }

    public void update(float elapsedTime)
    {
        alpha -= fadingSpeed * elapsedTime;
    }

    public boolean isFinished()
    {
        return alpha <= 0.1f;
    }
}
