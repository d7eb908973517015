package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native text builder, made from a font sheet drawable and its glyph cell
 * size and offsets: nothing reads them back, so it keeps nothing.
 */
public class TextBuilder
{
    public TextBuilder(int texId, int glyphWidth, int glyphHeight, int offsetX, int offsetY)
    {
    }
}
