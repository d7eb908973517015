package com.brarotra.ndk.graphics;

/**
 * Stand-in for the maker's native text builder: keeps the font sheet drawable and the glyph cell
 * size and offsets that number texts lay their digits out with.
 */
public class TextBuilder
{
    private final int texId;
    private final int glyphWidth, glyphHeight, offsetX, offsetY;

    public TextBuilder(int texId, int glyphWidth, int glyphHeight, int offsetX, int offsetY)
    {
        this.texId = texId;
        this.glyphWidth = glyphWidth;
        this.glyphHeight = glyphHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getTexId()
    {
        return texId;
    }
}
