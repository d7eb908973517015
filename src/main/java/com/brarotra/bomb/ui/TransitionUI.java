/*
 * Plays the level-complete transition. Two half-screen panels slide in from opposite sides, a
 * chapter banner drops in, a win sprite scales up, the next level is prepared, and the panels
 * slide out after a hold or on a tap. The steps are chained by action callbacks: the right panel's
 * step 0 starts the banner, the banner's end starts the win sprite, and the win sprite's end
 * prepares the level and sets ReadyToOpen. The right panel's step 1 calls open, and its final
 * callback removes the transition and restarts play. The left panel runs the same timings with no
 * callbacks.
 */
package com.brarotra.bomb.ui;

import com.brarotra.bomb.entities.Background;
import com.brarotra.bomb.entities.Flowers;
import com.brarotra.bomb.scenes.PlayingScene;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.actions.MoveAction;
import com.brarotra.framework.ui.actions.MultipleMoveAction;
import com.brarotra.framework.ui.actions.MutipleAction;
import com.brarotra.framework.ui.actions.ScaleAction;
import com.brarotra.ndk.graphics.OESSprite;

public class TransitionUI extends AbstractUI {
	private SpriteUI leftScreen = new SpriteUI();
	private SpriteUI rightScreen = new SpriteUI();
	private SpriteUI winSprite = new SpriteUI();
	private LevelUI levelUI = new LevelUI();
	public static final float fadeInTime = 0.3f;
	public static final float stayTime = 5f;
	
	private MultipleMoveAction leftMoveAction;
	private MultipleMoveAction rightMoveAction;

	private enum Status {
				Close, ReadyToOpen, Open
	}
	
	private Status status;
	
	public TransitionUI() {
		float screenHalfX = GraphicsManager.screenWidth(0.5f);
		float screenHalfY = GraphicsManager.screenHeight(0.5f);
		
		leftScreen.initiate(R.array.altas5_screen, GraphicsManager.screenWidth(0.5f), GraphicsManager.screenHeight());
		rightScreen.initiate(R.array.altas5_screen, GraphicsManager.screenWidth(0.5f), GraphicsManager.screenHeight());
		rightScreen.getTexture().setMappingType(OESSprite.InverseX);
		
		float hiddenX, x, y;
		// Four x,y keyframes paired with three durations: slide from hiddenX to x over 0.3 s, hold
		// at x for 5 s, then slide back over 0.3 s.
		hiddenX = -leftScreen.getWidth() * 0.5f;
		x = leftScreen.getWidth() * 0.5f;
		y = screenHalfY;
		leftMoveAction = new MultipleMoveAction();
		leftMoveAction.initiate(
				new float[] { hiddenX, y, x, y, x, y, hiddenX, y },
				new float[] { fadeInTime, stayTime, fadeInTime }
				);
		leftScreen.setAction(leftMoveAction);
		
		hiddenX = GraphicsManager.screenWidth() + rightScreen.getWidth() * 0.5f;
		x = GraphicsManager.screenWidth() - rightScreen.getWidth() * 0.5f;
		rightMoveAction = new MultipleMoveAction();
		// Only the right panel's action carries step callbacks, so each stage event fires once,
		// not once per panel.
		rightMoveAction.initiate(
				new float[] { hiddenX, y, x, y, x, y, hiddenX, y },
				new float[] { fadeInTime, stayTime, fadeInTime },
				new MutipleAction.StepFinishedCallback() {
					
					@Override
					public void onStepFinished(UI ui, int actionIndex) {
						if (actionIndex == 0) {
							addChild(levelUI);
							levelUI.startAction();
						} else if (actionIndex == 1)
							open();
					}
				});
		rightMoveAction.bindCallback(new Callback() {
			
			@Override
			public void excute(UI ui) {
				// When the panels have slid back out, the transition clears its children, removes
				// itself from TopUI and hands control back to the playing scene.
				clearChildren();
				detachFromParent();
				PlayingScene.instance.startPlay();
			}
		});
		rightScreen.setAction(rightMoveAction);
		
		levelUI.initiateByWidth(R.array.altas3_chapter, GraphicsManager.screenWidth(0.4f));
		MoveAction moveAction = new MoveAction();
		// The banner moves from half its height above y 0 down to 0.35 of half the screen height
		// in 0.2 s.
		moveAction.setStart(screenHalfX, -0.5f * levelUI.getHeight());
		moveAction.setEnd(screenHalfX, 0.35f * screenHalfY);
		moveAction.setWholeActionTime(0.2f);
		moveAction.bindCallback(new Callback() {
			
			@Override
			public void excute(UI ui) {
				addChild(winSprite);
				winSprite.startAction();
			}
		});
		levelUI.setAction(moveAction);
		
		winSprite.initiateByWidth(R.array.altas3_win, GraphicsManager.screenWidth(0.25f));
		winSprite.setPosition(screenHalfX, screenHalfY);
		ScaleAction scaleAction = new ScaleAction();
		scaleAction.setScale(1f, 1.3f);
		scaleAction.setWholeActionTime(0.2f);
		scaleAction.bindCallback(new Callback() {
			
			@Override
			public void excute(UI ui) {
				PlayingScene.instance.prepareNextLevel();
				// The flowers run for 1.5 × 5 = 7.5 s, longer than the 5 s hold. They are stopped
				// explicitly in open.
				Flowers.instance.start(1.5f * stayTime);
				Flowers.instance.setVisible(true);
				// Only from this point can a tap end the hold early through stop.
				status = Status.ReadyToOpen;
			}
		});
		winSprite.setAction(scaleAction);
	}
	
	public void start() {
		clearChildren();
		addChild(leftScreen);
		addChild(rightScreen);
		leftScreen.startAction();
		rightScreen.startAction();
		levelUI.setLevel(TopUI.instance.getLevel());
		status = Status.Close;
	}
	
	public void stop() {
		// Taps before the win sprite finishes, or after opening, do nothing. open sets Open, so a
		// second tap cannot run it again.
		if (status.equals(Status.ReadyToOpen)) {
			// jump straight to the closing step of both screens
			leftMoveAction.prepareStep(2);
			rightMoveAction.prepareStep(2);
			open();
		}
	}
	
	/**
	 * Shared by the end of the hold step and by an early stop. It stops the flowers, advances and
	 * recreates the background, and tells TopUI to route taps to the pause UI again.
	 */
	private void open() {
		Flowers.instance.stop();
		Background.next();
		new Background();
		status = Status.Open;
		TopUI.instance.transitionFinished();
	}
}
