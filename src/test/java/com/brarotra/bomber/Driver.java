/*
 * Runs the game under Robolectric and drives it from commands read on standard input, printing one
 * result line per command. The screens list is a stack of open activities: a null entry stands for
 * the main game activity, and activities the app starts are built and pushed after every command,
 * then popped by back once they finish. Commands go to the top activity; screen prints either the
 * engine's renderables, HUD, ragdoll and visible pieces, or, for ordinary activities, the visible
 * view tree.
 */
package com.brarotra.bomber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.pieces.AbstractPiece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.scenes.PlayingScene;
import com.brarotra.bomb.ui.PauseUI;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.framework.graphics.Camera2D;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.NumberUI;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UIUtility;
import com.brarotra.framework.ui.buttons.ScaleButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app like a device, from typed commands: frames N, tap X Y, key menu|back, screen,
 * click ID [ITEM], type ID TEXT, back, quit. Robolectric is the host; run it with the README's
 * start command. Not a test: surefire skips it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Driver
{
    /**
     * The bottom entry is null and stands for the main activity, which GameHost owns.
     */
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

    public static void main(String[] args)
    {
        // Going through JUnitCore makes the Robolectric runner set up the Android environment; the
        // exit code is 0 only on success.
        Result result = JUnitCore.runClasses(Driver.class);
        for (Failure failure : result.getFailures())
            System.out.println("failed: " + failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception
    {
        MainActivity main = GameHost.start();
        // The null placeholder makes current return main while nothing else is open.
        screens.add(null);
        System.out.println("started: " + main.getClass().getSimpleName() + " " + GraphicsManager.screenWidth() + "x" + GraphicsManager.screenHeight());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null)
        {
            // Splits into at most three words, so the text of a type command keeps its spaces:
            // "type name Ada B" gives type, name, "Ada B".
            String[] words = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with # are skipped without an echo.
            if (words[0].isEmpty() || words[0].startsWith("#"))
                continue;
            System.out.println("> " + line.trim());
            if (words[0].equals("quit"))
                break;
            // A bad number, a missing word or an unknown view ends only this command; the session
            // goes on.
            try
            {
                run(main, words);
            }
            catch (RuntimeException e)
            {
                System.out.println("error: " + e);
            }
            // Any activity the command started becomes the new top screen.
            openStartedActivity();
        }
    }

    private Activity current(MainActivity main)
    {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        return top == null ? main : top.get();
    }

    private void run(MainActivity main, String[] words)
    {
        Activity activity = current(main);
        switch (words[0])
        {
        case "frames":
            GameHost.frames(Integer.parseInt(words[1]));
            System.out.println("ok " + words[1] + " frames");
            break;
        case "tap":
            // One frame after the tap lets the game handle it.
            GameHost.tap(activity, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            GameHost.frames(1);
            System.out.println("ok tap");
            break;
        case "key":
            // Any word other than menu sends the back key.
            GameHost.key(activity, words[1].equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
            GameHost.frames(1);
            System.out.println("ok key " + words[1]);
            break;
        case "screen":
            // The game screen is drawn by the engine, not by views, so it has its own printer.
            if (activity == main)
                printGame();
            else
                printViews(activity.getWindow().getDecorView(), "");
            break;
        case "click":
            View view = findView(activity, words[1]);
            // With a list and a position, clicks that item: the child index is the position minus
            // the first visible position. Otherwise it clicks the view itself.
            if (view instanceof AdapterView && words.length > 2)
            {
                AdapterView<?> list = (AdapterView<?>) view;
                int position = Integer.parseInt(words[2]);
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            }
            else
                view.performClick();
            // Idling lets an answer from a request started by the click arrive and be handled.
            idle();
            System.out.println("ok click " + words[1]);
            break;
        case "type":
            ((EditText) findView(activity, words[1])).setText(words.length > 2 ? words[2] : "");
            System.out.println("ok type " + words[1]);
            break;
        case "back":
            if (activity == main)
            {
                System.out.println("already on the main screen");
                break;
            }
            activity.onBackPressed();
            // The top screen is popped only if back finished it, and its controller is driven
            // through pause, stop and destroy.
            if (activity.isFinishing())
            {
                screens.remove(screens.size() - 1).pause().stop().destroy();
                System.out.println("back to " + current(main).getClass().getSimpleName());
            }
            break;
        default:
            System.out.println("unknown command: " + words[0]);
        }
    }

    private void idle()
    {
        // Lets a request's answer come back from its thread and be handled.
        for (int i = 0; i < 20; i++)
        {
            GameHost.frames(1);
            try
            {
                Thread.sleep(25);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void openStartedActivity()
    {
        // Checks each open activity, then the application, for a started intent, so one command
        // can push more than one screen.
        for (ActivityController<? extends Activity> screen : screens)
        {
            Activity activity = screen == null ? null : screen.get();
            Intent intent = activity == null ? null : shadowOf(activity).getNextStartedActivity();
            if (intent != null)
                open(intent);
        }
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null)
            open(intent);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent)
    {
        // View intents, such as links, are only reported, not opened.
        if (Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            System.out.println("opened VIEW " + intent.getData());
            return;
        }
        try
        {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the new activity to resumed and visible before it becomes the top
            // screen.
            screens.add(Robolectric.buildActivity(type, intent).setup());
            System.out.println("opened " + type.getSimpleName());
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("cannot open " + intent);
        }
    }

    private static View findView(Activity activity, String idName)
    {
        Resources resources = activity.getResources();
        // getIdentifier gives 0 for an unknown name, which ends in the same error as a missing
        // view.
        int id = resources.getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null)
            throw new IllegalArgumentException("no view " + idName);
        return view;
    }

    private static String name(int resId)
    {
        try
        {
            // 0 prints as "-", and an id with no resource name prints as its number.
            return resId == 0 ? "-" : UIUtility.getResources().getResourceEntryName(resId);
        }
        catch (Resources.NotFoundException e)
        {
            return Integer.toString(resId);
        }
    }

    private static void printGame()
    {
        Camera2D camera = RagdollManipulator.camera;
        System.out.println(String.format(Locale.ROOT, "scene %s  camera top %.0f  paused %b",
                SceneManager.instance.getCurrentScene().getClass().getSimpleName(), camera.getCameraTop(), GameManager.instance.isPausing()));
        for (Renderable renderable : GraphicsManager.getInstance().getRenderables())
        {
            // Pieces are skipped here and printed below with their positions.
            if (renderable instanceof AbstractUI)
                printUI((AbstractUI) renderable, "");
            else if (!(renderable instanceof AbstractPiece))
                System.out.println(renderable.getClass().getSimpleName());
        }
        if (PlayingScene.instance.isActive())
        {
            System.out.println(String.format(Locale.ROOT, "hud level %d  hearts %d  height %d  souls %d  perfect %d  superdash %d  score %d  playing %b",
                    TopUI.instance.getLevel(), TopUI.instance.getBlood(), TopUI.instance.getHeight(), TopUI.instance.getSouls(),
                    TopUI.instance.getPerfectJump(), TopUI.instance.getSuperDash(), TopUI.instance.getFinalRecord(), TopUI.instance.isPlaying()));
            Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
            // The attached piece is private, so it is read by reflection; its type is printed
            // through LayoutItem.Type's ordinal.
            AbstractPiece attached = (AbstractPiece) field(RagdollManipulator.instance, "activeAttached");
            if (ragdoll != null)
                System.out.println(String.format(Locale.ROOT, "ragdoll at %.0f,%.0f (screen y %.0f)  velocity %.0f,%.0f  %s%s%s",
                        ragdoll.getBodyX(), ragdoll.getBodyY(), ragdoll.getBodyY() - camera.getCameraTop(),
                        ragdoll.getVelocityX(), ragdoll.getVelocityY(), ragdoll.getStatus(),
                        attached == null ? "" : " on " + LayoutItem.Type.values()[attached.getType()], ragdoll.isBroken() ? " broken" : ""));
            for (AbstractPiece piece : new ArrayList<AbstractPiece>(PiecePool.instance.getActiveItems()))
            {
                // Only pieces strictly between the camera's top and bottom are printed.
                if (piece.getY() > camera.getCameraTop() && piece.getY() < camera.getCameraBottom())
                    System.out.println(String.format(Locale.ROOT, "piece %s at %.0f,%.0f top %.0f (screen y %.0f)",
                            LayoutItem.Type.values()[piece.getType()], piece.getX(), piece.getY(), piece.getTop(), piece.getY() - camera.getCameraTop()));
            }
        }
    }

    private static void printUI(AbstractUI ui, String indent)
    {
        StringBuilder text = new StringBuilder(indent).append(ui instanceof ScaleButton ? "button " : "ui ").append(ui.getClass().getSimpleName());
        if (ui instanceof SpriteUI)
        {
            SpriteUI sprite = (SpriteUI) ui;
            // Half extents are size times scale halved, so the bounds are the centre ± those; for
            // example, width 100 at scale 0.5 centred at x 160 gives 135 to 185.
            float w = sprite.getWidth() * sprite.getScale() * 0.5f, h = sprite.getHeight() * sprite.getScale() * 0.5f;
            text.append(' ').append(name(sprite.getTexId())).append(String.format(Locale.ROOT, " [%.0f,%.0f - %.0f,%.0f]",
                    ui.getActualX() - w, ui.getActualY() - h, ui.getActualX() + w, ui.getActualY() + h));
            // Alpha is printed only when it is below 1.
            if (sprite.getTexture().getAlpha() < 1)
                text.append(String.format(Locale.ROOT, " alpha %.2f", sprite.getTexture().getAlpha()));
        }
        if (ui instanceof NumberUI)
            text.append(' ').append(((NumberUI) ui).getText().getText());
        System.out.println(text);
        for (AbstractUI child : ui.getChildren())
            printUI(child, indent + "  ");
        if (ui instanceof PauseUI)
        {
            // Its button groups are drawn by PauseUI itself, not as children.
            printUI((AbstractUI) field(ui, GameManager.instance.isPausing() ? "pausedButtonGroup" : "ingameButtonGroup"), indent + "  ");
        }
    }

    /**
     * A private field that the screen shows.
     */
    private static Object field(Object owner, String name)
    {
        try
        {
            // Looks only at fields declared on the owner's own class, not its superclasses;
            // failures become an IllegalStateException, which session reports like other errors.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void printViews(View view, String indent)
    {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        StringBuilder text = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID)
            text.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView)
            text.append(" \"").append(((TextView) view).getText()).append('"');
        Rect rect = new Rect();
        // The visible area in window coordinates, printed in Rect's short form, such as
        // [0,0][320,480].
        view.getGlobalVisibleRect(rect);
        text.append(' ').append(rect.toShortString());
        System.out.println(text);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                printViews(group.getChildAt(i), indent + "  ");
        }
    }
}
