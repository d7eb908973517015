/*
 * Drives the player ragdoll through a single shared instance. Each frame it records new height
 * records and moves the shared camera toward the ragdoll at a rate set by the current status. It
 * then clamps the camera, ends the level or hurts the ragdoll, refreshes the layout, and looks for
 * a registered attachable piece to land on. Touches either fire the attached piece or give up to
 * two air jumps. Rewards reported by TopUI switch the status from Normal to RocketFlying or
 * AutoFlying, and setNormalState switches it back. setRagdoll must run before setRagdollPosition
 * or any update, because both dereference the ragdoll, and stopping clears it again.
 */
package com.brarotra.bomb.manipulation;

import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.pieces.AbstractPiece;
import com.brarotra.bomb.entities.pieces.AttachablePiece;
import com.brarotra.bomb.entities.pieces.AutoFlyingPiece;
import com.brarotra.bomb.entities.pieces.RocketPiece;
import com.brarotra.bomb.entities.ragdolls.Piece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.levels.ItemNode;
import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.bomb.levels.layout.LayoutManager;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.bomber.R;
import com.brarotra.framework.Manipulator;
import com.brarotra.framework.entities.Entity;
import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.Camera2D;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.ndk.graphics.ParticleSystem;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class RagdollManipulator extends Manipulator implements Entity {
    public static final float ragdollBodyWidth = GraphicsManager.screenWidth(0.034f);
    public static final Camera2D camera = (Camera2D) GraphicsManager.getInstance().getCamera();
    /**
     * Spin applied by jumps and dashes: 4 * π * 10 = 40π.
     */
    private static final float rollSpeed = 4.0f * (float) Math.PI * 10.0f;

    /**
     * Negative, so the Normal camera target sits above the ragdoll; smaller y is higher, as the
     * height calculation shows.
     */
    private static final float maxCameraOffset = -GraphicsManager.screenHeight(0.2f);
    private static final float bottomCameraOffset = GraphicsManager.screenHeight(0.4f);
    /**
     * Negative, so the camera scrolls upward even when the ragdoll is not climbing.
     */
    private static final float initialCameraSpeed = -GraphicsManager.screenWidth(0.12f);

    private static final float minAutoFlyingGap = GraphicsManager.screenWidth(0.2f);

    // Control
    private static final float touchXRadius = GraphicsManager.screenWidth(0.5f);
    /**
     * Touches at or above this y are ignored by touchDown.
     */
    private static final int touchYTop = GraphicsManager.screenHeight(0.2f);

    // Jumps
    private static final float fireSpeedX = AttachablePiece.fireSpeedX * 0.7f;
    private static final float fireSpeedY = AttachablePiece.fireSpeedY * 0.72f;

    // Dust
    private static final ParticleSystem dustPS = new ParticleSystem(32);

    /**
     * Normal allows attaching, air jumps and rewards; RocketFlying still accepts touches;
     * AutoFlying ignores touches and dashes on a timer.
     */
    private enum Status {
        Normal,
        RocketFlying,
        AutoFlying,
    }

    private int id;
    private Ragdoll ragdoll;
    private Vector2 intersect = new Vector2();

    private Status status = Status.Normal;
    /**
     * Air jumps used since the last landing or reset, capped at two by touchDown.
     */
    private int tiltCount;
    /**
     * Dashes made in the current auto-flight; the third one returns to Normal.
     */
    private int autoFlyingCount;
    /**
     * Seconds since the last dash attempt; a new attempt is made after 0.4.
     */
    private float autoFlyingTime;

    private float invincibleTime;
    /**
     * Seconds after a hurt during which no attach is tried.
     */
    private float inattachableTime;
    private float heightRate;
    private float startRagdollY;
    private float cameraSpeed;
    /**
     * Highest allowed camera position; reaching it is what finishes the level.
     */
    private float minCameraY;
    private float dustTime;

    private ArrayList<AttachablePiece> attachableItems = new ArrayList<AttachablePiece>();
    private AttachablePiece activeAttached;
    /**
     * Lets attach tell a landing on a new piece from a return to the same one.
     */
    private AttachablePiece previousAttached;

    static {
        dustPS.addTexture(R.array.altas2_dust0);
        dustPS.addTexture(R.array.altas2_dust1);
        dustPS.addTexture(R.array.altas2_dust2);
        dustPS.setDuration(ParticleSystem.DurationInfinity);
        dustPS.setLife(0.4f, 0.1f);
        dustPS.setGravity(0, PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY()) * 0.7f);
        float dustSize = 0.8f * ragdollBodyWidth;
        dustPS.setSize(dustSize, dustSize * 0.1f, ParticleSystem.StartSizeEqualToEndSize, 0);
        dustPS.setEndColor(0.1f, 0.1f, 0.1f, 0.1f);
    }

    /**
     * Splits the screen at half its width: for example x = 0.3 × width gives -1 (left) and x = 0.7
     * × width gives +1 (right).
     */
    private static float touchAction(int x) {
        float touchXRate;
        if (x / touchXRadius < 1) {
            touchXRate = -1.0f;
        } else {
            touchXRate = 1.0f;
        }
        return touchXRate;
    }

    public final static RagdollManipulator instance;
    static {
        // Runs after camera and dustPS are initialised, because static initialisers run in textual
        // order and the constructor uses camera.
        instance = new RagdollManipulator();
    }

    private RagdollManipulator() {
        camera.setUpdateBounds(true);
        setPriority(Renderable.PRIORITY.HIGHEST);
    }

    public void clearAttachables() {
        attachableItems.clear();
        activeAttached = null;
        previousAttached = null;
    }

    public void addAttachable(AttachablePiece attachable) {
        attachableItems.add(attachable);
    }

    public void removeAttachable(AttachablePiece attachable) {
        attachableItems.remove(attachable);
    }

    /**
     * Keeps the detached piece as previousAttached, so landing on it again is not scored as a new
     * jump.
     */
    public void removeActiveAttached() {
        if (activeAttached != null) {
            previousAttached = activeAttached;
            activeAttached = null;
        }
    }

    /**
     * Needs a ragdoll already set. heightRate converts pixels climbed into displayed height:
     * climbing 5 × unitLength shows a height of 1.
     */
    public void setRagdollPosition(float x, float y) {
        ragdoll.reset();
        ragdoll.setBodyPosition(x, y, 0);

        camera.setCameraY(GraphicsManager.screenWidth(0.5f) + y);
        LayoutManager.instance.refresh(camera.getCameraTop());

        // Restarts height-record tracking from the new position.
        previousRagdollY = y;
        startRagdollY = y;
        heightRate = 0.2f / ItemNode.unitLength;
    }

    @Override
    public void setStoped(boolean isStoped) {
        super.setStoped(isStoped);
        if (isStoped) {
            ragdoll = null;
            setVisible(false);
            EntityManager.getInstance().unregister(this);
            TouchManager.getInstace().remove(this);
        } else {
            setVisible(true);
            EntityManager.getInstance().register(this);
            TouchManager.getInstace().add(this);
        }

        setNormalState();
        invincible(0);
        inattachableTime = 0;
        dustPS.reset();
    }

    public void setRagdoll(Ragdoll ragdoll) {
        this.ragdoll = ragdoll;
    }

    public void setSpeedScale(float scale) {
        // A scale of 2 doubles the forced upward scroll speed.
        cameraSpeed = initialCameraSpeed * scale;
    }

    public void setMinCameraY(float minCameraY) {
        this.minCameraY = minCameraY;
    }

    public float getMinCameraY() {
        return minCameraY;
    }

    /**
     * Turns emission on at the given spot; render turns it back down once dustTime seconds have
     * passed.
     */
    public void dust(float x, float y, float dir, float v, float dustTime) {
        this.dustTime = dustTime;
        dustPS.setEmissionRate(24.0f);
        dustPS.setPosition(x, y, 0, 0);
        dustPS.setRotation(dir, (float) Math.PI * 0.125f);
        dustPS.setLinarSpeed(v, v * 0.4f);
    }

    /**
     * Particles already emitted keep updating after emission drops to a near-zero rate.
     */
    public void render(GL10 gl, float elapsedTime) {
        dustPS.update(elapsedTime);
        dustTime -= elapsedTime;
        if (dustTime <= 0) {
            dustPS.setEmissionRate(0.000001f);
        }
    }

    public int getId() {
        return id;
    }

    public boolean isPermanent() {
        return true;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void dispose() {
    }

    /**
     * Smallest y the ragdoll has reached, so the height display only ever increases.
     */
    private float previousRagdollY;

    /**
     * Needs a non-null ragdoll, so it must not run after setStoped(true).
     */
    protected void updateInternal(float elapsedTime) {
        float ragdollX = ragdoll.getBodyX();
        float ragdollY = ragdoll.getBodyY();

        // Set height
        if (ragdollY < previousRagdollY) {
            // For example, start 1000 and current 500 gives 500 × 0.2 / unitLength.
            int height = (int) ((startRagdollY - ragdollY) * heightRate);
            TopUI.instance.setHeight(height);
            previousRagdollY = ragdollY;
        }

        float cameraY = camera.getCameraY();
        float targetY = ragdollY;
        // The fraction of the camera-to-target gap closed this frame; at 0.016 s per frame in
        // Normal that is 1.6%.
        float followSpeed = elapsedTime;

        switch (status) {
            case Normal:
                targetY += maxCameraOffset;
                // The catch-up rate grows with the gap while attached. A gap equal to
                // bottomCameraOffset doubles followSpeed.
                if (activeAttached != null && targetY < cameraY) {
                    followSpeed += (cameraY - targetY) / bottomCameraOffset * elapsedTime;
                }

                if (invincibleTime > 0) {
                    // The invincibility countdown runs only in Normal; invincibility set by rocket
                    // or auto flight is cleared later by setNormalState's caller path or by a
                    // hurt.
                    invincibleTime -= elapsedTime;
                    if (invincibleTime <= 0) {
                        invincible(0);
                    }
                }
                break;
            case RocketFlying:
                followSpeed = elapsedTime * 3;
                break;
            case AutoFlying:
                followSpeed = elapsedTime * 7.0f;
                autoFlyingTime += elapsedTime;
                // When no target is found, nextAutoFly still resets the timer, so the search
                // repeats every 0.4 s.
                if (autoFlyingTime > 0.4f) {
                    nextAutoFly();
                }
                break;
        }

        // The smaller (more upward) of the chase step and the forced scroll wins. For example,
        // camera 1000, target 800 and followSpeed 0.016 give -3.2. If the ragdoll falls below the
        // target, catchY turns positive but the camera still rises by the scroll step.
        float catchY = (targetY - camera.getCameraY()) * followSpeed;
        float autoCatchY = cameraSpeed * elapsedTime;
        cameraY += autoCatchY < catchY ? autoCatchY : catchY;
        {
            // Keeps the camera from ever sitting more than bottomCameraOffset below the ragdoll.
            float maxCameraY = ragdollY + bottomCameraOffset;
            if (cameraY > maxCameraY) {
                cameraY = maxCameraY;
            }
        }
        // A return is needed because setStoped(true) clears the ragdoll that the code below uses.
        if (cameraY < minCameraY) {
            cameraY = minCameraY;
            if (ragdollY < camera.getCameraTop() && !ragdoll.isBroken()) {
                EventManager.getInstance().postEvent(EventType.LevelFinished);
                setStoped(true);
                return;
            }
        }

        camera.setCameraY(cameraY);
        // Falling off the bottom always knocks the ragdoll upward, but only counts as damage when
        // it is not invincible.
        if (ragdollY > camera.getCameraBottom()) {
            hurt(0.8f, 2.5f);
        }

        LayoutManager.instance.refresh(camera.getCameraTop());

        // The search runs only when not in hurt cooldown and not attached. Harmful items are
        // skipped while invincible. The first tip piece that couldAttach accepts ends the search
        // for this frame.
        if (inattachableTime > 0) {
            inattachableTime -= elapsedTime;
        } else if (activeAttached == null) {
            for (int i = 0; i < attachableItems.size(); ++i) {
                AttachablePiece attachableItem = attachableItems.get(i);
                if (invincibleTime > 0 && attachableItem.isHarm()) {
                    continue;
                }

                if (!attachableItem.hitTest(ragdollX, ragdollY)) {
                    continue;
                }

                for (Piece piece : ragdoll.getTipPieces()) {
                    if (piece.isDisabled()) {
                        continue;
                    }

                    if (attachableItem.couldAttach(piece.getX(), piece.getY(), intersect)) {
                        attach(piece, attachableItem);
                        SoundManager.instance.land();
                        return;
                    }
                }
            }
        }
    }

    /**
     * The attached piece must be set before perfectJump, since rocketFly and attachAutoFlying also
     * come through here with a non-Normal status, and perfectJump then only resets tiltCount.
     */
    private void attach(Piece piece, AttachablePiece attachableItem) {
        activeAttached = attachableItem;
        ragdoll.attachTo(piece, activeAttached);

        if (previousAttached != activeAttached) {
            previousAttached = activeAttached;
            perfectJump();
        } else {
            TopUI.instance.clearHits();
        }
    }

    @Override
    protected void touchDown(int x, int y) {
        switch (status) {
            case Normal:
            case RocketFlying: {
                if (y > touchYTop) {
                    if (activeAttached != null) {
                        activeAttached.fire(touchAction(x), 1.0f);
                        // The jump sound plays only if firing the piece left nothing attached.
                        if (activeAttached == null) {
                            SoundManager.instance.jump0();
                        }
                        return;
                    }

                    if (tiltCount >= 2) {
                        return;
                    }

                    float touchRate = touchAction(x);
                    float ragdollVelocityX = ragdoll.getVelocityX();
                    float ragdollVelocityY = ragdoll.getVelocityY();
                    float velocityX = fireSpeedX * touchRate;
                    // An existing horizontal speed that is faster in the touched direction is
                    // kept. For example, a fireSpeedX of 70 against a current 90 keeps 90.
                    // Vertically, the smaller of the current speed and fireSpeedY is used.
                    if (velocityX > 0) {
                        if (ragdollVelocityX > velocityX) {
                            velocityX = ragdollVelocityX;
                        }
                    } else {
                        if (ragdollVelocityX < velocityX) {
                            velocityX = ragdollVelocityX;
                        }
                    }
                    ragdoll.fire(velocityX, ragdollVelocityY < fireSpeedY ? ragdollVelocityY : fireSpeedY, rollSpeed * touchRate);

                    // tiltCount is incremented here, so the switch sees 1 after the first air jump
                    // and 2 after the second.
                    secondJump();
                    TopUI.instance.arrow(velocityX < 0);
                    switch (tiltCount) {
                        case 1:
                            ragdoll.recordMotions();
                            break;
                        case 2:
                            ragdoll.shootMotion();
                            break;
                    }
                }
                break;
            }
        }
    }

    public void setNormalState() {
        status = Status.Normal;
        resetJump();
    }

    public void explode() {
        SoundManager.instance.explode();
        hurt(0.8f, 2.0f);
    }

    /**
     * While invincible, only the final knockback applies. Otherwise the ragdoll gets 1 s of
     * invincibility and hurtTime seconds without attaching, and is fully exploded when TopUI
     * reports that the blood has run out.
     */
    public void hurt(float hurtTime, float hurtRate) {
        if (invincibleTime <= 0) {
            invincible(1.0f);

            inattachableTime = hurtTime;
            resetJump();
            ragdoll.explode();
            ragdoll.detach();
            GameManager.bloodManager.ejectJuice(ragdoll.getBodyX(), ragdoll.getBodyY() - ragdollBodyWidth * 2, ragdollBodyWidth * 10, R.array.altas4_blood);

            if (TopUI.instance.removeBlood()) {
                ragdoll.explodeAll();
            }

            SoundManager.instance.hurt();
        }
        ragdoll.fire(ragdoll.getVelocityX() * 0.5f, fireSpeedY * hurtRate, rollSpeed * hurtRate);
    }

    /**
     * Only from Normal. The body is attached to a pooled rocket piece, and setNormalState is
     * needed to leave this state.
     */
    public void rocketFly() {
        if (status.equals(Status.Normal)) {
            status = Status.RocketFlying;
            TopUI.instance.emptySoul();

            ragdoll.detach();
            attach(ragdoll.getBody(), (RocketPiece) PiecePool.instance.getPiece(LayoutItem.Type.Rocket));
            invincible(1);
            resetJump();
        }
    }

    /**
     * Only from Normal. The first dash happens immediately; later ones follow from updateInternal
     * every 0.4 s.
     */
    public void autoFly() {
        if (status.equals(Status.Normal)) {
            status = Status.AutoFlying;
            TopUI.instance.clearHits();
            autoFlyingCount = 0;

            invincible(1);
            nextAutoFly();
        }
    }

    /**
     * First choice is the first active piece that allows auto-flying and lies more than
     * minAutoFlyingGap above the body. Failing that, a Climb piece the ragdoll is attached to is
     * used if its top is more than 1.6 × that gap above, aiming just above that top. The count is
     * checked after the increment, so the third dash also ends auto-flight.
     */
    private void nextAutoFly() {
        boolean found = false;
        for (AbstractPiece piece : PiecePool.instance.getActiveItems()) {
            if (piece == activeAttached || !piece.couldAutoFlying()) {
                continue;
            }

            float distanceY = ragdoll.getBodyY() - piece.getY();
            if (distanceY > minAutoFlyingGap) {
                attachAutoFlying(piece.getX(), piece.getY());
                found = true;
                break;
            }
        }

        if (!found && activeAttached != null && activeAttached.getType() == LayoutItem.Type.Climb.ordinal()) {
            float distanceY = ragdoll.getBodyY() - activeAttached.getTop();
            if (distanceY > minAutoFlyingGap * 1.6f) {
                attachAutoFlying(activeAttached.getX(), activeAttached.getTop() - ragdollBodyWidth * 2);
            }
        }

        autoFlyingTime = 0;
        if (autoFlyingCount >= 3) {
            setNormalState();
        }
    }

    private void attachAutoFlying(float targetX, float targetY) {
        ragdoll.detach();
        float distanceX = ragdoll.getBodyX() - targetX;
        // Horizontal velocity equals the horizontal distance to the target, with the spin turned
        // toward it.
        ragdoll.fire(-distanceX, fireSpeedY, distanceX < 0 ? rollSpeed : -rollSpeed);

        AutoFlyingPiece autoFlyingPiece = (AutoFlyingPiece)PiecePool.instance.getPiece(LayoutItem.Type.AutoFlying);
        autoFlyingPiece.setTarget(targetX, targetY);
        attach(ragdoll.getBody(), autoFlyingPiece);
        SoundManager.instance.dash();
        autoFlyingCount++;
    }

    /**
     * Any positive time disables collisions and turns on shining; zero restores both. This is safe
     * to call with no ragdoll.
     */
    public void invincible(float time) {
        invincibleTime = time;
        if (ragdoll != null) {
            ragdoll.setCollision(invincibleTime <= 0);
            ragdoll.setShining(invincibleTime > 0);
        }
    }

    public void resetJump() {
        tiltCount = 0;
        TopUI.instance.clearHits();
    }

    public void secondJump() {
        tiltCount++;
        TopUI.instance.clearHits();
        SoundManager.instance.jump1();
    }

    /**
     * Only a landing in Normal with no air jump used counts. TopUI reporting a full streak
     * triggers auto-flight.
     */
    public void perfectJump() {
        if (status.equals(Status.Normal) && tiltCount == 0) {
            if (TopUI.instance.perfectJump()) {
                autoFly();
            }
        }
        tiltCount = 0;
    }

    /**
     * A soul that fills TopUI's meter starts rocket flight.
     */
    public void addSoul() {
        if (TopUI.instance.addSoul()) {
            rocketFly();
        }
    }

    public Ragdoll getRagdoll() {
        return ragdoll;
    }

    /**
     * Null outside Normal, so callers skip a ragdoll that is flying.
     */
    public Ragdoll getActiveRagdoll() {
        return status.equals(Status.Normal) ? ragdoll : null;
    }

    /**
     * Also null while the ragdoll is invincible.
     */
    public Ragdoll tryToHurtRagdoll() {
        return invincibleTime <= 0 ? getActiveRagdoll() : null;
    }
}
