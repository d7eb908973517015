package com.brarotra.framework.Skeleton;

import com.brarotra.framework.entities.Entity;
import com.brarotra.framework.entities.EntityManager;

/**
 * Stand-in for the maker's engine: a renderable that is also an entity. It registers itself when
 * built and is updated every frame until disposed; SceneManager.clean() disposes it unless it is
 * permanent. Disposing twice does nothing.
 */
public class RenderableEntity extends AbstractRenderable implements Entity
{
    private boolean permanent;
    private boolean disposed;

    public RenderableEntity()
    {
        EntityManager.getInstance().register(this);
    }

    @Override
    public void update(float elapsedTime)
    {
    }

    public void setAngle(float angle)
    {
    }

    public void move(float xDelta, float yDelta)
    {
    }

    @Override
    public final void dispose()
    {
        if (!disposed)
        {
            disposed = true;
            disposeInternal();
        }
    }

    protected void disposeInternal()
    {
        setVisible(false);
        EntityManager.getInstance().unregister(this);
    }

    public void setPermanent(boolean permanent)
    {
        this.permanent = permanent;
    }

    @Override
    public boolean isPermanent()
    {
        return permanent;
    }
}
