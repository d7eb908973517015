/*
 * Maps round pieces to layout items by their Character code.
 */
package com.brarotra.bomb.levels;

import com.brarotra.bomb.levels.layout.LayoutItem;

public class CircleItem extends PieceNodeParser {

	private static final String nodeName = "CircleMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		LayoutItem item;
		// Codes 1 to 4 pick Soul, Bomb, Monster and PoorGuy, which createLayoutItem resizes to a
		// fixed radius. Any other code, including 0 when the attribute is absent, gives Rolling,
		// which keeps its XML size.
		switch (itemNode.Character) {
		case 1:
			item = itemNode.createLayoutItem(LayoutItem.Type.Soul);
			break;

		case 2:
			item = itemNode.createLayoutItem(LayoutItem.Type.Bomb);
			break;

		case 3:
			item = itemNode.createLayoutItem(LayoutItem.Type.Monster);
			break;

		case 4:
			item = itemNode.createLayoutItem(LayoutItem.Type.PoorGuy);
			break;

		default:
			item = itemNode.createLayoutItem(LayoutItem.Type.Rolling);
			break;
		}

		return item;
	}
}
