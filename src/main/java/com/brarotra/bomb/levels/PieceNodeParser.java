/*
 * Base for the parsers that turn level XML items into LayoutItems. All subclasses share the static
 * generator and nodes list: prepareGenerator resets them, each parse appends items, and
 * getGenerator hands the accumulated items to the generator, so calls must follow that order for
 * each level.
 */
package com.brarotra.bomb.levels;

import android.content.res.XmlResourceParser;

import com.brarotra.bomb.levels.layout.FixedLayoutGenerator;
import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.framework.levels.LevelScriptItem;
import com.brarotra.framework.levels.NodeParser;

import java.io.IOException;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class PieceNodeParser implements NodeParser {
    protected static FixedLayoutGenerator generator;
    protected static LinkedList<LayoutItem> nodes = new LinkedList<LayoutItem>();

    protected abstract LayoutItem getLayoutItem(ItemNode itemNode);

    public static void prepareGenerator() {
        generator = new FixedLayoutGenerator();
        nodes.clear();
    }

    /**
     * Copies nodes into an array at call time; generator stays null until prepareGenerator has run
     * once.
     */
    public static FixedLayoutGenerator getGenerator() {
        LayoutItem[] layoutItems = new LayoutItem[nodes.size()];
        nodes.toArray(layoutItems);
        generator.setLayout(layoutItems);
        return generator;
    }

    @Override
    public void clear() {
    }

    @Override
    public LevelScriptItem parse(XmlResourceParser parser) throws XmlPullParserException, IOException {
        // Reads Item children until nextTag returns the parent's end tag, and drops null results
        // from getLayoutItem.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            ItemNode itemNode = new ItemNode();
            itemNode.parse(parser);
            LayoutItem layoutItem = getLayoutItem(itemNode);
            if (layoutItem != null)
                nodes.add(layoutItem);
        }

        return null;
    }
}
