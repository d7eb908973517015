package com.brarotra.framework.entities;

/**
 * Stand-in for the maker's engine: something updated every frame while registered with the
 * EntityManager.
 */
public interface Entity
{
    void update(float elapsedTime);

    int getId();

    void setId(int id);

    boolean isPermanent();

    void dispose();
}
