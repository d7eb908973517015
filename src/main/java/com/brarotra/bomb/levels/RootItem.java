/*
 * Reads level-wide settings from the ROOT element instead of collecting item children.
 */
package com.brarotra.bomb.levels;

import android.content.res.XmlResourceParser;

import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.framework.levels.LevelScriptItem;
import com.brarotra.framework.levels.LevelScriptReader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RootItem extends PieceNodeParser {

	private static final String nodeName = "ROOT";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	public LevelScriptItem parse(XmlResourceParser parser) throws XmlPullParserException, IOException {
		// Writes Difficulty and RowCount, each 0 when absent, into the generator made by
		// prepareGenerator. It neither moves the parser nor calls getLayoutItem.
		generator.setDifficulty(LevelScriptReader.getInt(parser, "Difficulty", 0));
		generator.setRowCount(LevelScriptReader.getInt(parser, "RowCount", 0));
		return null;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		return null;
	}

}
