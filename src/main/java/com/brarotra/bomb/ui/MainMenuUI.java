/*
 * Builds the main menu: a title sprite with five scale buttons stacked beneath it as children.
 * Start switches to the playing scene and posts Restart; the other buttons open activities or a
 * web link. After start registers the listener, single-tap events reach the buttons through
 * HandleEvent, and hitTest lets callers forward taps directly. render draws the Flowers particle
 * system before the title so the flowers sit behind it.
 */
package com.brarotra.bomb.ui;

import android.content.Intent;
import android.net.Uri;

import com.brarotra.bomb.activities.ProfilesActivity;
import com.brarotra.bomb.activities.ScoreActivity;
import com.brarotra.bomb.activities.TutorialActivity;
import com.brarotra.bomb.entities.Flowers;
import com.brarotra.bomb.scenes.PlayingScene;
import com.brarotra.bomber.R;
import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.graphics.altas.AltasTextureManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.UIUtility;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.brarotra.ndk.graphics.ParticleSystem;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuUI extends SpriteUI implements EventListener
{
    private ButtonGroup buttonGroup = new ButtonGroup();
    private EventListenerUtil eventListenerUtil = new EventListenerUtil();

    public MainMenuUI()
    {
        super();
        // pixelRate fits the title atlas width to the screen width; the title uses 90% of it and
        // the buttons use the full rate.
        float pixelRate = GraphicsManager.screenWidth() / (float)AltasTextureManager.getInstance().getAltasResource(R.array.altas9_title).getWidth();
        initiateByPixelRate(R.array.altas9_title, 0.9f * pixelRate);

        float buttonDeltaY = GraphicsManager.screenHeight(0.08f);
        // Button coordinates are relative to the title. The first sits 8% of screen height below
        // the title's lower half and each next one 8% further; with title height 300 and screen
        // height 1000 they land at 230, 310, 390, 470 and 550.
        float buttonX = 0, buttonY = 0.5f * getHeight() + buttonDeltaY;
        addButtonCenter(buttonX, buttonY, pixelRate, R.array.altas9_start, new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                SceneManager.instance.changeScene(PlayingScene.instance);
                EventManager.getInstance().postEvent(EventType.Restart);
                // Each callback calls buttonGroup.fadeIn after acting, so the group is shown again
                // when the user comes back.
                buttonGroup.fadeIn();
            }
        });

        buttonY += buttonDeltaY;
        addButtonCenter(buttonX, buttonY, pixelRate, R.array.altas9_accounts, new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                Intent intent = new Intent(UIUtility.getMainAcitvity(), ProfilesActivity.class);
                UIUtility.getMainAcitvity().startActivity(intent);
                buttonGroup.fadeIn();
            }
        });

        buttonY += buttonDeltaY;
        addButtonCenter(buttonX, buttonY, pixelRate, R.array.altas9_highscore, new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                Intent intent = new Intent(UIUtility.getMainAcitvity(), ScoreActivity.class);
                UIUtility.getMainAcitvity().startActivity(intent);
                buttonGroup.fadeIn();
            }
        });

        buttonY += buttonDeltaY;
        addButtonCenter(buttonX, buttonY, pixelRate, R.array.altas9_tutorial, new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                Intent intent = new Intent(UIUtility.getMainAcitvity(), TutorialActivity.class);
                UIUtility.getMainAcitvity().startActivity(intent);
                buttonGroup.fadeIn();
            }
        });

        buttonY += buttonDeltaY;
        addButtonCenter(buttonX, buttonY, pixelRate, R.array.altas9_moregames, new Callback()
        {
            @Override
            public void excute(UI ui)
            {
                // The link comes from the more_games_link string resource and opens through
                // ACTION_VIEW in any app that handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UIUtility.getResources().getString(R.string.more_games_link)));
                UIUtility.getMainAcitvity().startActivity(intent);
                buttonGroup.fadeIn();
            }
        });

        // HIGHEST holds only until start, which lowers the priority to LOW.
        setPriority(Renderable.PRIORITY.HIGHEST);
        setPosition(GraphicsManager.screenWidth(0.5f), GraphicsManager.screenHeight(0.04f) + 0.5f * height);
        // SingleTap is the only event type registered, which is why HandleEvent can cast to
        // TapEvent.
        eventListenerUtil.addEventType(EventType.SingleTap);
    }

    /**
     * The flowers run without end but are set invisible, because this class draws them itself in
     * render.
     */
    public void start()
    {
        Flowers.instance.start(ParticleSystem.DurationInfinity);
        Flowers.instance.setVisible(false);
        eventListenerUtil.addListener(this);
        setPriority(Renderable.PRIORITY.LOW);
        setVisible(true);
    }

    /**
     * After this, HandleEvent no longer gets taps and the menu is hidden.
     */
    public void finish()
    {
        eventListenerUtil.addListener(this);
        eventListenerUtil.removeListener(this);
        setVisible(false);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        Flowers.instance.render(gl, elapsedTime);

        // Flushes the sprite batch between the particles and the title so the flowers are drawn
        // first and appear behind it.
        Sprite2D.flush(true);
        super.render(gl, elapsedTime);
    }

    @Override
    public void HandleEvent(AbstractEvent e)
    {
        switch (e.getType())
        {
            case SingleTap:
                TapEvent te = (TapEvent) e;
                float x = te.getX();
                float y = te.getY();
                buttonGroup.hitTest(x, y);
                break;
        }
    }

    public void hitTest(float x, float y)
    {
        buttonGroup.hitTest(x, y);
    }

    /**
     * The position is set after createButton has added the button as a child, so x and y are
     * relative to the title.
     */
    private ScaleButton addButtonCenter(float x, float y, float pixelRate, int textureId, Callback callback)
    {
        ScaleButton button = createButton(textureId, pixelRate, callback);
        button.setPosition(x, y);
        return button;
    }

    private ScaleButton createButton(int resourceId, float pixelRate, Callback callback)
    {
        ScaleButton button = new ScaleButton();
        button.initiateByPixelRate(resourceId, pixelRate);
        button.setFunctionCallback(callback);
        // The tap area is 1.2 times the drawn size.
        button.setHitTestScale(1.2f);
        // Each button joins the group, for hit testing and fading, and is also a child of the
        // title, for drawing.
        buttonGroup.addChild(button);
        addChild(button);
        return button;
    }
}
