/*
 * Turns SpringMItem children into stick layout items, choosing the type from the angle and the
 * Character code.
 */
package com.brarotra.bomb.levels;

import com.brarotra.bomb.levels.layout.LayoutItem;

public class SpringItem extends PieceNodeParser {

	private static final String nodeName = "SpringMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		LayoutItem item = null;
		// AngleUnit 0 is horizontal: height is forced to 1 unit, Character 3, 4 and 5 pick Slip,
		// Lever and BreakBrick, and any other code picks Spring.
		if (itemNode.AngleUnit == 0) {
			switch (itemNode.Character) {
			case 3:
				itemNode.HeightUnit = 1f;
				item = itemNode.createLayoutItem(LayoutItem.Type.Slip);
				break;
			case 4:
				itemNode.HeightUnit = 1f;
				item = itemNode.createLayoutItem(LayoutItem.Type.Lever);
				break;
			case 5:
				itemNode.HeightUnit = 1f;
				item = itemNode.createLayoutItem(LayoutItem.Type.BreakBrick);
				break;
			default:
				itemNode.HeightUnit = 1f;
				item = itemNode.createLayoutItem(LayoutItem.Type.Spring);
				break;
			}
		} else if (itemNode.AngleUnit == 2) {
			// AngleUnit 2 (90 degrees) moves the length into HeightUnit and sets the width to 1,
			// so WidthUnit 6 becomes a 1×6 Climb. Any other angle returns null, and the item is
			// dropped.
			itemNode.HeightUnit = itemNode.WidthUnit;
			itemNode.WidthUnit = 1f;
			item = itemNode.createLayoutItem(LayoutItem.Type.Climb);
		}

		return item;
	}
}
