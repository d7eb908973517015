package com.brarotra.framework.graphics;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.touch.TouchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's engine and renderer: the screen size, the camera, the list of visible
 * renderables and the frame loop. One frame flushes touch and key input, dispatches the queued
 * events, steps physics, updates every entity and renders every visible renderable in PRIORITY
 * order. No GL call is made.
 */
public class GraphicsManager implements GLSurfaceView.Renderer
{
    private static final float maxElapsedTime = 0.1f;
    private static int width = 320;
    private static int height = 470;
    private static GraphicsManager instance;

    private final Camera2D camera = new Camera2D();
    private final ArrayList<Renderable> renderables = new ArrayList<Renderable>();
    private long lastFrameTime = -1;

    private static final Comparator<Renderable> byPriority = new Comparator<Renderable>()
    {
        @Override
        public int compare(Renderable r0, Renderable r1)
        {
            return r0.getPriority().compareTo(r1.getPriority());
        }
    };

    /**
     * Must run before any game class reads the screen size.
     */
    public static void setScreenSize(int screenWidth, int screenHeight)
    {
        width = screenWidth;
        height = screenHeight;
    }

    public static int screenWidth()
    {
        return width;
    }

    public static int screenWidth(float rate)
    {
        return (int) (width * rate);
    }

    public static int screenHeight()
    {
        return height;
    }

    public static int screenHeight(float rate)
    {
        return (int) (height * rate);
    }

    public static float aspect()
    {
        return width / (float) height;
    }

    public static synchronized GraphicsManager getInstance()
    {
        if (instance == null)
            instance = new GraphicsManager();
        return instance;
    }

    public Camera2D getCamera()
    {
        return camera;
    }

    public void addRenderable(Renderable renderable)
    {
        if (!renderables.contains(renderable))
            renderables.add(renderable);
    }

    public void removeRenderable(Renderable renderable)
    {
        renderables.remove(renderable);
    }

    public boolean isVisible(Renderable renderable)
    {
        return renderables.contains(renderable);
    }

    /**
     * The visible renderables in drawing order.
     */
    public ArrayList<Renderable> getRenderables()
    {
        ArrayList<Renderable> sorted = new ArrayList<Renderable>(renderables);
        Collections.sort(sorted, byPriority);
        return sorted;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        long now = SystemClock.uptimeMillis();
        // The clock may restart (a new host); a frame never runs backwards.
        float elapsedTime = lastFrameTime < 0 ? 0 : Math.max(0, Math.min(maxElapsedTime, (now - lastFrameTime) / 1000f));
        lastFrameTime = now;
        frame(gl, elapsedTime);
    }

    public void frame(GL10 gl, float elapsedTime)
    {
        TouchManager.getInstace().flush();
        EventManager.getInstance().dispatchEvents();
        PhysicsManager.instance.update(elapsedTime);
        EntityManager.getInstance().update(elapsedTime);
        for (Renderable renderable : getRenderables())
        {
            // Something rendered earlier in this frame may have hidden it.
            if (renderables.contains(renderable))
                renderable.render(gl, elapsedTime);
        }
    }
}
