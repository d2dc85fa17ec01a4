package com.obbevel.common.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Process-wide singleton for vibration feedback. init must run before the other calls; until then
 * nothing vibrates and both checks answer false.
 */
public class FeedbackManager {

    private static final FeedbackManager INSTANCE = new FeedbackManager();

    /**
     * Milliseconds of the default pulse.
     */
    private static final long DEFAULT_LENGTH = 40;

    private Context context;
    private Vibrator vibrator;
    private AudioManager audioManager;

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void vibrateDefault() {
        if (vibrator != null && isVibrationEnabled()) {
            vibrator.vibrate(DEFAULT_LENGTH);
        }
    }

    /**
     * Read on every call from the key GameProgress.setVibrate writes; a missing key counts as on.
     */
    public boolean isVibrationEnabled() {
        return context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("obbevel.game.canVibrate", true);
    }

    public boolean isRingerOn() {
        return audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
