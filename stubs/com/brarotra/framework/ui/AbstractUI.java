package com.brarotra.framework.ui;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's engine: a UI node with children. Positions are centres relative to the
 * parent; actualX/actualY are the screen positions. Rendering the children first advances their
 * actions.
 */
public abstract class AbstractUI implements UI
{
    protected AbstractUI parent;
    protected final ArrayList<AbstractUI> children = new ArrayList<AbstractUI>();
    protected float x, y;
    protected float actualX, actualY;

    public void addChild(AbstractUI child)
    {
        if (!children.contains(child))
            children.add(child);
        child.parent = this;
        child.updateActualPosition(actualX, actualY);
    }

    public void clearChildren()
    {
        for (AbstractUI child : children)
        {
            if (child.parent == this)
                child.parent = null;
        }
        children.clear();
    }

    public void detachFromParent()
    {
        if (parent != null)
        {
            parent.children.remove(this);
            parent = null;
        }
    }

    public ArrayList<AbstractUI> getChildren()
    {
        return new ArrayList<AbstractUI>(children);
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
        if (parent != null)
            updateActualPosition(parent.actualX, parent.actualY);
        else
            updateActualPosition(0, 0);
    }

    public float getRelativeX()
    {
        return x;
    }

    public float getRelativeY()
    {
        return y;
    }

    public float getActualX()
    {
        return actualX;
    }

    public float getActualY()
    {
        return actualY;
    }

    public void updateActualPosition(float parentActualX, float parentActualY)
    {
        actualX = parentActualX + x;
        actualY = parentActualY + y;
        for (AbstractUI child : children)
        {
            if (child.parent == this)
                child.updateActualPosition(actualX, actualY);
        }
    }

    /**
     * Advances the node's own action; nodes without actions do nothing.
     */
    public void updateAction(float elapsedTime)
    {
    }

    public void render(GL10 gl, float elapsedTime)
    {
        renderChildren(gl, elapsedTime);
    }

    public void renderChildren(GL10 gl, float elapsedTime)
    {
        // A callback may add or remove children while they render.
        for (AbstractUI child : getChildren())
        {
            child.updateAction(elapsedTime);
            child.render(gl, elapsedTime);
        }
    }
}
