/*
 * Runs the pause controls of the game screen as two ButtonGroups: one pause button used during
 * play, and a column of resume, restart, sound and quit buttons used while paused. Both render and
 * hitTest pick the group from GameManager's pausing flag, so only one group is drawn and takes
 * taps at any moment. Each callback changes that flag or acts on the game and then calls fadeIn on
 * the group that was tapped. The public fadeIn resets both groups and matches the sound icon to
 * the current mute state.
 */
package com.brarotra.bomb.ui;

import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.scenes.MainMenuScene;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomber.R;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.ScaleButton;

import javax.microedition.khronos.opengles.GL10;

public class PauseUI extends RenderCompositableNode {
	private ButtonGroup ingameButtonGroup = new ButtonGroup();
	private ButtonGroup pausedButtonGroup = new ButtonGroup();
	private ScaleButton soundButton;

	public PauseUI() {
		float height = GraphicsManager.screenWidth(0.08f);
		// The x position is the screen width minus 0.6 of the button height, so the pause button
		// sits in from the right edge by that amount. setHitTestScale(3f) is applied to this
		// button only.
		addButton(GraphicsManager.screenWidth() - height * 0.6f, 0.6f * height, height, R.array.altas4_pause_button, ingameButtonGroup, new Callback() {

			@Override
			public void excute(UI button) {
				GameManager.instance.setPausing(true);
				ingameButtonGroup.fadeIn();
			}
		}).setHitTestScale(3f);

		float centerX = GraphicsManager.screenWidth(0.5f);
		float y = GraphicsManager.screenHeight(0.3f);
		float buttonHeight = TopUI.buttonHeight;
		// The rows are 1.3 button heights apart. With buttonHeight 100 and a start y of 300, the
		// four buttons sit at y 300, 430, 560 and 690.
		float delta = buttonHeight * 1.3f;
		addButton(centerX, y, buttonHeight, R.array.altas7_resume, pausedButtonGroup, new Callback() {

			@Override
			public void excute(UI button) {
				// Clearing the flag makes render and hitTest switch back to the in-game group on
				// the next frame.
				GameManager.instance.setPausing(false);
				pausedButtonGroup.fadeIn();
			}
		});
		y += delta;
		addButton(centerX, y, buttonHeight, R.array.altas7_restart, pausedButtonGroup, new Callback() {

			@Override
			public void excute(UI button) {
				// The restart is posted as an event rather than done here, and pausing is cleared
				// so play resumes with the single pause button.
				EventManager.getInstance().postEvent(EventType.Restart);
				GameManager.instance.setPausing(false);
				pausedButtonGroup.fadeIn();
			}
		});
		y += delta;
		// The callback reads the soundButton field rather than a local. It only runs on a tap
		// after the constructor has returned, so the field is set by then.
		soundButton = addButton(centerX, y, buttonHeight, R.array.altas7_soundon_button, pausedButtonGroup, new Callback() {

			@Override
			public void excute(UI button) {
				// The icon is chosen after the flip by reading isMute back, so it always shows the
				// new state.
				SoundManager.instance.filpMute();
				if (SoundManager.instance.isMute())
					soundButton.setTexId(R.array.altas7_soundoff_button);
				else
					soundButton.setTexId(R.array.altas7_soundon_button);
				pausedButtonGroup.fadeIn();
			}
		});
		y += delta;
		addButton(centerX, y, buttonHeight, R.array.altas7_quit, pausedButtonGroup, new Callback() {

			@Override
			public void excute(UI button) {
				SceneManager.instance.changeScene(new MainMenuScene());
				GameManager.instance.setPausing(false);
				pausedButtonGroup.fadeIn();
			}
		});
	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
		if (GameManager.instance.isPausing())
			pausedButtonGroup.render(gl, elapsedTime);
		else
			ingameButtonGroup.render(gl, elapsedTime);
	}

	/**
	 * The constructor always starts with the sound-on texture, so the icon has to be chosen again
	 * here from the live mute state.
	 */
	public void fadeIn() {
		ingameButtonGroup.fadeIn();
		pausedButtonGroup.fadeIn();
		if (SoundManager.instance.isMute())
			soundButton.setTexId(R.array.altas7_soundoff_button);
		else
			soundButton.setTexId(R.array.altas7_soundon_button);
	}

	public void hitTest(float x, float y) {
		if (GameManager.instance.isPausing())
			pausedButtonGroup.hitTest(x, y);
		else
			ingameButtonGroup.hitTest(x, y);
	}

	/**
	 * Buttons go into the given group, not into this node. They are drawn and hit-tested only
	 * through the group calls in render and hitTest.
	 */
	private ScaleButton addButton(float x, float y, float height, int texId, ButtonGroup group, Callback callback) {
		ScaleButton button = new ScaleButton();
		button.initiateByHeight(texId, height);
		button.setPosition(x, y);
		button.setFunctionCallback(callback);
		group.addChild(button);
		return button;
	}
}
