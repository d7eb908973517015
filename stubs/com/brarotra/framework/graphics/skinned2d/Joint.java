package com.brarotra.framework.graphics.skinned2d;

/**
 * Stand-in for the maker's engine: a named joint of a SkinnedModel2D between two of its images.
 * The game clears isActive when the limb it holds comes off.
 */
public class Joint
{
    public final String name;
    public final ImageNode node0;
    public final ImageNode node1;
    public boolean isActive = true;

    Joint(String name, ImageNode node0, ImageNode node1)
    {
        this.name = name;
        this.node0 = node0;
        this.node1 = node1;
    }
}
