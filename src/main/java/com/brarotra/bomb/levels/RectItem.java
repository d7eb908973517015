/*
 * Turns each BrickMItem child into a Brick layout item, which createLayoutItem stretches along its
 * longer side and offsets by BrickPiece.thick.
 */
package com.brarotra.bomb.levels;

import com.brarotra.bomb.levels.layout.LayoutItem;

public class RectItem extends PieceNodeParser {

	private static final String nodeName = "BrickMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		return itemNode.createLayoutItem(LayoutItem.Type.Brick);
	}
}
