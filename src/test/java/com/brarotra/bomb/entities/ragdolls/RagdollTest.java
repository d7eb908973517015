/*
 * Robolectric tests of the shared ragdoll's own rules, run in the playing game through GameHost:
 * air jumps measured by the whole figure's x momentum and the alpha of the arrow sprites, the
 * order in which explosions take limbs, screen wrapping, the blade body's density, and the blend
 * mode that rendering leaves set. jump, momentumX and off are helpers that read the ragdoll's
 * pieces directly.
 */
package com.brarotra.bomb.entities.ragdolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.bomber.GameHost;
import com.brarotra.bomber.MainActivity;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.SpriteUI;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ragdoll's jump job and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RagdollTest
{
    /**
     * Kept static so that the jump helper can tap through the same activity.
     */
    private static MainActivity main;

    @Test
    public void tapsJumpToTheirSideTwiceInTheAir() throws Exception
    {
        main = GameHost.play();
        Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
        // After settling, the ragdoll is detached, attachables are cleared and collision is turned
        // off, so that only taps change its momentum.
        GameHost.frames(30);
        ragdoll.detach();
        RagdollManipulator.instance.clearAttachables();
        ragdoll.setCollision(false);
        ragdoll.setBodyPosition(160, RagdollManipulator.camera.getCameraY(), 0);
        // Expected sequence: the first tap changes no sideways momentum, then a left jump, then a
        // right jump, then a tap that moves nothing. Across these taps the two arrows fade from
        // 0.8 to 0.65 to 0.5, and they stay at 0.5.
        jump(60, 50, 0, 0.8f);
        jump(60, 300, -1, 0.65f);
        jump(260, 300, 1, 0.5f);
        jump(60, 300, 0, 0.5f);
    }

    @Test
    public void explodeTakesSmallLimbsThenBigOnesThenBreaks() throws Exception
    {
        GameHost.play();
        Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
        for (int i = 0; i < 4; i++)
        {
            // Each call disables one more piece. The first two calls take Out1 limbs, later calls
            // take Out0 limbs. For example, at i = 2 two Out1 and one Out0 are off, three in all.
            ragdoll.explode();
            assertEquals(Math.min(i + 1, 2), off(ragdoll, "(Leg|Arm)Out1"));
            assertEquals(Math.max(i - 1, 0), off(ragdoll, "(Leg|Arm)Out0"));
            assertEquals(i + 1, off(ragdoll, ".*"));
        }
        assertFalse(ragdoll.isBroken());
        // After four limbs are off, the ragdoll is still whole. The fifth explode breaks it.
        ragdoll.explode();
        assertTrue(ragdoll.isBroken());
    }

    @Test
    public void wrapsOnlyInTheDirectionOfTravel() throws Exception
    {
        GameHost.play();
        Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
        float w = GraphicsManager.screenWidth();
        for (int side = -1; side <= 1; side += 2)
        {
            // side -1 places the body 30 off the left edge; side +1 places it 30 past the right
            // edge.
            ragdoll.setBodyPosition(side < 0 ? -30 : w + 30, 0, 0);
            float x = ragdoll.getBodyX();
            // An argument of the opposite sign to side must not wrap the body. An argument of 0
            // must move it across by exactly one screen width, for example from -30 to w - 30.
            assertFalse(ragdoll.autoCrossScreen(-side * 10));
            assertEquals(x, ragdoll.getBodyX(), 0.01f);
            assertTrue(ragdoll.autoCrossScreen(0));
            assertEquals(x - side * w, ragdoll.getBodyX(), 0.01f);
        }
    }

    @Test
    public void bladeBodyTakesItsHeightScale() throws Exception
    {
        GameHost.play();
        Piece blade = null;
        for (Piece piece : RagdollManipulator.instance.getRagdoll().getPieces())
            blade = piece.getName().equals("Blade") ? piece : blade;
        // The area is computed in physics units, so mass divided by area is the density, expected
        // to be 0.4 × 0.7 = 0.28.
        float area = PhysicsManager.screenToPhysics(blade.getWidth()) * PhysicsManager.screenToPhysics(blade.getHeight());
        // PlayingScene's scales for the blade: 0.4 wide, 0.7 high, density 1
        assertEquals(0.4f * 0.7f, blade.getBody().GetMass() / area, 0.01f);
    }

    @Test
    public void intactRagdollLeavesTheNormalBlend() throws Exception
    {
        GameHost.play();
        int[] blend = new int[2];
        // The proxy forwards every GL call to GameHost.gl and records the arguments of the last
        // glBlendFunc.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) ->
        {
            if (method.getName().equals("glBlendFunc"))
            {
                blend[0] = (Integer) args[0];
                blend[1] = (Integer) args[1];
            }
            return method.invoke(GameHost.gl, args);
        });
        Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
        for (boolean shining : new boolean[] { false, true })
        {
            ragdoll.setShining(shining);
            ragdoll.render(gl, GameHost.frameTime);
            // Whether shining or not, rendering must end with the blend set to GL_ONE,
            // GL_ONE_MINUS_SRC_ALPHA. Comparing strings shows both factors if it fails.
            assertEquals(GL10.GL_ONE + " " + GL10.GL_ONE_MINUS_SRC_ALPHA, blend[0] + " " + blend[1]);
        }
        // Shining is reset because the ragdoll is shared with later tests.
        ragdoll.setShining(false);
    }

    private static void jump(float x, float y, int sign, float alpha)
    {
        float before = momentumX();
        GameHost.tap(main, x, y);
        GameHost.frames(1);
        float after = momentumX();
        // sign 0 expects a change below 0.01. Otherwise the momentum after the tap must exceed 1
        // toward the given side.
        assertTrue(sign == 0 ? Math.abs(after - before) < 0.01f : after * sign > 1);
        int arrows = 0;
        // There must be exactly two arrow sprites in TopUI, each with the expected alpha within
        // 0.001.
        for (AbstractUI ui : TopUI.instance.getChildren())
            if (ui instanceof SpriteUI && ((SpriteUI) ui).getTexId() == R.array.altas4_button)
            {
                arrows++;
                assertEquals(alpha, ((SpriteUI) ui).getTexture().getAlpha(), 0.001f);
            }
        assertEquals(2, arrows);
    }

    // Of the whole figure: the body's own velocity swings with the spin.
    private static float momentumX()
    {
        // The sum stays in physics units, unlike AttachTest's velocityY.
        float sum = 0;
        for (Piece piece : RagdollManipulator.instance.getRagdoll().getPieces())
            sum += piece.getBody().GetMass() * piece.getBody().GetLinearVelocity().x;
        return sum;
    }

    private static int off(Ragdoll ragdoll, String names)
    {
        int count = 0;
        for (Piece piece : ragdoll.getPieces())
            count += piece.isDisabled() && piece.getName().matches(names) ? 1 : 0;
        return count;
    }
}
