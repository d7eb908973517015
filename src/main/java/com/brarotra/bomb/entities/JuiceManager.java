/*
 * Owns every active Juice splash and recycles finished ones through a free list. ejectJuice()
 * takes a Juice from the pool, or makes a new one, pushes it to the front of the active list and
 * initialises it. update() fades every active splash and then moves finished ones from the back of
 * the list into the pool. render() draws whatever is still active.
 */
package com.brarotra.bomb.entities;

import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.utilities.CirculateList;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class JuiceManager extends RenderableEntity
{
    public static interface JuiceCreator
    {
        Juice create();
    }

    private LinkedList<Juice> juicePool = new LinkedList<Juice>();
    /**
     * New splashes go to the front, so the back always holds the oldest.
     */
    private CirculateList<Juice> juiceActive = new CirculateList<Juice>(256);

    public JuiceManager()
    {
        setPermanent(true);
        setPriority(Renderable.PRIORITY.HIGHEST);
        setVisible(true);
    }

    /**
     * Drops any active splashes as well, so call this before ejecting, not during play.
     */
    public void preAllocate(int capacity)
    {
        clear();
        for (int i = 0; i < capacity; ++i)
            juicePool.add(new Juice());
    }

    public void clear()
    {
        juicePool.clear();
        juiceActive.clear();
    }

    public void ejectJuice(float x, float y, float height, int resId)
    {
        Juice juice = allocate();
        juice.initiate(x, y, height, resId);
    }

    public Juice allocate()
    {
        Juice juice = juicePool.poll();
        if (juice == null)
            juice = new Juice();
        juiceActive.addFirst(juice);
        return juice;
    }

    @Override
    public void update(float elapsedTime)
    {
        if (juiceActive.isEmpty())
            return;

        juiceActive.pepareIterate();
        Juice juice = juiceActive.next();
        while (juice != null)
        {
            juice.update(elapsedTime);
            juice = juiceActive.next();
        }

        // All splashes fade at the same rate, so the oldest at the tail finish first; trimming
        // stops at the first unfinished one, and a newer finished splash waits until those behind
        // it are done.
        for (juice = juiceActive.getLast(); juice != null && juice.isFinished(); juice = juiceActive.getLast())
        {
            juiceActive.removeLast();
            juicePool.addLast(juice);
        }
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        juiceActive.pepareIterate();
        Juice juice = juiceActive.next();
        while (juice != null)
        {
            juice.render(elapsedTime);
            juice = juiceActive.next();
        }
    }
}
