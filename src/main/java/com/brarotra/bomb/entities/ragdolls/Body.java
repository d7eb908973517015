package com.brarotra.bomb.entities.ragdolls;

import com.brarotra.framework.graphics.skinned2d.ImageNode;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.physics.PhysicsManager;

import org.jbox2d.common.Vec2;

/**
 * The ragdoll's trunk. While free it carries the model along, so that a pose fades in from where
 * the body is; while posing it follows the model.
 */
public class Body extends Piece
{
	public Body(ImageNode image, float physicsWidthScale, float physicsHeightScale)
	{
		super(image, physicsWidthScale, physicsHeightScale);
	}
	
	@Override
	public void update(float elapsedTime)
	{
		super.update(elapsedTime);
		image.getModel().setPosition(image, getX(), getY(), getAngle(), false);
	}
	
	/**
	 * In screen units per second.
	 */
	public void getLinearVelocity(Vector2 out)
	{
		Vec2 velocity = body.GetLinearVelocity();
		out.set(PhysicsManager.physicsToScreen(velocity.x), PhysicsManager.physicsToScreen(velocity.y));
	}
	
	public void applyTorque(float torque)
	{
		body.ApplyTorque(torque);
	}
}
