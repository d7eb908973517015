/*
 * Checks the geometry of AttachablePiece.couldAttach for a box (Spring), a circle (Rolling) and a
 * balloon with its rope. Each piece is placed with AttachTest.put, the ragdoll body width serves
 * as the reach, and the test reads back the snapped attach point written into out.
 */
package com.brarotra.bomb.entities.pieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.levels.layout.LayoutItem.Type;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.GameHost;
import com.brarotra.framework.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The catch tests, one kind for each shape (box, circle, balloon and rope): a tip within a body
 * width of the piece catches it, one further does not.
 */
@RunWith(RobolectricTestRunner.class)
public class PieceCatchTest
{
    @Test
    public void couldAttachOnThePieceNotBesideIt() throws Exception
    {
        GameHost.startFresh();
        float reach = RagdollManipulator.ragdollBodyWidth;
        Vector2 out = new Vector2();
        for (Type type : new Type[] { Type.Spring, Type.Rolling, Type.Balloon })
        {
            AttachablePiece p = AttachTest.put(type, 160, 300);
            String kind = type.name();
            // edge is the right edge of the piece. Half a reach past it catches; two reaches past
            // it does not.
            float edge = p.getX() + p.width / 2;
            // A tip half a reach above the top centre attaches, and out is snapped onto the top
            // centre, within 0.5.
            assertTrue(kind, p.couldAttach(p.getX(), p.getTop() - reach / 2, out));
            assertEquals(kind, p.getX(), out.X, 0.5f);
            assertEquals(kind, p.getTop(), out.Y, 0.5f);
            assertTrue(kind, p.couldAttach(edge + reach / 2, p.getY(), out));
            assertFalse(kind, p.couldAttach(edge + reach * 2, p.getY(), out));
            assertFalse(kind, p.couldAttach(p.getX(), p.getTop() - reach * 2, out));
            if (p instanceof BalloonPiece)
            {
                // ropeY is halfway down the rope that hangs below the balloon. A catch there keeps
                // out.Y at that height.
                float ropeY = p.getY() + p.height / 2 + BalloonPiece.lineLength / 2;
                assertTrue(p.couldAttach(p.getX() + reach / 2, ropeY, out));
                assertEquals(ropeY, out.Y, 0.5f);
                assertFalse(p.couldAttach(p.getX() + reach * 2, ropeY, out));
            }
            // Each piece goes back to the pool before the next kind is placed, so only one piece
            // is tested at a time.
            p.recycle();
        }
    }
}
