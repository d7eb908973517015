package com.brarotra.framework.entities;

import java.util.ArrayList;

/**
 * Stand-in for the maker's engine: the registered entities, updated once a frame. Registering twice
 * changes nothing.
 */
public class EntityManager
{
    private static final EntityManager instance = new EntityManager();

    private final ArrayList<Entity> entities = new ArrayList<Entity>();

    public static EntityManager getInstance()
    {
        return instance;
    }

    public void register(Entity entity)
    {
        if (!entities.contains(entity))
        {
            entities.add(entity);
        }
    }

    public void unregister(Entity entity)
    {
        entities.remove(entity);
    }

    public ArrayList<Entity> getEntities()
    {
        return new ArrayList<Entity>(entities);
    }

    public void update(float elapsedTime)
    {
        for (Entity entity : getEntities())
        {
            // An entity disposed earlier in this frame is skipped.
            if (entities.contains(entity))
                entity.update(elapsedTime);
        }
    }

    /**
     * Disposes every entity that is not permanent.
     */
    public void clean()
    {
        for (Entity entity : getEntities())
        {
            if (!entity.isPermanent())
            {
                entity.dispose();
                entities.remove(entity);
            }
        }
    }
}
