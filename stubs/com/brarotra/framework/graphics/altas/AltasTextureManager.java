package com.brarotra.framework.graphics.altas;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.brarotra.framework.ui.UIUtility;

import java.util.HashMap;

/**
 * Stand-in for the maker's engine: reads atlas regions, each an integer-array resource of the
 * atlas drawable and the region's x, y, width and height; a region keeps its width and height.
 */
public class AltasTextureManager
{
    private static final AltasTextureManager instance = new AltasTextureManager();

    private final HashMap<Integer, AltasResource> regions = new HashMap<Integer, AltasResource>();

    public static AltasTextureManager getInstance()
    {
        return instance;
    }

    /**
     * Tells an atlas region id (an array resource) from a whole drawable.
     */
    public static boolean isAltasId(int id)
    {
        return "array".equals(UIUtility.getResources().getResourceTypeName(id));
    }

    public AltasResource getAltasResource(int id)
    {
        AltasResource region = regions.get(id);
        if (region == null)
        {
            Resources resources = UIUtility.getResources();
            TypedArray array = resources.obtainTypedArray(id);
            region = new AltasResource(array.getInt(3, 0), array.getInt(4, 0));
            array.recycle();
            regions.put(id, region);
        }
        return region;
    }

    public static class AltasResource
    {
        private final int width, height;

        AltasResource(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }
    }
}
