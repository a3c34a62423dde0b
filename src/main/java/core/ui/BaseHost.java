/*
 * Wraps the system AudioManager to load, unload and play its built-in sound effects. A flag fixed
 * at construction silences play without affecting loading or unloading.
 */
package core.ui;

import android.content.Context;
import android.media.AudioManager;

/**
 * Plays the system's sound effects, when sound is on.
 */
public class BaseHost {
    public final AudioManager audio;
    public final boolean enabled;

    public BaseHost(Context context, boolean enabled) {
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.enabled = enabled;
    }

    /** Drops the loaded sound effects. */
    public void reset() {
        audio.unloadSoundEffects();
    }

    /** Loads the sound effects. */
    public void start() {
        audio.loadSoundEffects();
    }

    /** The sounds have nothing to show. */
    public void show() {
    }

    public void hide() {
    }

    /** Plays effect, one of AudioManager's FX_ constants, at volume (at most 1). */
    public void play(int effect, float volume) {
        // With sound off nothing plays; volumes above 1 are capped, so 1.5 plays as 1.
        if (enabled)
            audio.playSoundEffect(effect, Math.min(volume, 1f));
    }
}
