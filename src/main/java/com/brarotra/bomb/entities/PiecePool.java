/*
 * Singleton object pool for level pieces. It keeps one free list per LayoutItem.Type ordinal, plus
 * a list of the pieces currently handed out. getPiece() takes a piece from the free list for its
 * type, or builds one with create(), and records it as active. recycle() returns a piece to its
 * type's free list and removes it from the active list. preload() deletes everything the pool
 * holds, then fills the free lists with a fixed number of fresh pieces per type.
 */
package com.brarotra.bomb.entities;

import com.brarotra.bomb.entities.pieces.AbstractPiece;
import com.brarotra.bomb.entities.pieces.AutoFlyingPiece;
import com.brarotra.bomb.entities.pieces.BalloonPiece;
import com.brarotra.bomb.entities.pieces.BombPiece;
import com.brarotra.bomb.entities.pieces.BreakPiece;
import com.brarotra.bomb.entities.pieces.BrickPiece;
import com.brarotra.bomb.entities.pieces.ClimbPiece;
import com.brarotra.bomb.entities.pieces.LeverPiece;
import com.brarotra.bomb.entities.pieces.MonsterPiece;
import com.brarotra.bomb.entities.pieces.PoorGuyPiece;
import com.brarotra.bomb.entities.pieces.PowerupPiece;
import com.brarotra.bomb.entities.pieces.RocketPiece;
import com.brarotra.bomb.entities.pieces.RollingPiece;
import com.brarotra.bomb.entities.pieces.SlipPiece;
import com.brarotra.bomb.entities.pieces.SolidPiece;
import com.brarotra.bomb.entities.pieces.SoulPiece;
import com.brarotra.bomb.entities.pieces.SpringPiece;
import com.brarotra.bomb.entities.pieces.TargetPiece;
import com.brarotra.bomb.levels.layout.LayoutItem;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PiecePool
{
    public final static PiecePool instance = new PiecePool();

    /**
     * Indexed by LayoutItem.Type ordinal; a piece's getType() must give that same index, which
     * create() ensures by passing the ordinal to each constructor.
     */
    private LinkedList<AbstractPiece>[] itemPools;
    private LinkedList<AbstractPiece> activeItems;

    @SuppressWarnings("unchecked")
    private PiecePool()
    {
        final int pieceTypeCount = LayoutItem.Type.values().length;
        // Java cannot create a generic array directly, so a raw LinkedList array is built through
        // reflection and cast.
        itemPools = (LinkedList<AbstractPiece>[]) Array.newInstance(LinkedList.class, pieceTypeCount);
        for (int i = 0; i < pieceTypeCount; ++i)
        {
            itemPools[i] = new LinkedList<AbstractPiece>();
        }
        activeItems = new LinkedList<AbstractPiece>();
    }

    private AbstractPiece poll(int type)
    {
        LinkedList<AbstractPiece> pool = itemPools[type];
        return (!pool.isEmpty() ? pool.removeFirst() : null);
    }

    /**
     * Also used by preload on brand-new pieces that were never active; removing them from
     * activeItems then does nothing. A piece recycled twice appears twice in its free list.
     */
    public void recycle(AbstractPiece piece)
    {
        itemPools[piece.getType()].add(piece);
        // Linear search of the active list, so the cost grows with the number of pieces in play.
        activeItems.remove(piece);
    }

    /**
     * Calls delete() on every piece, both free and active, so no reference to any of them may be
     * used afterwards.
     */
    private void clear()
    {
        for (LinkedList<AbstractPiece> items : itemPools)
        {
            for (AbstractPiece item : items)
                item.delete();
            items.clear();
        }

        for (AbstractPiece item : activeItems)
            item.delete();
        activeItems.clear();
    }

    public void preload()
    {
        clear();
        // Solid and Target have no entry, so their pieces are built only on demand; the rest total
        // 62 pieces. HashMap order is unspecified, so the types are created in no fixed order.
        HashMap<LayoutItem.Type, Integer> preloadMap = new HashMap<LayoutItem.Type, Integer>();
        preloadMap.put(LayoutItem.Type.Bomb, 2);
        preloadMap.put(LayoutItem.Type.Powerup, 4);
        preloadMap.put(LayoutItem.Type.Soul, 6);
        preloadMap.put(LayoutItem.Type.Brick, 5);
        preloadMap.put(LayoutItem.Type.Balloon, 3);
        preloadMap.put(LayoutItem.Type.Rolling, 7);
        preloadMap.put(LayoutItem.Type.Monster, 5);
        preloadMap.put(LayoutItem.Type.PoorGuy, 5);
        preloadMap.put(LayoutItem.Type.Climb, 3);
        preloadMap.put(LayoutItem.Type.Lever, 6);
        preloadMap.put(LayoutItem.Type.BreakBrick, 5);
        preloadMap.put(LayoutItem.Type.Slip, 5);
        preloadMap.put(LayoutItem.Type.Spring, 4);
        preloadMap.put(LayoutItem.Type.Rocket, 1);
        preloadMap.put(LayoutItem.Type.AutoFlying, 1);

        for (Map.Entry<LayoutItem.Type, Integer> entry : preloadMap.entrySet())
        {
            LayoutItem.Type type = entry.getKey();
            int count = entry.getValue();
            for (int i = 0; i < count; ++i)
            {
                AbstractPiece piece = create(type);
                recycle(piece);
            }
        }
    }

    /**
     * Returns the pool's own list, not a copy; changes made through it change the pool's
     * bookkeeping.
     */
    public LinkedList<AbstractPiece> getActiveItems()
    {
        return activeItems;
    }

    public AbstractPiece getPiece(LayoutItem.Type type)
    {
        // Free lists are keyed by ordinal, so reordering the Type enum changes each index but not
        // which list a type uses.
        int typeIndex = type.ordinal();
        AbstractPiece piece = poll(typeIndex);
        if (piece == null)
            piece = create(type);
        activeItems.add(piece);
        return piece;
    }

    private AbstractPiece create(LayoutItem.Type type)
    {
        AbstractPiece piece;
        int typeIndex = type.ordinal();
        // Covers 17 types; any other type yields null.
        switch (type)
        {
            case Bomb:
                piece = new BombPiece(typeIndex);
                break;
            case Powerup:
                piece = new PowerupPiece(typeIndex);
                break;
            case Soul:
                piece = new SoulPiece(typeIndex);
                break;
            case Brick:
                piece = new BrickPiece(typeIndex);
                break;
            case Solid:
                piece = new SolidPiece(typeIndex);
                break;
            case Balloon:
                piece = new BalloonPiece(typeIndex);
                break;
            case Rolling:
                piece = new RollingPiece(typeIndex);
                break;
            case Monster:
                piece = new MonsterPiece(typeIndex);
                break;
            case PoorGuy:
                piece = new PoorGuyPiece(typeIndex);
                break;
            case Climb:
                piece = new ClimbPiece(typeIndex);
                break;
            case Lever:
                piece = new LeverPiece(typeIndex);
                break;
            case BreakBrick:
                piece = new BreakPiece(typeIndex);
                break;
            case Slip:
                piece = new SlipPiece(typeIndex);
                break;
            case Spring:
                piece = new SpringPiece(typeIndex);
                break;
            case Rocket:
                piece = new RocketPiece(typeIndex);
                break;
            case AutoFlying:
                piece = new AutoFlyingPiece(typeIndex);
                break;
            case Target:
                piece = new TargetPiece(typeIndex);
                break;
            default:
                piece = null;
        }
        return piece;
    }
}
