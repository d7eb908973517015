/*
 * Builds a jointed ragdoll of eleven physics pieces from a Config and a RagdollModel, then drives
 * it through the StandTo, Flying and Attached states. While flying, update either steps each
 * piece's physics or, when posing, makes the body follow the animated model, and it wraps the
 * figure across the horizontal screen edges. Calls to explode strip the outside limbs one at a
 * time and then break the whole figure apart. Rendering draws a recorded motion trail with
 * additive blending, then the pieces, then any limbs that were blown off. A broken ragdoll is
 * rebuilt by reset through assemblyBody.
 */
package com.brarotra.bomb.entities.ragdolls;

import com.box2d.b2Body;
import com.brarotra.bomb.entities.pieces.AttachablePiece;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.R;
import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.graphics.skinned2d.PhysicsJointInfo;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.physics.RevoluteJoint;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public class Ragdoll extends RenderableEntity
{
	/**
	 * Matches the number of slots filled in assemblyBody and the size of the shared sprites array.
	 */
	public static final int pieceCount = 11;
	/**
	 * Static and shared by every instance: each assemblyBody overwrites it with copies of that
	 * ragdoll's piece sprites, in the pieces[] order.
	 */
	public static final Sprite2D[] sprites = new Sprite2D[pieceCount];
	
	private static final float screenWidth = GraphicsManager.screenWidth();
	/**
	 * Margin past either screen edge, 5% of the screen width, that the body must cross before
	 * autoCrossScreen wraps it.
	 */
	private static final float radius = GraphicsManager.screenWidth(0.05f);
	
	private Config config;
	public static class Config
	{
		public PieceInfo head, body;
		public PieceInfo armInside0, armInside1, legInside0, legInside1;
		public PieceInfo armOutside0, armOutside1, legOutside0, legOutside1;
		public PieceInfo blade;
		
		public Config(PieceInfo head, PieceInfo body,
				PieceInfo armInside0, PieceInfo armInside1, PieceInfo legInside0, PieceInfo legInside1,
				PieceInfo armOutside0, PieceInfo armOutside1, PieceInfo legOutside0, PieceInfo legOutside1,
				PieceInfo blade)
		{
			this.head = head; this.body = body;
			this.armInside0 = armInside0; this.armInside1 = armInside1;
			this.legInside0 = legInside0; this.legInside1 = legInside1;
			this.armOutside0 = armOutside0; this.armOutside1 = armOutside1;
			this.legOutside0 = legOutside0; this.legOutside1 = legOutside1;
			this.blade = blade;
		}
		
		public static class PieceInfo
		{
			private String name;
			private float physicsWidthScale;
			private float physicsHeightScale;
			
			public PieceInfo(String name, float physicsWidthScale, float physicsHeightScale)
			{
				this.name = name;
				this.physicsWidthScale = physicsWidthScale;
				this.physicsHeightScale = physicsHeightScale;
			}
			
			public String getName() { return name; }
			public float getPhysicsWidthScale() { return physicsWidthScale; }
			public float getPhysicsHeightScale() { return physicsHeightScale; }
		}
	}
	
	private RagdollModel ragdollModel;
	
	public enum Status
	{
		StandTo,
		Flying,
		Attached
	}
	private Status status = Status.StandTo;
	
	private Piece[] pieces;
	private Piece[] tipPieces;
	/**
	 * Holds up to four limbs exploded one by one, in the order they came off, indexed by
	 * explodeCount.
	 */
	private Piece[] disabledPieces = new Piece[4];
	private RevoluteJoint[] joints;
	private RevoluteJoint attachJoint = new RevoluteJoint();
	private AttachablePiece itemAttachedTo;
	
	/**
	 * Counts the limbs removed singly (0 to 4); explode uses it to choose the next limb, and
	 * assemblyBody resets it.
	 */
	private int explodeCount;
	private float explodeVelocity;
	
	private Piece attachedPiece;
	private float mass;
	
	/**
	 * When true, the pieces are inactive and the body copies the model's position instead of being
	 * simulated.
	 */
	private boolean isPosing;
	private boolean shining;
	private boolean isBroken;
	
	private Body body;
	private Head head;
	
	private Piece armInside0, armInside1, legInside0, legInside1;
	private Piece armOutside0, armOutside1, legOutside0, legOutside1;
	private Piece blade;
	
	private RevoluteJoint outsideArm1Joint, outsideLeg1Joint;
	private RevoluteJoint outsideArm0Joint, outsideLeg0Joint;
	
	/**
	 * Sampled from the body each physics update and zeroed when a pose starts; it feeds the wrap
	 * direction and the velocity getters.
	 */
	private Vector2 linearVelocity = new Vector2();
	
	private RagdollMotions motions = new RagdollMotions(this);
	
	/**
	 * The pieces start inactive and the status is StandTo, so nothing updates or renders until
	 * reset or fire switches it to Flying.
	 */
	public Ragdoll(Config config, float bodyWidth)
	{
		this.config = config;
		ragdollModel = new RagdollModel(bodyWidth);
		assemblyBody();
		explodeVelocity = GraphicsManager.screenHeight(2.0f);
		setActive(false);
		setPriority(Renderable.PRIORITY.HIGH);
		setVisible(true);
	}
	
	@Override
	protected void disposeInternal()
	{
		// Frees the attach joint and every piece, then returns the state fields to their standby
		// values.
		attachJoint.removeJoint();
		for (Piece piece : pieces)
			piece.delete();
		isPosing = false;
		pieces = null;
		joints = null;
		attachedPiece = null;
		itemAttachedTo = null;
		status = Status.StandTo;
		
		super.disposeInternal();
	}
	
	public float getHeadX() { return head.getX(); }
	public float getHeadY() { return head.getY(); }
	public float getBodyX() { return body.getX(); }
	public float getBodyY() { return body.getY(); }
	/**
	 * Rotates every piece about the head by the difference between the target angle and the head's
	 * angle, so the head ends at the target angle. For example, with the head at 0.5 and a target
	 * of 1.0, each piece turns 0.5 about the head.
	 */
	@Override
	public void setAngle(float angle)
	{
		float oriX = head.getX();
		float oriY = head.getY();
		float deltaAngle = angle - head.getAngle();
		for (Piece piece : pieces)
			rotatePiece(piece, oriX, oriY, deltaAngle);
	}
	public void setAlpha(float alpha)
	{
		for (Piece piece : pieces)
			piece.setColor(alpha);
	}
	public void setCollision(boolean collision)
	{
		for (Piece piece : pieces)
			piece.setCollision(collision);
	}
	
	@Override
	public void update(float elapsedTime)
	{
		// A StandTo ragdoll is frozen: no physics, no model sync and no wrapping.
		if (!status.equals(Status.StandTo))
		{
			if (!isPosing)
			{
				for (Piece piece : pieces)
					piece.update(elapsedTime);
				body.getLinearVelocity(linearVelocity);
			}
			else
			{
				// While posing, the body follows the model, but limbs already blown off keep
				// flying on their own physics.
				body.syncModelPosition();
				for (int i = 0; i < explodeCount; i++)
					disabledPieces[i].update(elapsedTime);
			}
			
			// Wrapping is skipped while the ragdoll is held by an item.
			if (itemAttachedTo == null)
				autoCrossScreen(linearVelocity.X);
		}
	}
	
	// Wraps the ragdoll to the opposite side once it leaves the screen horizontally
	public boolean autoCrossScreen(float speedX)
	{
		// Wraps only when moving further outward or standing still. With screenWidth 480 and
		// radius 24, x = -30 with speedX -5 shifts every piece by +480, so the body lands at 450;
		// a positive speedX there means the body is already coming back, so nothing moves.
		float x = body.getX();
		if (x < -radius)
		{
			if (speedX <= 0)
			{
				for (Piece piece : pieces)
					piece.move(screenWidth, 0);
				return true;
			}
		}
		else if (x > screenWidth + radius)
		{
			if (speedX >= 0)
			{
				for (Piece piece : pieces)
					piece.move(-screenWidth, 0);
				return true;
			}
		}
		return false;
	}
	
	public float getVelocityX() { return linearVelocity.X; }
	public float getVelocityY() { return linearVelocity.Y; }
	
	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		if (!status.equals(Status.StandTo))
		{
			// A broken figure has no trail and is drawn in a single pass.
			if (isBroken)
			{
				for (Piece piece : pieces)
					piece.render(gl, elapsedTime);
			}
			else
			{
				// Queued sprites are flushed before switching to additive blending (SRC_ALPHA,
				// ONE), so only the motion trail is drawn additively.
				Sprite.flush(true);
				
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				motions.render(gl, elapsedTime);
				// Without shining, normal blending is restored before the pieces are drawn. With
				// shining, the pieces are also drawn additively and the blend is restored
				// afterwards.
				if (!shining)
				{
					Sprite.flush(false);
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
				
				// Disabled pieces are skipped here and drawn last from disabledPieces with normal
				// blending.
				for (Piece piece : pieces)
				{
					if (!piece.isDisabled())
						piece.render(gl, elapsedTime);
				}
				if (shining)
				{
					Sprite.flush(false);
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
				for (int i = 0; i < explodeCount; i++)
					disabledPieces[i].render(gl, elapsedTime);
			}
		}
	}
	
	public void zeroVelocity()
	{
		for (Piece piece : pieces)
			piece.zeroVelocity();
	}
	
	public Status getStatus() { return status; }
	public boolean isAttached() { return status.equals(Status.Attached); }
	
	public void standTo()
	{
		setActive(false);
		status = Status.StandTo;
	}
	
	/**
	 * Rebuilds only if broken, then activates physics and sets the status to Flying with zero
	 * velocity and no torque.
	 */
	public void reset()
	{
		if (isBroken)
			assemblyBody();
		setActive(true);
		fire(0, 0, 0);
	}
	
	/**
	 * Disabled pieces keep their own explosion velocity. The torque goes to the body piece only
	 * and is scaled by the total mass: mass 2 with rollSpeed 3 gives a torque of 6.
	 */
	public void fire(float velocityX, float velocityY, float rollSpeed)
	{
		for (Piece piece : pieces)
		{
			if (!piece.isDisabled())
				piece.setLinearVelocity(velocityX, velocityY);
		}
		
		body.applyTorque(mass * rollSpeed);
		
		status = Status.Flying;
	}
	
	public void setActive(boolean isActive)
	{
		for (Piece piece : pieces)
			piece.setActive(isActive);
	}
	
	public float getMass() { return mass; }
	
	public void recordMotions()
	{
		motions.startRecord();
	}
	
	public void shootMotion()
	{
		motions.shoot(0.9f);
	}
	
	/**
	 * The state fields are set before the item's attach is called with this ragdoll.
	 */
	public void attachTo(Piece piece, AttachablePiece itemAttachedTo)
	{
		status = Status.Attached;
		attachedPiece = piece;
		this.itemAttachedTo = itemAttachedTo;
		itemAttachedTo.attach(this);
	}
	
	/**
	 * The status is left unchanged here; it stays Attached until another call such as fire or
	 * standTo changes it.
	 */
	public void detach()
	{
		if (itemAttachedTo != null)
		{
			itemAttachedTo.detach();
			itemAttachedTo = null;
			RagdollManipulator.instance.removeActiveAttached();
		}
		attachedPiece = null;
	}
	
	/**
	 * Sequence: the first call removes a random lower limb tip (leg or arm), and the second
	 * removes the other tip. The third removes a random upper limb, and the fourth removes the
	 * other one. Any later call breaks everything through explodeAll, without incrementing the
	 * count.
	 */
	public void explode()
	{
		switch(explodeCount)
		{
		case 0:
			if (MathUtils.randomBoolean())
				explodeSmallLeg();
			else
				explodeSmallArm();
			break;
		case 1:
			// legOutside1 being disabled means the leg went first, so the arm goes now; case 3
			// checks the same for the upper limbs.
			if (legOutside1.isDisabled())
				explodeSmallArm();
			else
				explodeSmallLeg();
			break;
		case 2:
			if (MathUtils.randomBoolean())
				explodeBigLeg();
			else
				explodeBigArm();
			break;
		case 3:
			if (legOutside0.isDisabled())
				explodeBigArm();
			else
				explodeBigLeg();
			break;
		default:
			explodeAll();
			return;
		}
		explodeCount++;
	}
	
	public void setLinearVelocity(float vX, float vY)
	{
		for (Piece piece : pieces)
			piece.setLinearVelocity(vX, vY);
	}
	
	@Override
	public void move(float xDelta, float yDelta)
	{
		for (Piece piece : pieces)
			piece.move(xDelta, yDelta);
	}
	
	/**
	 * Moves the model's origin, then snaps every piece to the model.
	 */
	public void setBodyPosition(float bodyX, float bodyY, float bodyAngle)
	{
		ragdollModel.model.setOri(bodyX, bodyY, bodyAngle, true);
		syncModelPosition();
	}
	
	private void syncModelPosition()
	{
		for (Piece piece : pieces)
			piece.syncModelPosition();
	}
	
	public RagdollModel.CirclePose stickPose(float pivotX, float pivotY, float radius, float angle)
	{
		// The arm pose is used only when the attached piece is one of the four arm pieces; any
		// other piece, including null, gets the leg pose.
		return attachedPiece != armOutside0 && attachedPiece != armOutside1 &&
				attachedPiece != armInside0 && attachedPiece != armInside1 ?
						initiateCirclePose(ragdollModel.legStickPose, pivotX, pivotY, radius, angle, 0.2f) :
						initiateCirclePose(ragdollModel.armStickPose, pivotX, pivotY, radius, angle, 0.2f);
	}
	
	public RagdollModel.DeltaPose climbPose(float tipX, float tipY, float angle)
	{
		return initiateDeltaPose(ragdollModel.climbPose, tipX, tipY, angle, 0.3f);
	}
	
	public RagdollModel.DeltaPose slipPose(float tipX, float tipY, float angle)
	{
		return initiateDeltaPose(ragdollModel.slipPose, tipX, tipY, angle, 0.2f);
	}
	
	public RagdollModel.DeltaPose bladePose(float tipX, float tipY, float angle)
	{
		return initiateDeltaPose(ragdollModel.bladePose, tipX, tipY, angle, 0.15f);
	}
	
	public RagdollModel.DeltaPose blade2Pose(float tipX, float tipY, float angle)
	{
		return initiateDeltaPose(ragdollModel.blade2Pose, tipX, tipY, angle, 0.15f);
	}
	
	public RagdollModel.DeltaPose rocketPose(float tipX, float tipY, float angle)
	{
		return initiateDeltaPose(ragdollModel.rocketPose, tipX, tipY, angle, 0.1f);
	}
	
	/**
	 * Pieces snap to the model's last pose before physics resumes, so they carry on from where the
	 * animation left them.
	 */
	public void releasePose()
	{
		if (isPosing)
		{
			isPosing = false;
			syncModelPosition();
			setActive(true);
		}
	}
	
	public Body getBody() { return body; }
	public Head getHead() { return head; }
	public Piece getFoot() { return legInside1; }
	public Piece[] getPieces() { return pieces; }
	/**
	 * The four limb extremities, built in assemblyBody.
	 */
	public Piece[] getTipPieces() { return tipPieces; }
	public boolean isBroken() { return isBroken; }
	public Piece getAttachedPiece() { return attachedPiece; }
	public RagdollModel getRagdollModel() { return ragdollModel; }
	
	public void setShining(boolean shining)
	{
		this.shining = shining;
	}
	
	public void attachJoint(b2Body piece1, b2Body piece2, float pieceX, float pieceY)
	{
		attachJoint.jointBodies(piece1, piece2, pieceX, pieceY, 0, 0);
	}
	public void removeAttachedJoint() { attachJoint.removeJoint(); }
	
	/**
	 * The model joint is deactivated so posing ignores it, and the physics joint is removed so the
	 * piece flies free. The upper leg left behind gets a different texture.
	 */
	private void explodeSmallLeg()
	{
		ragdollModel.outsideLeg1Joint.isActive = false;
		outsideLeg1Joint.removeJoint();
		explodePiece(legOutside1);
		legOutside0.getSprite().setTexId(R.array.altas2_legboody);
	}
	
	private void explodeBigLeg()
	{
		ragdollModel.outsideLeg0Joint.isActive = false;
		outsideLeg0Joint.removeJoint();
		explodePiece(legOutside0);
	}
	
	private void explodeSmallArm()
	{
		ragdollModel.outsideArm1Joint.isActive = false;
		outsideArm1Joint.removeJoint();
		explodePiece(armOutside1);
		armOutside0.getSprite().setTexId(R.array.altas2_arm1blood);
	}
	
	private void explodeBigArm()
	{
		ragdollModel.outsideArm0Joint.isActive = false;
		outsideArm0Joint.removeJoint();
		explodePiece(armOutside0);
	}
	
	private void explodePiece(Piece piece)
	{
		// xRate runs from -0.5 at the left edge to 0.5 at the right, and the horizontal push
		// points toward the centre. With screenWidth 480 and x = 360, xRate is 0.25, so vx =
		// -0.075 * explodeVelocity and vy = -explodeVelocity.
		float xRate = piece.getX() / screenWidth - 0.5f;
		
		piece.setLinearVelocity(-0.3f * xRate * explodeVelocity, -explodeVelocity);
		piece.disable();
		
		// Stored at the current count before explode increments it.
		disabledPieces[explodeCount] = piece;
	}
	
	public void explodeAll()
	{
		if (isBroken)
			return;
		
		// StandTo ignores the call. Attached clears attachedPiece and falls through to break the
		// figure.
		switch(status)
		{
		case StandTo:
			return;
		case Attached:
			attachedPiece = null;
		default:
			break;
		}
		
		isBroken = true;
		
		// Every joint is removed, then each piece still enabled gets a random vx within ±0.2 and a
		// vy of -(0.8 to 1.0), both times explodeVelocity.
		for (RevoluteJoint joint : joints)
			joint.removeJoint();
		
		for (Piece piece : pieces)
		{
			if (!piece.isDisabled())
			{
				piece.setLinearVelocity(MathUtils.random(-0.2f, 0.2f) * explodeVelocity,
						-MathUtils.random(0.8f, 1.0f) * explodeVelocity);
				piece.disable();
			}
		}
	}
	
	private void rotatePiece(Piece piece, float oriX, float oriY, float deltaAngle)
	{
		// The piece's offset from the origin is rotated and its own angle is advanced by the same
		// amount, which keeps the layout of the pieces rigid.
		float[] vector = {piece.getX() - oriX, piece.getY() - oriY};
		MathUtils.RotateVector(vector, deltaAngle);
		piece.setPosition(vector[0] + oriX, vector[1] + oriY);
		piece.setAngle(piece.getAngle() + deltaAngle);
	}
	
	/**
	 * Legs and the blade are also built as Arm pieces.
	 */
	private Arm createArm(Config.PieceInfo info) { return new Arm(ragdollModel.model.getImageByName(info.name), info.physicsWidthScale, info.physicsHeightScale); }
	private Body createBody(Config.PieceInfo info) { return new Body(ragdollModel.model.getImageByName(info.name), info.physicsWidthScale, info.physicsHeightScale); }
	private Head createHead(Config.PieceInfo info) { return new Head(ragdollModel.model.getImageByName(info.name), info.physicsWidthScale, info.physicsHeightScale); }
	
	/**
	 * Returns null when no piece has that name.
	 */
	private Piece getPieceByName(String name)
	{
		for (Piece piece : pieces)
		{
			if (piece.getName().equals(name))
				return piece;
		}
		return null;
	}
	
	/**
	 * The order of pieces[] sets the sprite indices and the draw order: inside limbs first, then
	 * body and head, then outside limbs, with the blade last. The body is placed at the origin
	 * before the joints so that each joint's second piece can be positioned from its first, in the
	 * model's joint order.
	 */
	private void assemblyBody()
	{
		if (pieces != null || joints != null)
			dispose();
		
		pieces = new Piece[pieceCount];
		joints = new RevoluteJoint[10];
		
		pieces[0] = legInside0 = createArm(config.legInside0);
		pieces[1] = legInside1 = createArm(config.legInside1);
		pieces[2] = armInside0 = createArm(config.armInside0);
		pieces[3] = armInside1 = createArm(config.armInside1);
		pieces[4] = body = createBody(config.body);
		pieces[5] = head = createHead(config.head);
		pieces[6] = legOutside0 = createArm(config.legOutside0);
		pieces[7] = legOutside1 = createArm(config.legOutside1);
		pieces[8] = armOutside0 = createArm(config.armOutside0);
		pieces[9] = armOutside1 = createArm(config.armOutside1);
		pieces[10] = blade = createArm(config.blade);
		
		for (int i = 0; i < pieceCount; i++)
		{
			sprites[i] = pieces[i].copySprite();
		}
		
		tipPieces = new Piece[]{legInside1, armInside1, legOutside1, armOutside1};
		
		for(int i = 0; i < joints.length; i++)
			joints[i] = new RevoluteJoint();
		
		body.setPosition(0, 0);
		body.setAngle(0);
		
		int index = 0;
		Vector2 anchorOffset0 = new Vector2();
		Vector2 anchorOffset1 = new Vector2();
		// The limits from the model are multiplied by π, so 0.5 becomes π/2 radians.
		for (PhysicsJointInfo info : ragdollModel.model.getPhysicsJointInfos())
		{
			anchorOffset0.set(info.offsetX0, info.offsetY0);
			anchorOffset1.set(info.offsetX1, info.offsetY1);
			createJoint(getPieceByName(info.node0.name), getPieceByName(info.node1.name), anchorOffset0, anchorOffset1, joints[index],
					(float) Math.PI * info.lowerAngle, (float) Math.PI * info.upperAngle);
			
			// Keeps the four outside limb joints so that explode can cut them later.
			if (info.node0.name.equals("Body"))
			{
				if (info.node1.name.equals("ArmOut0"))
					outsideArm0Joint = joints[index];
				else if (info.node1.name.equals("LegOut0"))
					outsideLeg0Joint = joints[index];
			}
			else if (info.node0.name.equals("LegOut0"))
			{
				if (info.node1.name.equals("LegOut1"))
					outsideLeg1Joint = joints[index];
			}
			else if (info.node0.name.equals("ArmOut0"))
			{
				if (info.node1.name.equals("ArmOut1"))
					outsideArm1Joint = joints[index];
			}
			index++;
		}
		
		// The total mass of all pieces, used to scale the torque in fire.
		mass = 0;
		for (Piece piece : pieces)
			mass += piece.getBody().GetMass();
		
		isBroken = false;
		explodeCount = 0;
	}
	
	private RagdollModel.CirclePose initiateCirclePose(RagdollModel.CirclePose pose, float pivotX, float pivotY, float radius, float angle, float transitionTime)
	{
		pose.initiatePose(pivotX, pivotY, radius, angle, transitionTime);
		setPosing();
		return pose;
	}
	
	private RagdollModel.DeltaPose initiateDeltaPose(RagdollModel.DeltaPose pose, float tipX, float tipY, float angle, float transitionTime)
	{
		pose.initiatePose(tipX, tipY, angle, transitionTime);
		setPosing();
		return pose;
	}
	
	/**
	 * Zeroing the cached velocity means that, while posing, autoCrossScreen sees speedX 0 and may
	 * wrap at either edge.
	 */
	private void setPosing()
	{
		setActive(false);
		isPosing = true;
		linearVelocity.setZero();
	}
	
	private void createJoint(Piece part0, Piece part1, Vector2 anchorOffset0, Vector2 anchorOffset1, RevoluteJoint joint, float lowerAngle, float upperAngle)
	{
		// adjustPiece turns anchorOffset0 into the world anchor point, which is then passed to the
		// joint.
		adjustPiece(part0, part1, anchorOffset0, anchorOffset1, 0);
		joint.jointBodies(part0.getBody(), part1.getBody(), anchorOffset0.X, anchorOffset0.Y, lowerAngle, upperAngle);
	}
	
	/**
	 * Offsets are fractions of a piece's size and are changed in place; this is why assemblyBody
	 * resets them before each joint. For example, part0 40×20 at (100, 50) with angle 0 and offset
	 * (0.5, 0) gives the anchor (120, 50); a part1 of width 30 with offset (-0.5, 0) is placed at
	 * (135, 50) with part0's angle.
	 */
	private void adjustPiece(Piece part0, Piece part1, Vector2 anchorOffset0, Vector2 anchorOffset1, float angleOffset)
	{
		anchorOffset0.X *= part0.getWidth();
		anchorOffset0.Y *= part0.getHeight();
		anchorOffset0.RotateVector(part0.getAngle());
		anchorOffset0.add(part0.getX(), part0.getY());
		float part1Angle = part0.getAngle() + angleOffset;
		anchorOffset1.X *= part1.getWidth();
		anchorOffset1.Y *= part1.getHeight();
		anchorOffset1.RotateVector(part1Angle);
		part1.setPosition(anchorOffset0.X - anchorOffset1.X, anchorOffset0.Y - anchorOffset1.Y);
		part1.setAngle(part1Angle);
	}
}
