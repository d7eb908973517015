package com.brarotra.bomb.entities.ragdolls;

import com.box2d.b2Body;
import com.brarotra.framework.graphics.skinned2d.ImageNode;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.ndk.graphics.Sprite2D;

import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.Fixture;

import javax.microedition.khronos.opengles.GL10;

/**
 * One part of the ragdoll: a dynamic box body sized from its model image times the physics scales,
 * and a sprite of the image's atlas region. Positions are screen units. A piece follows physics,
 * or, while its body is inactive (posing), the model.
 */
public class Piece
{
	/**
	 * Fixtures of one negative group never touch, so the pieces pass through each other.
	 */
	private static final int ragdollGroup = -1;
	private static final float density = 1.0f;
	
	protected final ImageNode image;
	protected final b2Body body;
	private final Sprite2D sprite = new Sprite2D();
	
	private boolean active = true;
	private boolean disabled;
	
	public Piece(ImageNode image, float physicsWidthScale, float physicsHeightScale)
	{
		this.image = image;
		body = PhysicsManager.instance.createBox(image.getX(), image.getY(),
				image.getWidth() * physicsWidthScale, image.getHeight() * physicsHeightScale, image.getAngle(), true, density);
		setCollision(true);
		sprite.setTexId(image.getRegionId());
		sprite.setSize(image.getWidth(), image.getHeight());
		updateSprite();
	}
	
	/**
	 * Takes the body out of the world; safe twice.
	 */
	public void delete()
	{
		PhysicsManager.instance.destroyBody(body);
	}
	
	public void setColor(float alpha)
	{
		sprite.setAlpha(alpha);
	}
	
	/**
	 * Turns contacts with the level's bodies on or off.
	 */
	public void setCollision(boolean collision)
	{
		for (Fixture fixture = body.getJBox2DBody().getFixtureList(); fixture != null; fixture = fixture.getNext())
		{
			Filter filter = new Filter();
			filter.set(fixture.getFilterData());
			filter.groupIndex = ragdollGroup;
			filter.maskBits = collision ? 0xFFFF : 0;
			fixture.setFilterData(filter);
		}
	}
	
	public void update(float elapsedTime)
	{
		updateSprite();
	}
	
	public void move(float xDelta, float yDelta)
	{
		setTransform(getX() + xDelta, getY() + yDelta, getAngle());
	}
	
	public void render(GL10 gl, float elapsedTime)
	{
		// A live piece with an inactive body is posing: it takes its place from the model.
		if (!active && !disabled)
			syncModelPosition();
		else
			updateSprite();
		sprite.render(elapsedTime);
	}
	
	public boolean isDisabled() { return disabled; }
	
	/**
	 * No longer part of the figure: the body stays active, and keeps falling, whatever the
	 * ragdoll's pieces are set to.
	 */
	public void disable()
	{
		disabled = true;
		body.SetActive(true);
	}
	
	public void zeroVelocity()
	{
		body.SetLinearVelocity(0, 0);
		body.SetAngularVelocity(0);
	}
	
	/**
	 * In screen units per second.
	 */
	public void setLinearVelocity(float vX, float vY)
	{
		body.SetLinearVelocity(PhysicsManager.screenToPhysics(vX), PhysicsManager.screenToPhysics(vY));
	}
	
	public void setActive(boolean isActive)
	{
		active = isActive;
		body.SetActive(isActive || disabled);
	}
	
	/**
	 * Takes the place of its image in the model, at rest. A disabled piece is no longer part of
	 * the figure and keeps its own place.
	 */
	public void syncModelPosition()
	{
		if (disabled)
			return;
		setTransform(image.getX(), image.getY(), image.getAngle());
		zeroVelocity();
	}
	
	public Sprite2D getSprite() { return sprite; }
	public Sprite2D copySprite() { return new Sprite2D(sprite); }
	
	public float getX() { return PhysicsManager.physicsToScreen(body.GetPosition().x); }
	public float getY() { return PhysicsManager.physicsToScreen(body.GetPosition().y); }
	public float getAngle() { return body.GetAngle(); }
	/**
	 * The image's size; the body may be smaller or larger by the physics scales.
	 */
	public float getWidth() { return image.getWidth(); }
	public float getHeight() { return image.getHeight(); }
	
	public void setPosition(float x, float y)
	{
		setTransform(x, y, getAngle());
	}
	
	public void setAngle(float angle)
	{
		setTransform(getX(), getY(), angle);
	}
	
	public String getName() { return image.name; }
	public b2Body getBody() { return body; }
	
	private void setTransform(float x, float y, float angle)
	{
		body.SetTransform(PhysicsManager.screenToPhysics(x), PhysicsManager.screenToPhysics(y), angle);
		updateSprite();
	}
	
	private void updateSprite()
	{
		sprite.setPosition(getX(), getY(), getAngle());
	}
}
