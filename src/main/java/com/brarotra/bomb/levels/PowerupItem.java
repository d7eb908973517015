/*
 * Turns each PowerupMItem child into a Powerup layout item, which createLayoutItem resizes to
 * PowerupPiece.radius around its centre.
 */
package com.brarotra.bomb.levels;

import com.brarotra.bomb.levels.layout.LayoutItem;

public class PowerupItem extends PieceNodeParser {

	private static final String nodeName = "PowerupMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		return itemNode.createLayoutItem(LayoutItem.Type.Powerup);
	}

}
