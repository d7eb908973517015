/*
 * Draws a trail of fading afterimages of a ragdoll. Each Motion snapshots every piece's position
 * and angle, then redraws the shared piece sprites at those places with shrinking alpha.
 * startRecord takes the first snapshot, and render takes more at fixed intervals, draws every
 * snapshot taken so far, and resets once all have faded.
 */
package com.brarotra.bomb.entities.ragdolls;

import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public class RagdollMotions {
    private static class Motion {
        public float alpha;
        /**
         * Three floats per piece: x, y, then angle.
         */
        public float[] info = new float[3 * Ragdoll.pieceCount];

        public void shoot(Piece[] pieces, float startAlpha)
        {
            alpha = startAlpha;
            for (int i = 0; i < Ragdoll.pieceCount; i++)
            {
                int index = i * 3;
                Piece piece = pieces[i];
                info[index] = piece.getX();
                info[index + 1] = piece.getY();
                info[index + 2] = piece.getAngle();
            }
        }

        public boolean render(float elapsedTime)
        {
            // fading
            if (alpha > 0.1f)
            {
                // Alpha drops by the elapsed seconds before each draw, so a snapshot that starts
                // at 0.9 stays visible for about 0.8 s; the method returns false once alpha is at
                // or below 0.1.
                alpha -= elapsedTime;
                for (int i = 0; i < Ragdoll.pieceCount; i++)
                {
                    int index = i * 3;
                    Sprite2D sprite = Ragdoll.sprites[i];
                    sprite.setAlpha(alpha);
                    sprite.setPosition(info[index], info[index + 1], info[index + 2]);
                    sprite.render(0.0f);
                }
                return true;
            }

            return false;
        }
    }

    private Motion[] motions;
    private boolean isRecording;
    private float accumulatedTime;
    private Ragdoll ragdoll;

    private int recordedIndex;

    public RagdollMotions(Ragdoll ragdoll)
    {
        this.ragdoll = ragdoll;
        // Four slots cap the trail; shoot ignores calls once all of them are filled.
        motions = new Motion[4];
        for (int i = 0; i < motions.length; i++)
            motions[i] = new Motion();
    }

    public void startRecord()
    {
        isRecording = true;
        recordedIndex = 0;
        shoot(0.9f);
    }

    public void render(GL10 gl, float elapsedTime)
    { 
        if (recordedIndex > 0)
        {
            // Recording stops at index 3, so this path yields three snapshots: 0.9 from
            // startRecord, then 0.75 and 0.6, each after more than 0.07 s has passed.
            if (isRecording && (recordedIndex < motions.length - 1))
            {
                accumulatedTime += elapsedTime;
                if (accumulatedTime > 0.07f)
                {
                    shoot(0.9f - recordedIndex * 0.15f);

                    if (recordedIndex == motions.length - 1)
                        isRecording = false;
                }
            }

            boolean allStopped = true;
            for (int i = 0; i < recordedIndex; i++)
            {
                if (motions[i].render(elapsedTime))
                    allStopped = false;
            }
            // Resetting the index stops all drawing until the next startRecord or shoot.
            if (allStopped)
                recordedIndex = 0;
        }
    }

    public void shoot(float startAlpha)
    {
        if (recordedIndex < motions.length)
        {
            accumulatedTime = 0.0f;
            motions[recordedIndex ++].shoot(ragdoll.getPieces(), startAlpha);
        }
    }
}
