package com.brarotra.framework.entities;

/**
 * Stand-in for the maker's engine: something updated every frame while registered with the
 * EntityManager.
 */
public interface Entity
{
    void update(float elapsedTime);

    boolean isPermanent();

    void dispose();
}
