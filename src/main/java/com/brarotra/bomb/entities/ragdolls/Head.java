/*
 * A head part that adds nothing to Piece's body, sprite and sizing.
 */
package com.brarotra.bomb.entities.ragdolls;

import com.brarotra.framework.graphics.skinned2d.ImageNode;

/**
 * The ragdoll's head.
 */
public class Head extends Piece
{
	public Head(ImageNode image, float physicsWidthScale, float physicsHeightScale)
	{
		super(image, physicsWidthScale, physicsHeightScale);
	}
}
