/*
 * Holds one placed level element as a box in world units and turns it into a live piece.
 * Generators build items, LayoutManager copies, shifts and sorts them with comparator, then calls
 * create() on each as the screen reaches it. create() takes a pooled piece for the type and
 * initiates it from the box.
 */
package com.brarotra.bomb.levels.layout;

import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.pieces.AbstractPiece;
import com.brarotra.bomb.entities.pieces.BalloonPiece;
import com.brarotra.bomb.entities.pieces.BombPiece;
import com.brarotra.bomb.entities.pieces.BreakPiece;
import com.brarotra.bomb.entities.pieces.BrickPiece;
import com.brarotra.bomb.entities.pieces.ClimbPiece;
import com.brarotra.bomb.entities.pieces.LeverPiece;
import com.brarotra.bomb.entities.pieces.MonsterPiece;
import com.brarotra.bomb.entities.pieces.PoorGuyPiece;
import com.brarotra.bomb.entities.pieces.PowerupPiece;
import com.brarotra.bomb.entities.pieces.RollingPiece;
import com.brarotra.bomb.entities.pieces.SlipPiece;
import com.brarotra.bomb.entities.pieces.SolidPiece;
import com.brarotra.bomb.entities.pieces.SoulPiece;
import com.brarotra.bomb.entities.pieces.SpringPiece;
import com.brarotra.bomb.entities.pieces.TargetPiece;

import java.util.Comparator;

public class LayoutItem
{
    /**
     * Kind of piece to place; create() picks the piece class and its arguments from it.
     */
    public enum Type
    {
        Bomb,
        Powerup,
        Soul,

        Brick,
        Solid,
        Balloon,

        Rolling,
        Monster,
        PoorGuy,

        Climb,
        Lever,
        BreakBrick,
        Slip,
        Spring,
        Rocket,
        AutoFlying,
        Target
    }

    public static BottomComparator comparator = new BottomComparator();

    /**
     * Orders items from largest bottom to smallest, so LayoutManager.refresh can stop at the first
     * item whose bottom has not passed the screen top. Equal bottoms compare as 0, and since
     * Arrays.sort on objects is stable they keep insertion order.
     */
    public static class BottomComparator implements Comparator<LayoutItem>
    {
        @Override
        public int compare(LayoutItem object1, LayoutItem object2)
        {
            return object1.bottom > object2.bottom ? -1 : object1.bottom < object2.bottom ? 1 : 0;
        }
    }

    public Type type;

    /**
     * bottom is stored on its own rather than derived from top plus height. LayoutManager.put
     * shifts top and bottom by the same offset, while left, width, height and angle stay.
     */
    public float left;
    public float top;
    public float angle;
    public float width;
    public float height;
    public float bottom;

    /**
     * Field-by-field copy, so shifting the copy leaves the generator's own item untouched.
     */
    public LayoutItem copy()
    {
        LayoutItem item = new LayoutItem();
        item.type = type;
        item.left = left;
        item.top = top;
        item.angle = angle;
        item.width = width;
        item.height = height;
        item.bottom = bottom;
        return item;
    }

    /**
     * Round pieces get their center, computed from left and top plus half the width. Width is
     * therefore the diameter and height is not read. For example, left 100, top 200, width 40
     * gives center (120, 220).
     */
    public void create()
    {
        AbstractPiece piece = PiecePool.instance.getPiece(type);
        switch (type)
        {
        case Bomb:
            BombPiece bombPiece = (BombPiece) piece;
            float radius = width * 0.5f;
            bombPiece.initiate(left + radius, top + radius);
            break;
        case Powerup:
            PowerupPiece powerupPiece = (PowerupPiece) piece;
            radius = width * 0.5f;
            powerupPiece.initiate(left + radius, top + radius);
            break;
        case Soul:
            SoulPiece soulPiece = (SoulPiece) piece;
            radius = width * 0.5f;
            soulPiece.initiate(left + radius, top + radius);
            break;
        // Bar-like pieces take their top-left corner and their width.
        case Brick:
            BrickPiece brickPiece = (BrickPiece) piece;
            brickPiece.initiate(left, top, width);
            break;
        case Solid:
            SolidPiece solidPiece = (SolidPiece) piece;
            solidPiece.initiate(left, top, width);
            break;
        case Balloon:
            BalloonPiece balloonPiece = (BalloonPiece) piece;
            radius = width * 0.5f;
            balloonPiece.initiate(left + radius, top + radius);
            break;
        case Monster:
            MonsterPiece monsterPiece = (MonsterPiece) piece;
            radius = width * 0.5f;
            monsterPiece.initiate(left + radius, top + radius);
            break;
        case PoorGuy:
            PoorGuyPiece poorGuyPiece = (PoorGuyPiece) piece;
            radius = width * 0.5f;
            poorGuyPiece.initiate(left + radius, top + radius);
            break;
        case Rolling:
            RollingPiece rollingPiece = (RollingPiece) piece;
            radius = width * 0.5f;
            // Rolling, like Target, also passes the radius itself as a third argument.
            rollingPiece.initiate(left + radius, top + radius, radius);
            break;
        case Climb:
            ClimbPiece climbPiece = (ClimbPiece) piece;
            // Climb is the only case that passes height instead of width.
            climbPiece.initiate(left, top, height);
            break;
        case Lever:
            LeverPiece leverPiece = (LeverPiece) piece;
            leverPiece.initiate(left, top, width);
            break;
        case BreakBrick:
            BreakPiece breakPiece = (BreakPiece) piece;
            breakPiece.initiate(left, top, width);
            break;
        case Slip:
            SlipPiece slipPiece = (SlipPiece) piece;
            slipPiece.initiate(left, top, width);
            break;
        case Spring:
            SpringPiece springPiece = (SpringPiece) piece;
            springPiece.initiate(left, top, width);
            break;
        case Target:
            TargetPiece targetPiece = (TargetPiece) piece;
           radius = width * 0.5f;
           targetPiece.initiate(left + radius, top + radius, radius);
            break;
        }
    }
}
