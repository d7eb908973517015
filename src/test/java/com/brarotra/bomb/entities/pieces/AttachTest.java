/*
 * Robolectric tests that run the live game through GameHost and check how the shared
 * RagdollManipulator ragdoll deals with pieces taken from the PiecePool singleton. put builds a
 * piece of a given kind at a centre point. drop frees the ragdoll at a fixed spot and empties the
 * pool. caught steps frames until a catch happens, and carriedUp follows an auto-flight until
 * control returns. Both the ragdoll and the pool are singletons shared by every test, so each test
 * starts with GameHost.play() and resets what it depends on before it places its own pieces.
 */
package com.brarotra.bomb.entities.pieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.entities.JuiceManager;
import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.ragdolls.Piece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.bomb.levels.layout.LayoutItem.Type;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.ui.HitUI;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.bomber.GameHost;
import com.brarotra.bomber.MainActivity;
import com.brarotra.bomber.R;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.utilities.CirculateList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pieces catch, hold and throw the ragdoll; perfect jumps, superdash, rocket.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachTest
{
    /**
     * Nine kinds run in this order; eachKindCatchesHoldsAndThrows uses the parity of each index to
     * choose which side it taps to throw.
     */
    static final Type[] kinds = { Type.Spring, Type.Lever, Type.BreakBrick, Type.Balloon, Type.Slip, Type.Climb, Type.Rolling, Type.Monster, Type.PoorGuy };
    private static final RagdollManipulator manipulator = RagdollManipulator.instance;
    private MainActivity main;

    /** A piece of that kind centred at (x, y). */
    static AttachablePiece put(Type type, float x, float y)
    {
        // The switch casts the pooled piece to the concrete class for its kind, so a pool that
        // returned another class would throw ClassCastException. Every kind the switch does not
        // name falls to the PoorGuyPiece cast.
        AbstractPiece p = PiecePool.instance.getPiece(type);
        // top is half a unit above y, so a piece one unit tall is centred on y. With x = 160, the
        // box-shaped kinds span 120 to 200 across.
        float unit = ItemNode.unitLength, top = y - unit / 2;
        switch (type)
        {
        case Spring: ((SpringPiece) p).initiate(x - 40, top, 80); break;
        case Lever: ((LeverPiece) p).initiate(x - 40, top, 80); break;
        case BreakBrick: ((BreakPiece) p).initiate(x - 40, top, 80); break;
        case Slip: ((SlipPiece) p).initiate(x - 40, top, 80); break;
        // The pole is one unit wide and 200 tall, from y - 100 down to y + 100.
        case Climb: ((ClimbPiece) p).initiate(x - unit / 2, y - 100, 200); break;
        case Rolling: ((RollingPiece) p).initiate(x, y, 30); break;
        case Balloon: ((BalloonPiece) p).initiate(x, y); break;
        case Monster: ((MonsterPiece) p).initiate(x, y); break;
        default: ((PoorGuyPiece) p).initiate(x, y);
        }
        // Every kind in kinds must extend AttachablePiece, or this cast fails.
        return (AttachablePiece) p;
    }

    /** The ragdoll free, at rest at (160, 200), no piece about. */
    private Ragdoll drop()
    {
        Ragdoll ragdoll = manipulator.getRagdoll();
        // The ragdoll is detached first, so that the repositioning below moves a free ragdoll and
        // not one held by a piece.
        ragdoll.detach();
        manipulator.setRagdollPosition(160, 200);
        // The loop walks a copy of the active list, so it is not disturbed if recycling removes a
        // piece from that list.
        for (AbstractPiece p : new ArrayList<AbstractPiece>(PiecePool.instance.getActiveItems()))
            p.recycle();
        return ragdoll;
    }

    private static boolean caught(Ragdoll ragdoll)
    {
        // Waits at most 40 frames and stops as soon as the ragdoll attaches. It returns false only
        // if no catch happens in that time.
        for (int i = 0; i < 40 && !ragdoll.isAttached(); i++)
            GameHost.frames(1);
        return ragdoll.isAttached();
    }

    @Test
    public void eachKindCatchesHoldsAndThrows() throws Exception
    {
        main = GameHost.play();
        // Reads JuiceManager's private juiceActive list by reflection. The list is cleared before
        // each kind, so it is non-empty only if that kind spilt blood.
        Field blood = JuiceManager.class.getDeclaredField("juiceActive");
        blood.setAccessible(true);
        for (int i = 0; i < kinds.length; i++)
        {
            String kind = kinds[i].name();
            Ragdoll ragdoll = drop();
            // No superdash.
            manipulator.resetJump();
            GameManager.bloodManager.clear();
            // The lever is caught near its end, so that the weight tips it.
            AttachablePiece p = put(kinds[i], kinds[i] == Type.Lever ? 190 : 160, 260);
            // Monster and PoorGuy are the killing kinds. They must spill blood, hide themselves
            // and not be live after the throw.
            boolean kill = p instanceof MonsterPiece || p instanceof PoorGuyPiece;
            assertTrue(kind, caught(ragdoll));
            // The catch must have been made by one of the ragdoll's tip pieces.
            assertTrue(kind, Arrays.asList(ragdoll.getTipPieces()).contains(ragdoll.getAttachedPiece()));
            assertEquals(kind, kill, !((CirculateList<?>) blood.get(GameManager.bloodManager)).isEmpty());
            assertEquals(kind, !kill, p.isVisible());
            // Baselines for the hold checks: the body position for Climb and Slip, the piece
            // height for Balloon, and the angle around the piece for Rolling.
            float x0 = ragdoll.getBodyX(), y0 = ragdoll.getBodyY(), pieceY0 = p.getY(), angle0 = aroundPiece(ragdoll, p);
            GameHost.frames(20);
            // After 20 frames the ragdoll must still be attached, with its body inside the piece's
            // hit test.
            assertTrue(kind, ragdoll.isAttached() && p.hitTest(ragdoll.getBodyX(), ragdoll.getBodyY()));
            // How each kind holds it: the pole climbs, the balloon rises, the track slides, the wheel turns, the lever tilts.
            float unit = RagdollManipulator.ragdollBodyWidth;
            if (p instanceof ClimbPiece)
                assertTrue(kind, ragdoll.getBodyY() < y0 - unit);
            else if (p instanceof BalloonPiece)
                assertTrue(kind, p.getY() < pieceY0 - unit);
            else if (p instanceof SlipPiece)
                assertTrue(kind, Math.abs(ragdoll.getBodyX() - x0) > unit * 2);
            else if (p instanceof RollingPiece)
                assertTrue(kind, Math.abs(Math.sin(aroundPiece(ragdoll, p) - angle0)) > 0.5);
            else if (p instanceof LeverPiece)
                assertTrue(kind, Math.abs(p.getAngle()) > 0.1f);
            // Even indices tap at x 60 (side -1) and odd indices at x 260 (side +1). dx and dy are
            // the body's offset from the piece centre, taken before the throw.
            float side = i % 2 == 0 ? -1 : 1, dx = ragdoll.getBodyX() - p.getX(), dy = ragdoll.getBodyY() - p.getY();
            GameHost.tap(main, 160 + side * 100, 300);
            // Two frames after the tap, the ragdoll must have let go.
            GameHost.frames(2);
            assertFalse(kind, ragdoll.isAttached());
            // The spring throws harder than a plain jump, which leaves slower than fireSpeedY.
            assertEquals(kind, p instanceof SpringPiece, velocityY(ragdoll) < AttachablePiece.fireSpeedY);
            // A wheel throws outward from its centre.
            if (p instanceof RollingPiece)
                assertTrue(kind, ragdoll.getVelocityX() * dx + ragdoll.getVelocityY() * dy > 0);
            else
                assertEquals(kind, side, Math.signum(ragdoll.getVelocityX()), 0);
            // After the throw, the piece stays live unless it killed or is a BreakPiece.
            assertEquals(kind, !kill && !(p instanceof BreakPiece), p.isLive());
        }
    }

    @Test
    public void invincibleRagdollPassesThroughMonsterOntoSolid() throws Exception
    {
        main = GameHost.play();
        Ragdoll ragdoll = drop();
        // The monster sits 50 below the drop point. The Solid spans x 80 to 240 at y 380, below
        // the monster.
        AttachablePiece monster = put(Type.Monster, 160, 250);
        SolidPiece solid = (SolidPiece) PiecePool.instance.getPiece(Type.Solid);
        solid.initiate(80, 380, 160);
        assertTrue(monster.isHarm());
        // While invincible, the ragdoll must fall past the monster without being caught: after 25
        // frames it is more than 20 below the monster's centre.
        manipulator.invincible(1);
        GameHost.frames(25);
        assertFalse(ragdoll.isAttached());
        assertTrue(monster.isLive() && ragdoll.getBodyY() > monster.getY() + 20);
        // Solid again, it comes to rest on the Solid below.
        monster.recycle();
        // Invincibility is ended and the monster removed. After 40 frames the body must lie within
        // four body widths above the Solid's top, with a vertical speed within 5.
        manipulator.invincible(0);
        GameHost.frames(40);
        assertTrue(ragdoll.getBodyY() < solid.getTop() && ragdoll.getBodyY() > solid.getTop() - 4 * RagdollManipulator.ragdollBodyWidth);
        assertEquals(0, ragdoll.getVelocityY(), 5);
    }

    @Test
    public void perfectJumpsComboThenSuperdash() throws Exception
    {
        main = GameHost.play();
        manipulator.resetJump();
        // The starting counts are read first, so the checks below compare increments and not
        // absolute values.
        int perfect = TopUI.instance.getPerfectJump(), dashes = TopUI.instance.getSuperDash();
        HitUI hit = null;
        // Keeps the last HitUI among TopUI's children. If none exists, hit stays null and the
        // texture check fails.
        for (AbstractUI ui : TopUI.instance.getChildren())
            hit = ui instanceof HitUI ? (HitUI) ui : hit;
        TopUI.instance.clearHits(); // as after a miss
        // The expected hit textures for the first, second and third perfect catches in a row, and
        // then for the fourth, which is the superdash.
        int[] combos = { R.array.altas4_combo1, R.array.altas4_combo2, R.array.altas4_combo3, R.array.altas4_superdash };
        for (int i = 0; i < 4; i++)
        {
            Ragdoll ragdoll = drop();
            put(Type.Slip, 160, 260);
            // On the last round, four more Slip pieces are placed above the drop point, at y 150,
            // 40, -70 and -180.
            if (i == 3)
                for (int y = 150; y > -200; y -= 110)
                    put(Type.Slip, 160, y);
            assertTrue(caught(ragdoll));
            assertEquals(perfect + i + 1, TopUI.instance.getPerfectJump());
            assertEquals(combos[i], hit.getTexture().getTexId());
            // Only the first three catches are thrown (toward the right). The fourth is left
            // alone, because the superdash then carries the ragdoll itself.
            if (i < 3)
            {
                GameHost.tap(main, 260, 300);
                GameHost.frames(1);
            }
        }
        assertEquals(dashes + 1, TopUI.instance.getSuperDash());
        carriedUp(AutoFlyingPiece.class, 150);
    }

    @Test
    public void superdashAtTheLevelTopEnds() throws Exception
    {
        main = GameHost.play();
        drop();
        // The ragdoll is moved to the level's top camera height, and every piece except the Target
        // is recycled before the superdash starts.
        manipulator.setRagdollPosition(160, manipulator.getMinCameraY());
        for (AbstractPiece p : new ArrayList<AbstractPiece>(PiecePool.instance.getActiveItems()))
            if (!(p instanceof TargetPiece))
                p.recycle();
        manipulator.autoFly();
        // During auto-flight there is no active ragdoll.
        assertNull(manipulator.getActiveRagdoll());
        // Waits up to 150 frames. The test passes if control returns or if the manipulator stops,
        // whichever comes first.
        for (int i = 0; i < 150 && manipulator.getActiveRagdoll() == null && !manipulator.isStoped(); i++)
            GameHost.frames(1);
        assertTrue(manipulator.getActiveRagdoll() != null || manipulator.isStoped());
    }

    @Test
    public void twentySoulsFlyTheRocket() throws Exception
    {
        main = GameHost.play();
        drop();
        // The soul count is emptied, so that the 19 added below are the only souls. At 19 souls
        // the ragdoll is still under control, and the twentieth must start the rocket.
        TopUI.instance.emptySoul();
        for (int i = 0; i < 19; i++)
            manipulator.addSoul();
        assertNotNull(manipulator.getActiveRagdoll());
        manipulator.addSoul();
        carriedUp(RocketPiece.class, 600);
        // Once control has returned, no live rocket is left.
        assertFalse(active(RocketPiece.class));
    }

    /** Carried up by its body on a piece of that type, then back to normal. */
    private static void carriedUp(Class<?> type, float climb)
    {
        // Precondition: a flight has just begun. There is no active ragdoll, the ragdoll is
        // attached to its own body, and a live piece of the given type exists.
        Ragdoll ragdoll = manipulator.getRagdoll();
        assertNull(manipulator.getActiveRagdoll());
        assertSame(ragdoll.getBody(), ragdoll.getAttachedPiece());
        assertTrue(active(type));
        float startY = ragdoll.getBodyY();
        // Waits up to 210 frames for control to return. By then the body must have risen more than
        // climb pixels, since y falls as it rises.
        for (int i = 0; i < 210 && manipulator.getActiveRagdoll() == null; i++)
            GameHost.frames(1);
        assertNotNull(manipulator.getActiveRagdoll());
        assertTrue(ragdoll.getBodyY() < startY - climb);
    }

    private static float aroundPiece(Ragdoll ragdoll, AbstractPiece p)
    {
        // The body's angle around the piece centre, in radians from -π to π.
        return (float) Math.atan2(ragdoll.getBodyY() - p.getY(), ragdoll.getBodyX() - p.getX());
    }

    // Of the whole figure: the body's own velocity swings with the spin.
    private static float velocityY(Ragdoll ragdoll)
    {
        // Total momentum divided by total mass gives the centre-of-mass velocity in physics units,
        // converted to screen units on return. With no pieces this is 0/0, which is NaN.
        float momentum = 0, mass = 0;
        for (Piece piece : ragdoll.getPieces())
        {
            momentum += piece.getBody().GetMass() * piece.getBody().GetLinearVelocity().y;
            mass += piece.getBody().GetMass();
        }
        return PhysicsManager.physicsToScreen(momentum / mass);
    }

    private static boolean active(Class<?> type)
    {
        // Only live pieces count, so a recycled or spent piece of the type is ignored.
        for (AbstractPiece p : PiecePool.instance.getActiveItems())
            if (type.isInstance(p) && p.isLive())
                return true;
        return false;
    }
}
