/*
 * Owns a SoundPool for short effects and one MediaPlayer for music, each gated by its own enabled
 * flag. Effects load in the constructor from noSounds into up to 17 slots and play by slot index,
 * with stream ids kept so disableSound can stop them. playMusic replaces any current track with an
 * entry of musicResIds; pause, resume and the enable and disable pairs act on that one player, and
 * release frees both.
 */
package com.mivavo.fungame;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.mivavo.funanzhigame.R;

/**
 * 音效管理
 *
 */
public final class SoundManager {
    private SoundPool effectPool;
    public MediaPlayer music;
    private Context context;
    private boolean effectsEnabled = true;
    private boolean musicEnabled = true;
    private int[] effectIds;
    /**
     * One stream id per effect slot, overwritten on each play of that slot, so disableSound stops
     * only the latest stream of each.
     */
    private int[] streamIds = new int[17];

    public SoundManager(Context context) {
        this.context = context;
        effectPool = new SoundPool(17, AudioManager.STREAM_MUSIC, 100);
        effectIds = new int[17];
        // Bounded by both 17 and the array length so neither effectIds nor noSounds is indexed
        // past its end.
        for (int i = 0; i < 17 && i < noSounds.length; i++) {
            effectIds[i] = effectPool.load(this.context, noSounds[i], 0);
        }
    }
    
    public final void stopMusic() {
        if (music != null) {
        	music.stop();
        	music.release();
        	music = null;
        }
    }

    public static final int[] noSounds = {};

    public final void playSound(int effectId) {
        if (effectsEnabled) {
            Log.d("", "StartWav(" + effectId + ", false)");
            // effectId must be 0 to 16; both volumes 1, priority 1, loop 0 plays once, rate 1 is
            // normal speed.
            streamIds[effectId] = effectPool.play(effectIds[effectId], 1, 1, 1, 0, 1);
        }

    }

    /**
     * playMusic takes an index into this table, 0 to 6.
     */
    public static final int[] musicResIds = {
    	R.raw.jiandan, R.raw.putong,R.raw.kunnan,R.raw.kunnan1,R.raw.jinan, R.raw.fengkuang,R.raw.menu};

    
    
    public final void playMusic(int musicId, boolean loop) {
        // With music disabled the call does nothing and any current player is left as it is.
        if (musicEnabled) {
        	// The old player is stopped and released first so only one MediaPlayer is held at a
        	// time.
        	if (music!=null)
        	{
        		music.stop();
                music.release();
                music = null;
        	}
        	// create returns a player already prepared, so start can follow directly.
        	music = MediaPlayer.create(context, musicResIds[musicId]);
        	music.setLooping(loop);
        	music.start();
        }
    }

    public final void pauseMusic(){
        if (music != null) {
        	// A pause in the wrong player state is ignored, so the callers in MyActivity never
        	// fail here.
        	try {
        		music.pause();
            } catch (IllegalStateException e) {
                // 播放器状态不对时忽略
            }
        }
    }
    
    public final void resumeMusic() {
    	if (music != null) {
        	try {
        		music.start();
            } catch (IllegalStateException e) {
                // 播放器状态不对时忽略
            }
        }    
    }

    public final boolean isSoundEnabled() {
        return effectsEnabled;
    }

    public final void enableSound() {
        effectsEnabled = true;
    }

    public final void disableSound() {
        effectsEnabled = false;
        for (int i = 0; i < 17; i++) {
            effectPool.stop(streamIds[i]);
        }
    }

    public final boolean isMusicEnabled() {
        return musicEnabled;
    }

    public final void enableMusic() {
        musicEnabled = true;
        // Enabling resumes the existing player rather than starting a new track; with no player
        // nothing plays.
        resumeMusic();
    }

    public final void disableMusic() {
        musicEnabled = false;
        pauseMusic();      
    }

    public final void release() {
        for (int i = 0; i < 17; i++) {
            effectPool.unload(effectIds[i]);
        }
        // With the pool set to null, this must be the last call on the object.
        effectPool = null;
        if (music != null) {
        	music.release();
            music = null;
        }
    }
}
