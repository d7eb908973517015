package com.brarotra.framework.graphics.skinned2d;

/**
 * Stand-in for the maker's engine: a named joint of a SkinnedModel2D between two of its images.
 * The game clears isActive when the limb it holds comes off.
 */
public class Joint
{
    public final String name;
    public boolean isActive = true;

    Joint(String name)
    {
        this.name = name;
    }
}
