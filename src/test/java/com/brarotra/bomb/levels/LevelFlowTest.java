/*
 * Robolectric tests of the level's flow, played through GameHost against the shared
 * RagdollManipulator, PiecePool and TopUI. Most tests first empty the pool with clearPieces. at
 * then spawns a chosen piece through a LayoutItem, and the test checks what the next frames do to
 * the hearts, souls, limbs, camera and UI. The last test carries a level win through the
 * transition into level two and back to play.
 */
package com.brarotra.bomb.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.pieces.AbstractPiece;
import com.brarotra.bomb.entities.pieces.AttachablePiece;
import com.brarotra.bomb.entities.pieces.TargetPiece;
import com.brarotra.bomb.entities.ragdolls.Piece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.ui.GameOverUI;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.bomb.ui.TransitionUI;
import com.brarotra.bomber.GameHost;
import com.brarotra.bomber.MainActivity;
import com.brarotra.framework.graphics.GraphicsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The level's jobs (pieces, souls, powerups, bombs, falls, the next level), played through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest
{
    private static final RagdollManipulator manipulator = RagdollManipulator.instance;

    /**
     * Hands every spawned piece back, so that only what a test places can touch the ragdoll.
     */
    private static Ragdoll clearPieces()
    {
        // The loop iterates a copy, so it is not disturbed if recycling removes pieces from the
        // active list.
        for (AbstractPiece piece : new ArrayList<AbstractPiece>(PiecePool.instance.getActiveItems()))
            piece.recycle();
        return manipulator.getRagdoll();
    }

    /**
     * A round piece centred at x, y, spawned as its layout item does.
     */
    private static AbstractPiece at(LayoutItem.Type type, float x, float y)
    {
        LayoutItem item = new LayoutItem();
        item.type = type;
        item.left = x;
        item.top = y;
        // create() is expected to append the new piece to the end of the active list, which
        // getLast then returns.
        item.create();
        return PiecePool.instance.getActiveItems().getLast();
    }

    private static boolean limbOff(Ragdoll ragdoll)
    {
        // True once any tip piece has been disabled.
        return Arrays.stream(ragdoll.getTipPieces()).anyMatch(Piece::isDisabled);
    }

    private static boolean hasChild(Class<?> type)
    {
        return TopUI.instance.getChildren().stream().anyMatch(type::isInstance);
    }

    @Test
    public void piecesSpawnAsTheCameraReachesThemAndGoBackBelowIt() throws Exception
    {
        GameHost.play();
        GameHost.frames(10);
        Ragdoll ragdoll = manipulator.getRagdoll();
        // A bomb 40 below the camera bottom must already be gone from the active list one frame
        // later.
        AbstractPiece low = at(LayoutItem.Type.Bomb, 100, RagdollManipulator.camera.getCameraBottom() + 40);
        GameHost.frames(1);
        assertFalse(PiecePool.instance.getActiveItems().contains(low));

        // Near the level's top, the Target spawns and everything left behind goes back.
        List<AbstractPiece> active = PiecePool.instance.getActiveItems();
        assertFalse(active.stream().anyMatch(TargetPiece.class::isInstance));
        // The body and the camera are placed 100 below the level's top camera stop, where the
        // Target must spawn within two frames.
        float y = manipulator.getMinCameraY() + 100;
        ragdoll.detach();
        ragdoll.setBodyPosition(160, y, 0);
        RagdollManipulator.camera.setCameraY(y);
        GameHost.frames(2);
        assertTrue(active.stream().anyMatch(TargetPiece.class::isInstance));
        // The camera moves on after the pieces' own update in a frame: a few pixels' grace.
        for (AbstractPiece piece : active)
            assertTrue(piece.getTop() <= RagdollManipulator.camera.getCameraBottom() + 10);
    }

    @Test
    public void soulTouchedIsCollected() throws Exception
    {
        GameHost.play();
        int souls = TopUI.instance.getSouls();
        Ragdoll ragdoll = clearPieces();
        // A soul at the body's position is collected within a single frame. The count goes up by
        // one, and the soul is no longer live.
        AbstractPiece soul = at(LayoutItem.Type.Soul, ragdoll.getBodyX(), ragdoll.getBodyY());
        GameHost.frames(1);
        assertEquals(souls + 1, TopUI.instance.getSouls());
        assertFalse(soul.isLive());
    }

    @Test
    public void powerupGivesAPowerJump() throws Exception
    {
        GameHost.play();
        Ragdoll ragdoll = clearPieces();
        at(LayoutItem.Type.Powerup, ragdoll.getBodyX(), ragdoll.getBodyY());
        GameHost.frames(2);
        // A smaller y velocity is upward here, so this needs a launch at least as strong as a
        // piece's fire speed.
        assertTrue(ragdoll.getVelocityY() < AttachablePiece.fireSpeedY);
    }

    @Test
    public void bombExplodesOnceWithinItsInvincibleSecond() throws Exception
    {
        GameHost.play();
        int hearts = TopUI.instance.getBlood();
        Ragdoll ragdoll = clearPieces();
        // Two bombs sit at the same spot. The first blast's invincible second must stop the second
        // one, so only one heart is lost in 10 frames.
        at(LayoutItem.Type.Bomb, ragdoll.getBodyX(), ragdoll.getBodyY());
        at(LayoutItem.Type.Bomb, ragdoll.getBodyX(), ragdoll.getBodyY());
        GameHost.frames(10);
        assertEquals(hearts - 1, TopUI.instance.getBlood());
        assertTrue(limbOff(ragdoll));
    }

    @Test
    public void fallsHurtUntilTheGameIsOver() throws Exception
    {
        GameHost.play();
        Ragdoll ragdoll = clearPieces();
        // One pass per heart. The body is set 20 below the camera bottom, and one frame later a
        // heart and a limb are lost.
        for (int hearts = TopUI.instance.getBlood(); hearts > 0; hearts--)
        {
            assertTrue(TopUI.instance.isPlaying());
            ragdoll.setBodyPosition(160, RagdollManipulator.camera.getCameraBottom() + 20, 0);
            GameHost.frames(1);
            assertEquals(hearts - 1, TopUI.instance.getBlood());
            assertTrue(limbOff(ragdoll));
            // The invincible second, cut short.
            manipulator.invincible(0);
        }
        // After the last heart, two frames suffice to break the ragdoll, end play and show
        // GameOverUI.
        GameHost.frames(2);
        assertTrue(ragdoll.isBroken());
        assertFalse(TopUI.instance.isPlaying());
        assertTrue(hasChild(GameOverUI.class));
    }

    @Test
    public void levelCompleteLeadsToLevelTwo() throws Exception
    {
        MainActivity main = GameHost.play();
        // Two hearts are removed, so that a refill to 4 at the next level can be seen.
        TopUI.instance.removeBlood();
        TopUI.instance.removeBlood();
        // Reads the private cameraSpeed by reflection, so that level two's value can be compared
        // with level one's.
        Field speed = RagdollManipulator.class.getDeclaredField("cameraSpeed");
        speed.setAccessible(true);
        float speed1 = speed.getFloat(manipulator);
        Ragdoll ragdoll = manipulator.getRagdoll();
        float top = manipulator.getMinCameraY();
        ragdoll.detach();
        // The body is set 0.6 screen heights above the top, with the camera just below it. Within
        // two frames the manipulator stops and a TransitionUI appears.
        ragdoll.setBodyPosition(160, top - GraphicsManager.screenHeight(0.6f), 0);
        RagdollManipulator.camera.setCameraY(top + 1);
        GameHost.frames(2);
        assertTrue(manipulator.isStoped());
        assertTrue(hasChild(TransitionUI.class));

        // Past the win pop (0.7 s) the next level is ready, well before the 5 s wait is over.
        GameHost.frames(30);
        assertEquals(2, TopUI.instance.getLevel());
        assertEquals(4, TopUI.instance.getBlood());
        // Level two must have a smaller cameraSpeed value than level one.
        assertTrue(speed.getFloat(manipulator) < speed1);
        assertFalse(TopUI.instance.isPlaying());
        // A tap resumes play, and 15 frames later the manipulator is running again with a ragdoll.
        GameHost.tap(main, 160, 300);
        GameHost.frames(1);
        assertTrue(TopUI.instance.isPlaying());
        GameHost.frames(15);
        assertFalse(manipulator.isStoped());
        assertNotNull(manipulator.getRagdoll());
    }
}
