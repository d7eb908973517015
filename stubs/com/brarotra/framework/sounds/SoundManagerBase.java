/*
 * Sound and BackgroundSound use the context and pool set by the first initiate call, which later
 * calls leave untouched, so they must be made after it; mute is checked only when play starts, so
 * flipping it leaves playing sounds and music running.
 */
package com.brarotra.framework.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;

import java.util.EnumMap;

/**
 * Stand-in for the maker's engine: short sounds over a SoundPool, background music over a
 * MediaPlayer, a mute flag, and sounds played when an event of their type is dispatched.
 */
public abstract class SoundManagerBase implements EventListener
{
    private final EventListenerUtil eventListenerUtil = new EventListenerUtil();
    private final EnumMap<EventType, Sound> eventSounds = new EnumMap<EventType, Sound>(EventType.class);
    private Context context;
    private SoundPool soundPool;
    private boolean isMute;

    public void initiate(Context context)
    {
        if (this.context != null)
            return;
        this.context = context;
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        initiateInternal(context);
        eventListenerUtil.addListener(this);
    }

    protected abstract void initiateInternal(Context context);

    protected abstract void internalHandleEvent(AbstractEvent event);

    public void addSoundEventHandler(EventType type, Sound sound)
    {
        eventSounds.put(type, sound);
    }

    @Override
    public void HandleEvent(AbstractEvent event)
    {
        Sound sound = eventSounds.get(event.getType());
        if (sound != null)
            sound.play();
        internalHandleEvent(event);
    }

    public void filpMute()
    {
        isMute = !isMute;
    }

    public boolean isMute()
    {
        return isMute;
    }

    /**
     * A short sound loaded into the pool, with its priority and how many may play at once.
     */
    public class Sound
    {
        private final int soundId;
        private final int priority;

        public Sound(int rawResId, int priority, int maxStreams)
        {
            soundId = soundPool.load(context, rawResId, 1);
            this.priority = priority;
        }

        public void play()
        {
            if (!isMute)
                soundPool.play(soundId, 1f, 1f, priority, 0, 1f);
        }
    }

    /**
     * Looping background music.
     */
    public class BackgroundSound
    {
        private MediaPlayer player;

        public BackgroundSound(int rawResId)
        {
            player = MediaPlayer.create(context, rawResId);
            if (player != null)
                player.setLooping(true);
        }

        public void play()
        {
            if (player != null && !isMute)
                player.start();
        }

        public void stop()
        {
            if (player != null)
                player.stop();
        }

        public void dispose()
        {
            if (player != null)
            {
                player.release();
                player = null;
            }
        }
    }
}
