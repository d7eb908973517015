package com.brarotra.framework.levels;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the maker's engine: parses the level file nodes of one name.
 */
public interface NodeParser
{
    String getNodeName();

    void clear();

    LevelScriptItem parse(XmlResourceParser parser) throws XmlPullParserException, IOException;
}
