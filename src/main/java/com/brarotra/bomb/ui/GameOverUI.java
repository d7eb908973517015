/*
 * Builds the game-over panel: a board sprite carrying the score list slides down from above the
 * screen, and once it arrives a group of two sliding buttons is added. fadeIn rebuilds the board's
 * numbers from TopUI and recreates the buttons on every call, so it must run before any tap
 * reaches hitTest. Pressing a button fires the group's triggered callback, which fades the buttons
 * out and slides the board back up, and the button's own callback changes scene.
 */
package com.brarotra.bomb.ui;

import com.brarotra.bomb.scenes.MainMenuScene;
import com.brarotra.bomb.scenes.PlayingScene;
import com.brarotra.bomber.R;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.altas.AltasTextureManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.NumberUI;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.actions.MoveAction;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.MovingButton;
import com.brarotra.ndk.graphics.LeftAlignedNumberText;

public class GameOverUI extends RenderCompositableNode
{
    private final float screenWidth = GraphicsManager.screenWidth();

    private SpriteUI gameoverSprite = new SpriteUI();
    private SpriteUI newRecordSprite = new SpriteUI();
    private SpriteUI scoreListUI = new SpriteUI();
    private SpriteUI scoreUI = new SpriteUI();

    private MoveAction moveInAction = new MoveAction();
    private MoveAction moveOutAction = new MoveAction();

    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Taken from TopUI so these buttons share its height.
     */
    private final float buttonHeight = TopUI.buttonHeight;

    public GameOverUI()
    {
        // Bound to the move-in action below, so the buttons are added only after the board has
        // finished sliding in.
        Callback onSpriteMovedIn = new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                fadeInButtons();
            }
        };

        // set top background board
        float boardPixelRate = GraphicsManager.screenWidth(0.7f) / (float)AltasTextureManager.getInstance().getAltasResource(R.array.altas6_gameover).getWidth();
        // boardPixelRate fits the gameover atlas image to 70% of the screen width; the board uses
        // 90% of that rate, giving about 0.63 of the screen width, while the list sprites use the
        // full rate.
        gameoverSprite.initiateByPixelRate(R.array.altas6_gameover, 0.9f * boardPixelRate);
        float boardWidth = gameoverSprite.getWidth();
        float boardHeight = gameoverSprite.getHeight();

        // The board is centred slightly left of the screen middle.
        float boardPositionX = 0.48f * screenWidth;

        float moveInTime = 0.3f;

        // y runs from minus to plus half the board height, so if the action places the sprite's
        // centre, the board moves from fully above the screen to resting with its top edge at the
        // screen top, over 0.3 s.
        moveInAction.setStart(boardPositionX, -0.5f * boardHeight);
        moveInAction.setEnd(boardPositionX, 0.5f * boardHeight);
        moveInAction.setWholeActionTime(moveInTime);
        moveInAction.bindCallback(onSpriteMovedIn);

        // The reverse path with the same duration; no callback is bound, so nothing follows the
        // exit.
        moveOutAction.setStart(boardPositionX, 0.5f * boardHeight);
        moveOutAction.setEnd(boardPositionX, -0.5f * boardHeight);
        moveOutAction.setWholeActionTime(moveInTime);

        // set board list
        scoreListUI.initiateByPixelRate(R.array.altas6_scorelist, boardPixelRate);
        scoreUI.initiateByPixelRate(R.array.altas6_score, boardPixelRate);

        // Coordinates are relative to the board, because both sprites become its children below.
        // scoreUI ends with its right edge on the list's horizontal middle, 54% of the list height
        // below the list's top.
        scoreListUI.setLeftTop(-gameoverSprite.getWidth() * 0.6f, gameoverSprite.getHeight() * 0.52f);
        scoreUI.setLeftTop(scoreListUI.getRelativeX() + 0.5f * scoreListUI.getWidth() - scoreUI.getWidth(),
                scoreListUI.getRelativeY() + 0.54f * scoreListUI.getHeight());

        gameoverSprite.addChild(scoreListUI);
        gameoverSprite.addChild(scoreUI);

        // set new record board
        newRecordSprite.initiateByPixelRate(R.array.altas6_newrecord, boardPixelRate);
        // Placed relative to scoreListUI, since setBoardInfo adds the badge as a child of the
        // list.
        newRecordSprite.setPosition(boardWidth * 0.7f, -0.8f * scoreListUI.getHeight());

        // Any button in the group runs this: the buttons fade out and the board slides back up.
        buttonGroup.setTriggeredCallback(new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                buttonGroup.fadeOut();
                gameoverSprite.setAction(moveOutAction);
                gameoverSprite.startAction();
            }
        });
    }
    
    /**
     * Clears the list's children first so repeated game overs don't stack old numbers; the
     * new-record badge is attached only when newRecord is true.
     */
    private void setBoardInfo(boolean newRecord)
    {
        scoreListUI.clearChildren();
        if (newRecord)
            scoreListUI.addChild(newRecordSprite);

        float listWidth = scoreListUI.getWidth();
        float listHeight = scoreListUI.getHeight();

        // Five rows step down the list in quarters of its height. For listHeight 200 and
        // fontHeight 20, positionY starts at -100 + (50 - 20) / 2 = -85 and steps by 50, giving
        // -85, -35, 15, 65 and 115; infoX puts each number one font width right of the list's
        // centre.
        float infoX = listWidth * 0.5f + TopUI.fontWidth;
        float positionY = -listHeight * 0.5f;
        float positionYOffset = listHeight * 0.25f;
        positionY += (positionYOffset - TopUI.fontHeight) * 0.5f;
        scoreListUI.addChild(createNumberUI(TopUI.instance.getHeight(), infoX, positionY));
        positionY += positionYOffset;
        scoreListUI.addChild(createNumberUI(TopUI.instance.getPerfectJump(), infoX, positionY));
        positionY += positionYOffset;
        scoreListUI.addChild(createNumberUI(TopUI.instance.getSuperDash(), infoX, positionY));
        positionY += positionYOffset;
        scoreListUI.addChild(createNumberUI(TopUI.instance.getSouls(), infoX, positionY));
        positionY += positionYOffset;
        scoreListUI.addChild(createNumberUI(TopUI.instance.getFinalRecord(), infoX, positionY));
    }

    /**
     * Each value gets its own LeftAlignedNumberText in TopUI's small font, wrapped in a NumberUI
     * at the given position inside the list.
     */
    private NumberUI createNumberUI(float number, float infoX, float positionY)
    {
        LeftAlignedNumberText text = new LeftAlignedNumberText(10);
        text.initiate(TopUI.smallTextBuilder, TopUI.fontWidth, TopUI.fontHeight, TopUI.fontMargin);
        text.setNumber(number);
        NumberUI numberUI = new NumberUI();
        numberUI.setTexture(text);
        numberUI.setPosition(infoX, positionY);
        return numberUI;
    }

    /**
     * Order matters: old children go, the rows and buttons are rebuilt, then the slide-in starts;
     * the buttons appear later, from the move-in callback.
     */
    public void fadeIn(boolean newRecord)
    {
        clearChildren();

        setBoardInfo(newRecord);
        setFinishedButtons();

        gameoverSprite.setAction(moveInAction);
        gameoverSprite.startAction();
        addChild(gameoverSprite);
    }

    private void fadeInButtons()
    {
        addChild(buttonGroup);
        buttonGroup.fadeIn();
    }

    /**
     * Only the buttons take taps; the board itself does not.
     */
    public void hitTest(float x, float y)
    {
        buttonGroup.hitTest(x, y);
    }
   
    /**
     * Both buttons are centred horizontally, the first at 85% of screen height and the second 1.1
     * button heights lower; with buttonHeight 100 they sit 110 apart.
     */
    private void setFinishedButtons()
    {
        buttonGroup.clearChildren();

        float x = GraphicsManager.screenWidth(0.5f);
        float y = GraphicsManager.screenHeight(0.85f);
        float buttonInterval = buttonHeight * 1.1f;

        // retry
        Callback retryCallback = new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                // Removes the board and buttons before the scene switch; Restart is posted after
                // PlayingScene is current.
                clearChildren();
                SceneManager.instance.changeScene(PlayingScene.instance);
                EventManager.getInstance().postEvent(EventType.Restart);
            }
        };
        addButton(x, y, R.array.altas6_retry, retryCallback);
        y += buttonInterval;
        
        // to main menu
        Callback mainMenuCallback = new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                clearChildren();
                // A fresh MainMenuScene is built each time, unlike the shared PlayingScene
                // instance.
                SceneManager.instance.changeScene(new MainMenuScene());
            }
        };
        addButton(x, y, R.array.altas6_mainmenu, mainMenuCallback);        
    }

    private MovingButton addButton(float x, float y, int textureId, Callback callback)
    {
        MovingButton button = new MovingButton();
        button.initiateByHeight(textureId, buttonHeight);
        // Each button slides from x = -width/2 to its target at the same y over 0.3 s.
        button.setMovingInfo(-button.getWidth() * 0.5f, y, x, y);
        button.setMovingTime(0.3f);
        button.setFunctionCallback(callback);
        buttonGroup.addChild(button);
        return button;
    }
}
