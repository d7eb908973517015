/*
 * Loads a scaled 2D skinned model, looks up four outer limb joints, and builds the animation
 * players the ragdoll uses, wrapping some of them in poses. Poses are inner classes bound to this
 * model. A pose keeps a tip position and angle and hands them to its animation player when
 * initiated. After that, each change writes the tip back into the model to move it. DeltaPose
 * shifts the tip by raw deltas, while CirclePose keeps the tip on a circle around a center.
 */
package com.brarotra.bomb.entities.ragdolls;

import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.skinned2d.AnimationPlayer;
import com.brarotra.framework.graphics.skinned2d.ImageNode;
import com.brarotra.framework.graphics.skinned2d.Joint;
import com.brarotra.framework.graphics.skinned2d.SkinnedModel2D;
import com.brarotra.ndk.graphics.TextureManager;

public class RagdollModel {
    public SkinnedModel2D model;
    public Joint outsideLeg0Joint;
    public Joint outsideLeg1Joint;
    public Joint outsideArm0Joint;
    public Joint outsideArm1Joint;

    public AnimationPlayer armStickAnim;

    public AnimationPlayer legStickAnim;

    public AnimationPlayer climbAnim;

    public AnimationPlayer balanceAnim;

    public AnimationPlayer slipAnim;

    public AnimationPlayer bladeAnim;
    public AnimationPlayer blade2Anim;
    public AnimationPlayer blade2LoopAnim;

    public AnimationPlayer rocketAnim;
    public AnimationPlayer rocketLoopAnim;

    public DeltaPose climbPose;
    public DeltaPose slipPose;
    public DeltaPose bladePose;
    public DeltaPose blade2Pose;
    public DeltaPose rocketPose;

    public CirclePose armStickPose;
    public CirclePose legStickPose;

    public RagdollModel(float bodyWidth) {
        // The whole model is scaled so the body atlas width matches the requested body width; e.g.
        // bodyWidth 64 with an atlas width of 128 gives 0.5.
        float scale = bodyWidth / TextureManager.getInstance().getTexture(R.array.altas2_body).getAltasWidth();
        model = SkinnedModel2D.loadFromXml(R.xml.anim, scale);

        outsideLeg0Joint = model.getJointByName("OutLeg0");
        outsideLeg1Joint = model.getJointByName("OutLeg1");
        outsideArm0Joint = model.getJointByName("OutArm0");
        outsideArm1Joint = model.getJointByName("OutArm1");

        // The stick, climb, balance and slip players loop; kill, kill2 and surperman1 play once,
        // and kill2 and surperman1 each have a looping follow-up.
        armStickAnim = model.createAnimationPlayer("armstick");
        armStickAnim.setLoop(true);

        legStickAnim = model.createAnimationPlayer("legstick");
        legStickAnim.setLoop(true);

        climbAnim = model.createAnimationPlayer("climb");
        climbAnim.setLoop(true);

        balanceAnim = model.createAnimationPlayer("ontop");
        balanceAnim.setLoop(true);

        slipAnim = model.createAnimationPlayer("ontrack");
        slipAnim.setLoop(true);

        bladeAnim = model.createAnimationPlayer("kill");
        blade2Anim = model.createAnimationPlayer("kill2");
        blade2LoopAnim = model.createAnimationPlayer("kill2loop");
        blade2LoopAnim.setLoop(true);

        rocketAnim = model.createAnimationPlayer("surperman1");
        rocketLoopAnim = model.createAnimationPlayer("surperman2");
        rocketLoopAnim.setLoop(true);

        climbPose = new DeltaPose(climbAnim);
        slipPose = new DeltaPose(slipAnim);
        bladePose = new DeltaPose(bladeAnim);
        blade2Pose = new DeltaPose(blade2Anim);
        rocketPose = new DeltaPose(rocketAnim);

        // The arm pose turns its tip angle -π/2 from its position angle on the circle, and the leg
        // pose turns it +π/2.
        armStickPose = new CirclePose(armStickAnim, -(float) Math.PI / 2);
        legStickPose = new CirclePose(legStickAnim, (float) Math.PI / 2);
    }
    
    /**
     * Non-static, so every pose drives the enclosing model. This animation field is separate from
     * the private one each subclass declares, and only physicsTransform or animationTransform fill
     * it. update, isFadingFinished and play read it, so they need one of those calls first.
     */
    public abstract class Pose {
        protected ImageNode tipNode;
        protected AnimationPlayer animation;
        
        protected float tipX;
        protected float tipY;
        protected float tipAngle;

        public Pose(ImageNode tipNode)
        {
            this.tipNode = tipNode;
        }

        public float getTipX() { return tipX; }
        public float getTipY() { return tipY; }
        public float getTipAngle() { return tipAngle; }

        public void setTipPosition(float x, float y, float angle)
        {
            tipX = x;
            tipY = y;
            tipAngle = angle;
        }

        public void releasePose()
        {
            
        }

        /**
         * Makes anim the active player and hands it the current tip, so the tip must be set first,
         * through setTipPosition or initiatePose.
         */
        public void physicsTransform(AnimationPlayer anim, float fadeTime)
        {
            animation = anim;
            anim.recordFadePlay(tipNode, tipX, tipY, tipAngle, fadeTime);
        }

        /**
         * Unlike physicsTransform, the given position goes straight to the player and the stored
         * tip is left untouched.
         */
        public void animationTransform(AnimationPlayer anim, float x, float y, float angle, float fadeTime)
        {
            animation = anim;
            anim.fadePlay(x, y, angle, fadeTime);
        }

        public boolean update(float elapsedTime)
        {
            return animation.update(elapsedTime);
        }

        public void updatePosition()
        {
            // Both subclasses pass a null tip node, so for them the tip goes to model.setOri; a
            // pose with a node would pass the node and tip to model.setPosition instead.
            if (tipNode == null)
                model.setOri(tipX, tipY, tipAngle, false);
            else
                model.setPosition(tipNode, tipX, tipY, tipAngle, false);
        }

        public boolean isFadingFinished()
        {
            return animation.isFadingFinished();
        }

        public void play()
        {
            animation.play();
        }
    }

    public class DeltaPose extends Pose {
        private AnimationPlayer animation;

        public DeltaPose(AnimationPlayer anim)
        {
            super(null); 
            this.animation = anim;
        }

        public void initiatePose(
            float tipBodyX,
            float tipBodyY,
            float tipBodyAngle,
            float fadeTime)
        {
            tipX = tipBodyX;
            tipY = tipBodyY;
            tipAngle = tipBodyAngle;
            physicsTransform(animation, fadeTime);
        }

        public void changePose(float deltaX, float deltaY, float deltaAngle)
        {                    
            // Deltas are dropped, not queued, while the fade still runs; afterwards they add up,
            // e.g. tipX 10 plus deltaX 2 twice gives 14.
            if (!animation.isFadingFinished())
                return;
            tipX += deltaX;
            tipY += deltaY;
            tipAngle += deltaAngle;
            updatePosition();
        }
    }

    public class CirclePose extends Pose {
        /**
         * Read once when the pose is built: 1.5 body widths added to every center radius.
         */
        private float offset = RagdollManipulator.ragdollBodyWidth * 1.5f;
        private float offsetAngle;
        private AnimationPlayer animation;

        public CirclePose(AnimationPlayer anim, float offsetAngle)
        {
            super(null);
            this.offsetAngle = offsetAngle;
            this.animation = anim;
        }

        public void initiatePose(
            float centerX,
            float centerY,
            float centerRadius,
            float tipBodyAngle,
            float fadeTime)
        {

            // The tip sits on a circle of radius centerRadius + offset at tipBodyAngle, and its
            // own angle is turned by offsetAngle; e.g. center (0,0), centerRadius 10, offset 15,
            // angle 0 and offsetAngle -π/2 give tip (25,0) with angle -π/2.
            float radius = centerRadius + offset;

            tipX = centerX + (float) Math.cos(tipBodyAngle) * radius;
            tipY = centerY + (float) Math.sin(tipBodyAngle) * radius;
            tipAngle = offsetAngle + tipBodyAngle;
            physicsTransform(animation, fadeTime);
        }

        public void changePose(
            float centerX,
            float centerY,
            float centerRadius,
            float deltaAngle)
        {
            if (!animation.isFadingFinished())
                return;

            // The position angle is recovered as tipAngle - offsetAngle, which matches how
            // initiatePose built tipAngle. deltaAngle therefore moves the tip around the center
            // and turns it by the same amount. The center and radius may differ from call to call.
            float radius = centerRadius + offset;
            tipAngle += deltaAngle;
            tipX = centerX + (float) Math.cos(tipAngle - offsetAngle) * radius;
            tipY = centerY + (float) Math.sin(tipAngle - offsetAngle) * radius;
            updatePosition();
        }

        /**
         * The tip's angle on the circle: the starting tipBodyAngle plus every delta applied since.
         */
        public float getAimAngle()
        {
            return tipAngle - offsetAngle;
        }
    }
}
