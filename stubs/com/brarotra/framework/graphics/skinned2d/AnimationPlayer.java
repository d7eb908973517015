package com.brarotra.framework.graphics.skinned2d;

/**
 * Stand-in for the maker's engine: plays one named animation of a SkinnedModel2D. It keeps the
 * time (the length, looping, the fade-in); the animation's own key frames are not kept, so the
 * images keep their places relative to the origin. A recorded fade moves the model from where it
 * is to the given place over the fade time.
 */
public class AnimationPlayer
{
    private final SkinnedModel2D model;
    private final float length;
    private boolean loop;
    private boolean playing;
    private float time;

    private boolean fading;
    private boolean moving;
    private float fadeTime;
    private float fadeElapsed;
    private ImageNode fadeNode;
    private float startX, startY, startAngle;
    private float endX, endY, endAngle;

    AnimationPlayer(SkinnedModel2D model, float length)
    {
        this.model = model;
        this.length = length;
    }

    public void setLoop(boolean loop)
    {
        this.loop = loop;
    }

    /**
     * Plays from the start, fading the model from its present place to the given place of node
     * (of the origin when node is null) over fadeTime.
     */
    public void recordFadePlay(ImageNode node, float x, float y, float angle, float fadeTime)
    {
        fadeNode = node;
        moving = true;
        startX = node == null ? model.oriX : node.x;
        startY = node == null ? model.oriY : node.y;
        float start = node == null ? model.oriAngle : node.angle;
        // The shorter way round, however many turns the body made.
        float turn = (float) (2 * Math.PI);
        startAngle = angle - (float) Math.IEEEremainder(angle - start, turn);
        endX = x;
        endY = y;
        endAngle = angle;
        startFade(fadeTime);
        place(fadeTime > 0 ? 0 : 1);
    }

    /**
     * Plays from the start with the origin at the given place, fading in from the animation
     * played before over fadeTime.
     */
    public void fadePlay(float x, float y, float angle, float fadeTime)
    {
        moving = false;
        startFade(fadeTime);
        model.setOri(x, y, angle, false);
    }

    /**
     * Plays from the start without a fade.
     */
    public void play()
    {
        time = 0;
        playing = true;
    }

    /**
     * Returns true while playing; a looping animation plays until another starts.
     */
    public boolean update(float elapsedTime)
    {
        if (!playing)
            return false;
        if (fading)
        {
            fadeElapsed += elapsedTime;
            fading = fadeElapsed < fadeTime;
            if (moving)
                place(fading ? fadeElapsed / fadeTime : 1);
        }
        time += elapsedTime;
        if (time >= length)
        {
            if (loop)
                time = length > 0 ? time % length : 0;
            else
                time = length;
        }
        playing = loop || fading || time < length;
        return playing;
    }

    public boolean isFadingFinished()
    {
        return !fading;
    }

    private void startFade(float fadeTime)
    {
        this.fadeTime = fadeTime;
        fadeElapsed = 0;
        fading = fadeTime > 0;
        play();
    }

    private void place(float rate)
    {
        float x = startX + (endX - startX) * rate;
        float y = startY + (endY - startY) * rate;
        float angle = startAngle + (endAngle - startAngle) * rate;
        if (fadeNode == null)
            model.setOri(x, y, angle, false);
        else
            model.setPosition(fadeNode, x, y, angle, false);
    }
}
