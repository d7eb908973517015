package com.brarotra.bomb.entities.ragdolls;

import com.brarotra.framework.graphics.skinned2d.ImageNode;

/**
 * A limb of the ragdoll (arms, legs and the blade).
 */
public class Arm extends Piece
{
	public Arm(ImageNode image, float physicsWidthScale, float physicsHeightScale)
	{
		super(image, physicsWidthScale, physicsHeightScale);
	}
}
