package com.brarotra.framework.graphics.skinned2d;

/**
 * Stand-in for the maker's engine: one image of a SkinnedModel2D, an atlas region of a given size
 * placed (centre and angle) relative to the model's origin. Its world place follows the model's
 * origin.
 */
public class ImageNode
{
    public final String name;

    final SkinnedModel2D model;
    final int regionId;
    final float width;
    final float height;
    final float localX;
    final float localY;
    final float localAngle;
    float x;
    float y;
    float angle;

    ImageNode(SkinnedModel2D model, String name, int regionId, float width, float height, float localX, float localY, float localAngle)
    {
        this.model = model;
        this.name = name;
        this.regionId = regionId;
        this.width = width;
        this.height = height;
        this.localX = localX;
        this.localY = localY;
        this.localAngle = localAngle;
    }

    /**
     * Works out the world place from the model's origin.
     */
    void place(float oriX, float oriY, float oriAngle)
    {
        float cos = (float) Math.cos(oriAngle);
        float sin = (float) Math.sin(oriAngle);
        x = oriX + localX * cos - localY * sin;
        y = oriY + localX * sin + localY * cos;
        angle = oriAngle + localAngle;
    }

    public SkinnedModel2D getModel() { return model; }
    /**
     * The R.array id of the atlas region.
     */
    public int getRegionId() { return regionId; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getAngle() { return angle; }
}
