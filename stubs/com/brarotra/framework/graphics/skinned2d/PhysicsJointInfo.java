package com.brarotra.framework.graphics.skinned2d;

/**
 * Stand-in for the maker's engine: where two images of a SkinnedModel2D are joined in physics.
 * The offsets are the anchor on each image as fractions of its size from its centre; the limits
 * are in half turns (0.5 is a quarter turn).
 */
public class PhysicsJointInfo
{
    public ImageNode node0;
    public ImageNode node1;
    public float offsetX0;
    public float offsetY0;
    public float offsetX1;
    public float offsetY1;
    public float lowerAngle;
    public float upperAngle;
}
