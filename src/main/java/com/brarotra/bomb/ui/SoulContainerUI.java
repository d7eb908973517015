/*
 * Draws a soul container sprite with an indicator bar that grows by one step for each soul, up to
 * maxCount. addSoul only sets a target height. Each render moves current toward target at a fixed
 * speed, clamps it so it does not overshoot, then resizes and moves the indicator before drawing
 * it under the container. setSize and updateActualPosition cache the indicator's width, per-soul
 * height and anchor point.
 */
package com.brarotra.bomb.ui;

import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public class SoulContainerUI extends SpriteUI {
	public static final int maxCount = 20;
	/**
	 * The rate is in pixels per second: half the screen width. At a width of 1080 and a 0.016 s
	 * frame, the bar moves about 8.6 px per frame.
	 */
	private static final float speed = GraphicsManager.screenWidth(0.5f);
	private OESSprite indicatorSprite = new OESSprite();
	private int soulNumber;
	private float target;
	private float current;

	private int indicatorStartX;
	private int indicatorStartY;
	private float indicatorWidth;
	private float indicatorHeight;

	public SoulContainerUI(int width) {
		initiateByWidth(R.array.altas4_soulcontainer, width);
		indicatorSprite.setTexId(R.array.altas4_soulindicator);
	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
		// The indicator is resized only while it is animating. Once current reaches target, it is
		// just redrawn.
		if (current != target) {
			if (current < target) {
				current += speed * elapsedTime;
				if (current >= target) {
					current = target;
				}
			} else if (current > target) {
				current -= speed * elapsedTime;
				if (current < target)
					current = target;
			}

			indicatorSprite.setSize((int) indicatorWidth, (int) current);
			// The y position is offset by half the current height. For example, current 40 gives
			// indicatorStartY - 20.
			indicatorSprite.setPosition(indicatorStartX, indicatorStartY - (int) ((current * 0.5f)));
		}
		indicatorSprite.drawOES();

		super.render(gl, elapsedTime);
	}

	@Override
	public void updateActualPosition(float parentActualX, float parentActualY) {
		super.updateActualPosition(parentActualX, parentActualY);
		indicatorStartX = (int) actualX;
		indicatorStartY = (int) (actualY + 0.3f * height);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		indicatorWidth = 0.3f * width;
		// Each soul adds 0.8 × height / 20. With a height of 200 that is 8 px per soul, so a full
		// bar of 20 souls is 160 px, or 80% of the container.
		indicatorHeight = 0.8f * height / maxCount;
	}

	/**
	 * The count stops at maxCount. The method returns true once the container is full, and keeps
	 * returning true on every later call.
	 */
	public boolean addSoul() {
		if (soulNumber < maxCount)
			++soulNumber;
		target = soulNumber * indicatorHeight;
		return soulNumber >= maxCount;
	}

	/**
	 * Resets at once, with no shrinking animation, by zeroing both current and target and setting
	 * the indicator height to 0.
	 */
	public void emptySoul() {
		soulNumber = 0;
		current = 0f;
		target = 0f;
		indicatorSprite.setSize((int) indicatorWidth, 0);
	}
}
