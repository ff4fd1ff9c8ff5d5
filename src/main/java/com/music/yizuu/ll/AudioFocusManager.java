/*
 * Holds one shared audio-focus registration for the local player. requestFocus asks for lasting
 * music focus and fetches the AudioManager from the app context if init was not called. A loss of
 * focus pauses LocalPlayerController. release abandons focus and drops the manager, so a later
 * requestFocus fetches it again.
 */
package com.music.yizuu.ll;

import android.content.Context;
import android.media.AudioManager;

import com.music.yizuu.base.App;
import com.music.yizuu.localplayer.LocalPlayerController;

/**
 * Audio focus for the local player: losing it pauses playback.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private static final AudioFocusManager INSTANCE = new AudioFocusManager();
    private AudioManager audioManager;

    public static AudioFocusManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        init(App.getAppContext());
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // After release() the manager is null again, and this lazy init keeps requestFocus usable.
        if (audioManager == null) init();
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    public void release() {
        abandonAudioFocus();
        audioManager = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A loss that allows ducking is ignored here, and regaining focus never resumes playback.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (LocalPlayerController.getInstance().isPlaying()) {
                LocalPlayerController.getInstance().pause();
            }
        }
    }
}
