/*
 * A singleton in-game HUD that gathers the pause, HP, level, hit and soul widgets, the height
 * readout and two fading arrows. It also counts perfect jumps, super dashes and souls to compute
 * the final record. SingleTap events go to one handler based on status: the pause UI while
 * playing, the transition's stop while transitioning, and the game-over UI when finished. start
 * must run before any tap arrives, because status stays null until then and it registers the
 * listener. transition, transitionFinished and gameOver move status between its three values.
 */
package com.brarotra.bomb.ui;

import com.brarotra.bomber.R;
import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.actions.MultipleScaleAction;
import com.brarotra.ndk.graphics.OESSprite;
import com.brarotra.ndk.graphics.RightAlignedNumberText;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.TextBuilder;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public class TopUI extends RenderCompositableNode implements
		EventListener {
	
	private enum Status {
		Playing, Transition, Finished
	}

	public static final float buttonHeight = GraphicsManager.screenWidth(0.13f);
	public static final int fontTextureWidth = 33;
	public static final int fontTextureHeight = 39;
	public static final int fontWidth = GraphicsManager.screenWidth(0.05f);
	/**
	 * Keeps the font texture's aspect ratio. fontWidth 54 gives 54 × 39 / 33 ≈ 63.8, which
	 * truncates to 63.
	 */
	public static final int fontHeight = (int) (fontWidth * (float) fontTextureHeight / fontTextureWidth);
	public static final int fontMargin = (int) (0.75f * fontWidth);
	public static final TextBuilder smallTextBuilder = new TextBuilder(R.drawable.altas4, fontTextureWidth,
			fontTextureHeight, 0, -117);
	/**
	 * Assigned in the static block from the retry texture's aspect ratio, so a button with
	 * buttonHeight keeps that texture's proportions.
	 */
	public static final float buttonWidth;
	
	/**
	 * Stays -1 until start resets it to 0.
	 */
	private int totalHeight = -1;
	private int perfectJump;
	private int superDash;
	private int souls;

	private RightAlignedNumberText heightText = new RightAlignedNumberText(10);
	private PauseUI pauseUI = new PauseUI();
	private HPUI hpUI= new HPUI(GraphicsManager.screenWidth(0.07f));
	private LevelUI levelUI = new LevelUI();
	private HitUI hitUI = new HitUI(GraphicsManager.screenWidth(0.1f));
	private SoulContainerUI soulUI = new SoulContainerUI(GraphicsManager.screenWidth(0.07f));
	
	private GameOverUI gameOverUI = new GameOverUI();
	private TransitionUI transitionUI = new TransitionUI();
	
	private SpriteUI leftArrow;
	private SpriteUI rightArrow;
	private float arrowAlpha;
	
	/**
	 * The instance is created last in static initialisation, after buttonHeight and the font
	 * constants are set. The constructors of PauseUI and the widgets read TopUI.buttonHeight.
	 */
	public static final TopUI instance;
	
	static {
		Texture texture = TextureManager.getInstance().getTexture(R.array.altas6_retry);
		buttonWidth = buttonHeight * texture.getAltasWidth() / texture.getAltasHeight();
		instance = new TopUI();
	}
	
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();
	
	/**
	 * Height already banked from earlier levels. setHeight adds it to the height of the current
	 * level.
	 */
	private int heightBase;

	private Status status;
	
	private TopUI() {
		hpUI.setPosition(hpUI.getWidth() * 0.6f, hpUI.getHeight() * 0.8f);
		
		levelUI.initiateByWidth(R.array.altas4_chapter, GraphicsManager.screenWidth(0.15f));
		levelUI.setLeftTop(hpUI.getRelativeX() * 0.2f, hpUI.getRelativeY() + levelUI.getHeight() * 1.5f);
		
		soulUI.setPosition(soulUI.getWidth() * 0.6f, GraphicsManager.screenHeight() - soulUI.getHeight() * 0.6f);
		
		hitUI.setPosition(GraphicsManager.screenWidth() - hitUI.getWidth() * 0.5f, hpUI.getHeight() + hitUI.getHeight() * 0.9f);
		
		heightText.initiate(smallTextBuilder, fontWidth, fontHeight, fontMargin);
		heightText.setPosition(GraphicsManager.screenWidth() * 0.5f + fontMargin * 2, fontHeight * 0.3f);
		
		setPriority(Renderable.PRIORITY.HIGHEST);

		eventListenerUtil.addEventType(EventType.SingleTap);
		setPosition(0f, 0f);
	}
	
	@Override
	public void render(GL10 gl, float elapsedTime) {
		Sprite.flush(true);
		heightText.render();
		renderChildren(gl, elapsedTime);
	}
	
	@Override
	public void HandleEvent(AbstractEvent e) {
		// Only SingleTap is handled. It is the only type added to eventListenerUtil in the
		// constructor.
		switch (e.getType()) {
		case SingleTap:
			TapEvent te = (TapEvent) e;
			float x = te.getX();
			float y = te.getY();
			switch (status)
			{
			case Playing:
				pauseUI.hitTest(x, y);
				break;
			case Transition:
				// Any tap during a transition asks it to stop. TransitionUI ignores this unless it
				// is ready to open.
				transitionUI.stop();
				break;
			case Finished:
				gameOverUI.hitTest(x, y);
				break;
			}
			break;
		}

	}
	
	public void start() {
		status = Status.Playing;
		// A chained assignment that resets all five counters to 0 for a new run.
		totalHeight = souls = perfectJump = superDash = heightBase = 0;
		heightText.setNumber(totalHeight);
		
		levelUI.setLevel(0);
		soulUI.emptySoul();
		hpUI.setHP(HPUI.maxCount);

		// Removes leftovers from the last run, such as the transition, the game-over UI and old
		// arrows, before the widgets are added again. The arrows are rebuilt on every start.
		clearChildren();
		addChild(pauseUI);
		addChild(hpUI);
		addChild(levelUI);
		addChild(soulUI);
		addChild(hitUI);
		
		arrowAlpha = 0.8f;
		float arrowWidth = GraphicsManager.screenWidth(0.2f);
		float arrowY = GraphicsManager.screenHeight() - arrowWidth * 0.8f;
		leftArrow = addSprite(GraphicsManager.screenWidth(0.2f), arrowY, arrowWidth, R.array.altas4_button);
		rightArrow = addSprite(GraphicsManager.screenWidth(0.8f), arrowY, arrowWidth, R.array.altas4_button);
		// Mirrors the same texture so the right arrow faces the other way.
		rightArrow.getTexture().setMappingType(OESSprite.InverseX);
		leftArrow.getTexture().setColor(arrowAlpha);
		rightArrow.getTexture().setColor(arrowAlpha);
		
		// Paired with removeListener in finish, so taps are only handled between start and finish.
		eventListenerUtil.addListener(this);
		
		setVisible(true);
	}
	
	public void finish() {
		eventListenerUtil.removeListener(this);
		setVisible(false);
	}
	
	public void nextLevel() {
		heightBase = totalHeight;
		// heightBase already holds the full total, so setHeight(0) keeps the shown total unchanged
		// for the new level.
		setHeight(0);
		hpUI.addHP();
		levelUI.addLevel();
		hitUI.setHits(-1);
	}

	/**
	 * Takes the height within the current level. With heightBase 120 and height 30, the total
	 * becomes 150. The text is rebuilt only when the total changes.
	 */
	public void setHeight(int height) {
		height += heightBase;
		if (totalHeight != height) {
			totalHeight = height;
			heightText.setNumber(totalHeight);
		}
	}
	
	public int getHeight() {
		return totalHeight;
	}

	public boolean removeBlood() {
		// decreaseHP reports death. When it does, LevelFailed is posted here before the result is
		// returned to the caller.
		boolean isDead = hpUI.decreaseHP();
		if (isDead)
			EventManager.getInstance().postEvent(EventType.LevelFailed);
		return isDead;
	}
	
	public int getBlood() {
		return hpUI.getHP();
	}
	
	public int getLevel() {
		return levelUI.getLevel();
	}

	public boolean perfectJump() {
		++perfectJump;
		// Every perfect jump counts. A super dash is counted only when hitUI says the hit chain
		// reached it.
		boolean reachedSuperDash = hitUI.addHit();
		if (reachedSuperDash)
			++superDash;
		return reachedSuperDash;
	}
	
	public int getPerfectJump() {
		return perfectJump;
	}
	
	public int getSuperDash() {
		return superDash;
	}
	
	public void clearHits() {
		hitUI.clearHits();
	}

	public boolean addSoul() {
		++souls;
		return soulUI.addSoul();
	}
	
	public int getSouls() {
		return souls;
	}
	
	public void emptySoul() {
		soulUI.emptySoul();
	}

	public int getFinalRecord() {
		// For example, height 300, 10 perfect jumps, 1 super dash and 4 souls give 300 + 50 + 50 +
		// 40 = 440.
		return totalHeight + perfectJump * 5 + superDash * 50 + souls * 10;
	}

	public void transition() {
		// Taps are routed to transitionUI.stop until transitionFinished sets Playing again.
		status = Status.Transition;
		addChild(transitionUI);
		transitionUI.start();
	}
	
	public void transitionFinished() {
		status = Status.Playing;
	}
	
	public void gameOver(boolean newRecord) {
		status = Status.Finished;
		gameOverUI.fadeIn(newRecord);
		addChild(gameOverUI);
	}
	
	public boolean isPlaying() {
		return status.equals(Status.Playing);
	}
	
	public void arrow(boolean left) {
		// The arrows fade from alpha 0.8 by 0.15 per call: 0.65, 0.5, 0.35, 0.2, 0.05, then -0.1.
		// The sixth call detaches both arrows, and later calls do nothing.
		if (arrowAlpha > 0f)
		{
			if (left)
				leftArrow.startAction();
			else
				rightArrow.startAction();
			
			arrowAlpha -= 0.15f;
			if (arrowAlpha > 0f) {
				leftArrow.getTexture().setColor(arrowAlpha);
				rightArrow.getTexture().setColor(arrowAlpha);
			} else {
				leftArrow.detachFromParent();
				rightArrow.detachFromParent();
			}
		}
	}

	/**
	 * Each sprite gets a pulse that scales 1 to 1.2 over 0.1 s and back to 1 over 0.05 s, played
	 * by startAction in arrow.
	 */
	private SpriteUI addSprite(float x, float y, float width, int texId) {
		SpriteUI ui = new SpriteUI();
		ui.initiateByWidth(texId, width);
		ui.setPosition(x, y);
		MultipleScaleAction scaleAction = new MultipleScaleAction();
		scaleAction.initiate(new float[] { 1f, 1.2f, 1f }, new float[] { 0.1f, 0.05f });
		ui.setAction(scaleAction);
		addChild(ui);
		return ui;
	}
}
