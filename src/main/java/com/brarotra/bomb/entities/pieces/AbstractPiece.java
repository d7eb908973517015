package com.brarotra.bomb.entities.pieces;

import com.box2d.b2Body;
import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.ragdolls.Piece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

/**
 * A piece of the level, built once by PiecePool with its LayoutItem.Type ordinal. A pooled piece is
 * hidden and idle; a spawned one is drawn and updated until its top falls below the camera, when
 * it hands itself back to the pool. Positions are world pixels; x and y are the centre.
 */
public abstract class AbstractPiece extends RenderableEntity
{
    private final int type;
    private boolean live;

    protected final Sprite2D sprite = new Sprite2D();
    protected float x;
    protected float y;
    protected float width;
    protected float height;
    /**
     * The physics body of a spawned piece that has one; freed when the piece goes back.
     */
    protected b2Body body;

    /**
     * texId is the piece's atlas region, or 0 for a piece that its sprite does not draw.
     */
    public AbstractPiece(int typeIndex, int texId)
    {
        type = typeIndex;
        if (texId != 0)
            sprite.setTexId(texId);
    }

    /**
     * Places the spawned piece and shows it.
     */
    protected void spawn(float cx, float cy, float width, float height)
    {
        x = cx;
        y = cy;
        this.width = width;
        this.height = height;
        sprite.setSize(width, height);
        sprite.setPosition(cx, cy, 0);
        live = true;
        setVisible(true);
    }

    /**
     * Hands the piece back to the pool, hidden and without its body. Once per spawn only, since
     * the pool would take it twice.
     */
    public void recycle()
    {
        if (!live)
            return;
        live = false;
        setVisible(false);
        freeBody();
        PiecePool.instance.recycle(this);
    }

    protected void freeBody()
    {
        PhysicsManager.instance.destroyBody(body);
        body = null;
    }

    /**
     * A fixed box over the piece, bouncing with the given restitution.
     */
    protected void createFixedBox(float restitution)
    {
        body = PhysicsManager.instance.createBox(x, y, width, height, 0, false, 1f);
        body.getJBox2DBody().getFixtureList().setRestitution(restitution);
    }

    @Override
    public void update(float elapsedTime)
    {
        if (!live)
            return;
        // World y grows down: a top below the camera's bottom is gone for good.
        if (getTop() > RagdollManipulator.camera.getCameraBottom())
            recycle();
        else
            updatePiece(elapsedTime);
    }

    /**
     * Per frame, while spawned.
     */
    protected void updatePiece(float elapsedTime)
    {
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        sprite.render(elapsedTime);
    }

    @Override
    protected void disposeInternal()
    {
        live = false;
        freeBody();
        super.disposeInternal();
    }

    /**
     * Disposes the piece; harmless when SceneManager.clean() did already.
     */
    public void delete()
    {
        dispose();
    }

    public int getType() { return type; }
    public boolean isLive() { return live; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getTop() { return y - height * 0.5f; }

    /**
     * True for pieces that an auto-fly may dash to.
     */
    public boolean couldAutoFlying()
    {
        return false;
    }

    /**
     * Read when needed: RagdollManipulator's statics read AttachablePiece's, so no piece static
     * may read RagdollManipulator's.
     */
    protected static float bodyWidth()
    {
        return RagdollManipulator.ragdollBodyWidth;
    }

    /**
     * True when a part of the ragdoll still on it touches the circle of radius round the centre.
     */
    protected boolean isWithinReach(Ragdoll ragdoll, float radius)
    {
        for (Piece piece : ragdoll.getPieces())
        {
            float dx = piece.getX() - x;
            float dy = piece.getY() - y;
            float reach = radius + 0.5f * Math.max(piece.getWidth(), piece.getHeight());
            if (!piece.isDisabled() && dx * dx + dy * dy < reach * reach)
                return true;
        }
        return false;
    }
}
