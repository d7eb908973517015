/*
 * Holds the game's sound effects and the opening background track in one shared singleton built on
 * SoundManagerBase. When the base class calls initiateInternal, every effect Sound is created and
 * then the button, level-finished and level-failed sounds are bound to event types. Every other
 * effect is played through its named public method, which game code calls directly. The opening
 * track is handled apart: opening(true) builds a fresh BackgroundSound from one of two resources
 * picked at random, and opening(false) stops and disposes whichever one was built last.
 */
package com.brarotra.bomb.sounds;

import android.content.Context;

import com.brarotra.bomber.R;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.sounds.SoundManagerBase;

public class SoundManager extends SoundManagerBase
{
    /**
     * The single shared instance; the private constructor keeps other code from creating more.
     */
    public final static SoundManager instance = new SoundManager();

    private Sound win;
    private Sound loss;
    private Sound beforeboost;
    private Sound boost;

    private Sound jump0;
    private Sound jump1;
    private Sound powerJump;
    private Sound land;
    private Sound soul;

    private Sound dash;
    private Sound kill0;
    private Sound kill1;

    private Sound newRecord;

    private Sound hurt;
    private Sound explode;

    private BackgroundSound opening;

    private Sound button;

    private Sound brickBroke;

    private SoundManager() { } 
    
    /**
     * Sounds must be loaded before registerSounds, because the handlers bind whatever Sound objects
     * the fields hold at that moment. In the other order every handler would get null.
     */
    @Override
    protected void initiateInternal(Context context)
    {
        loadSoundFromContext(context);
        registerSounds();
    }
    
    /**
     * Only three sounds are tied to framework events: a Button event plays the click,
     * LevelFinished plays win and LevelFailed plays loss.
     */
    private void registerSounds()
    {
        addSoundEventHandler(EventType.Button, button);

        addSoundEventHandler(EventType.LevelFinished, win);
        addSoundEventHandler(EventType.LevelFailed, loss);
    }

    /**
     * Nothing is done per event here. Event sounds in this class come only from the handlers
     * registered in registerSounds.
     */
    @Override
    protected void internalHandleEvent(AbstractEvent event)
    {

    }
    
    /**
     * Fills every effect field; until this runs the fields are null, so each play method below
     * depends on initiation having happened first.
     */
    private void loadSoundFromContext(Context context)
    {
        win = new Sound(R.raw.win, 100, 2);
        loss = new Sound(R.raw.loss, 100, 2);
        
        beforeboost = new Sound(R.raw.beforeboost, 100, 2);
        boost = new Sound(R.raw.boost, 100, 2);
        
        jump0= new Sound(R.raw.jump0, 0, 1);
        jump1= new Sound(R.raw.jump1, 0, 1);
        powerJump = new Sound(R.raw.powerup, 0, 1);
        land = new Sound(R.raw.land, 0, 1);
        soul = new Sound(R.raw.soul, 0, 1);
        dash = new Sound(R.raw.dash, 0, 1);
        kill0 = new Sound(R.raw.kill0, 0, 1);
        kill1 = new Sound(R.raw.kill1, 0, 1);

        newRecord = new Sound(R.raw.newrecord, 100, 1);
        
        hurt = new Sound(R.raw.hurt, 0, 1);
        explode = new Sound(R.raw.explode, 0, 1);
        
        button = new Sound(R.raw.clickbutton, 0, 1); 
        
        brickBroke = new Sound(R.raw.brickbroke, 0, 1);
    }
    
    /**
     * Replaces the opening field with a new BackgroundSound, choosing between the two resources
     * with MathUtils.randomBoolean.
     */
    private void randomOpening()
    {
        if (MathUtils.randomBoolean())
            opening = new BackgroundSound(R.raw.openning0);
        else
            opening = new BackgroundSound(R.raw.openning1);
    }
    
    /**
     * Starting always creates a new track before playing it, while stopping acts on the track the
     * last start created, so a stop is meant to follow a start.
     */
    public void opening(boolean play)
    {
        if (play)
        {
            randomOpening();
            opening.play();
        }
        else
        {
            opening.stop();
            opening.dispose();
        }
    }
    
    /**
     * Each method from here on only plays its preloaded Sound.
     */
    public void jump0()
    {
        jump0.play();
    }
    
    public void jump1()
    {
        jump1.play();
    }
    
    public void powerJump()
    {
        powerJump.play();
    }
    
    public void land()
    {
        land.play();
    }
    
    public void soul()
    {
        soul.play();
    }
    
    public void dash()
    {
        dash.play();
    }
    
    public void kill0()
    {
        kill0.play();
    }
    
    public void kill1()
    {
        kill1.play();
    }
    
    public void hurt()
    {
        hurt.play();
    }
    
    public void explode()
    {
        explode.play();
    }

    public void beforeBoost()
    {
        beforeboost.play();
    }
    
    public void boost()
    {
        boost.play();
    }
    
    public void newRecord()
    {
        newRecord.play();
    }
    
    public void brickBroke()
    {
        brickBroke.play();
    }
}
