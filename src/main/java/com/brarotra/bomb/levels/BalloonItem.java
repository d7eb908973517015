/*
 * Turns each BalloonMItem child into a Balloon layout item, whose bottom createLayoutItem extends
 * by the balloon line length.
 */
package com.brarotra.bomb.levels;

import com.brarotra.bomb.levels.layout.LayoutItem;

public class BalloonItem extends PieceNodeParser {

	private static final String nodeName = "BalloonMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		return itemNode.createLayoutItem(LayoutItem.Type.Balloon);
	}

}
