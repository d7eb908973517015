package com.brarotra.ndk.graphics;

import java.util.HashMap;

/**
 * Stand-in for the maker's native renderer: hands out one Texture per drawable or atlas region id.
 */
public class TextureManager
{
    public static final TextureManager instance = new TextureManager();

    private final HashMap<Integer, Texture> textures = new HashMap<Integer, Texture>();

    public static TextureManager getInstance()
    {
        return instance;
    }

    public Texture getTexture(int id)
    {
        Texture texture = textures.get(id);
        if (texture == null)
        {
            texture = new Texture(id);
            textures.put(id, texture);
        }
        return texture;
    }
}
