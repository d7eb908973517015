/*
 * Turns each BaseMItem child into a Solid layout item that keeps its scaled XML box, since
 * createLayoutItem has no Solid branch.
 */
package com.brarotra.bomb.levels;

import com.brarotra.bomb.levels.layout.LayoutItem;

public class StaticBaseItem extends PieceNodeParser {

	private static final String nodeName = "BaseMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		return itemNode.createLayoutItem(LayoutItem.Type.Solid);
	}
}
