/*
 * Robolectric tests that start the game through GameHost and check the main menu, then tap Start
 * and check the first level. Both tests share the sandbox's singletons, so each one begins with
 * startFresh (which play also calls) to clear any current scene and the pause flag left by the
 * other test.
 */
package com.brarotra.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.bomb.levels.layout.LayoutManager;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.scenes.MainMenuScene;
import com.brarotra.bomb.scenes.PlayingScene;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.buttons.ScaleButton;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startOpensTheMainMenu() throws Exception
    {
        MainActivity main = GameHost.startFresh();
        assertTrue(SceneManager.instance.getCurrentScene() instanceof MainMenuScene);
        // The order must match menuButtons, which adds the MainMenuUI's children in the order they
        // are stored.
        int[] expected = { R.array.altas9_start, R.array.altas9_accounts, R.array.altas9_highscore, R.array.altas9_tutorial, R.array.altas9_moregames };
        ArrayList<ScaleButton> buttons = GameHost.menuButtons();
        assertEquals(expected.length, buttons.size());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], buttons.get(i).getTexId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adview).getVisibility());
    }

    @Test
    public void startButtonBeginsLevelOne() throws Exception
    {
        GameHost.play();

        assertTrue(PlayingScene.instance.isActive());
        assertEquals(1, TopUI.instance.getLevel());
        assertEquals(5, TopUI.instance.getBlood());
        assertEquals(0, TopUI.instance.getHeight());
        // The items field is private, so it is read by reflection; element 0 is the level's first
        // layout item.
        Field items = LayoutManager.class.getDeclaredField("items");
        items.setAccessible(true);
        LayoutItem first = ((LayoutItem[]) items.get(LayoutManager.instance))[0];
        Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
        // The ragdoll must start at the horizontal centre of the first item, within 1 unit; for
        // example, left 100 and width 60 expect x 130.
        assertEquals(first.left + first.width * 0.5f, ragdoll.getBodyX(), 1f);
        assertTrue(ragdoll.getBodyY() < first.top);
    }
}
