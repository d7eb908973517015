/*
 * Registers at most one NodeParser per node name, a later one replacing the earlier; read clears
 * every registered parser first, closes the XML parser however it ends, and turns XML and read
 * failures into IllegalStateException.
 */
package com.brarotra.framework.levels;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the maker's engine: walks a level file and hands each start tag to the NodeParser
 * of that name; tags without a parser are skipped.
 */
public class LevelScriptReader
{
    private final HashMap<String, NodeParser> parsers = new HashMap<String, NodeParser>();

    public void addParser(NodeParser parser)
    {
        parsers.put(parser.getNodeName(), parser);
    }

    public void read(XmlResourceParser parser)
    {
        try
        {
            for (NodeParser nodeParser : parsers.values())
                nodeParser.clear();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if (eventType == XmlPullParser.START_TAG)
                {
                    NodeParser nodeParser = parsers.get(parser.getName());
                    if (nodeParser != null)
                        nodeParser.parse(parser);
                }
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            throw new IllegalStateException("Bad level file", e);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Unreadable level file", e);
        }
        finally
        {
            parser.close();
        }
    }

    public static void xmlRequireStartTag(XmlResourceParser parser, String name) throws XmlPullParserException, IOException
    {
        parser.require(XmlPullParser.START_TAG, null, name);
    }

    public static int getInt(XmlResourceParser parser, String name, int defaultValue)
    {
        String value = parser.getAttributeValue(null, name);
        return value == null ? defaultValue : (int) Float.parseFloat(value);
    }

    public static float getFloat(XmlResourceParser parser, String name, float defaultValue)
    {
        String value = parser.getAttributeValue(null, name);
        return value == null ? defaultValue : Float.parseFloat(value);
    }
}
