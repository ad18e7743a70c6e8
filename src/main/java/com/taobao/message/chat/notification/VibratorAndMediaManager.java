/*
 * Plays a new-message alert, a vibration pattern and the default notification ringtone, through
 * one shared instance. vibrateAndRing is synchronized and keeps the time of the last alert, so
 * calls less than two seconds after it are dropped. mLastTime starts at 0, so the first call
 * always passes. The default shared preferences then decide each part: vibration is off unless
 * set, and the ringtone is on unless set.
 */
package com.taobao.message.chat.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.taobao.message.kit.util.Env;

/**
 * Vibrates and rings for a new message, as the user's setting ("is_VibrationOn", "ringOn") allows.
 */
public class VibratorAndMediaManager {

    /**
     * Vibrator pattern of alternating wait and buzz durations in ms: 0 wait, 200 on, 100 off, 200
     * on, which gives two short buzzes.
     */
    public static final long[] CURRENT_MSG_VIBRATE_TIME = new long[]{0, 200, 100, 200};
    public static final long[] SILENT_MSG_VIBRATE_TIME = new long[]{0};

    private static final long MIN_INTERVAL = 2000;

    private static final VibratorAndMediaManager sInstance = new VibratorAndMediaManager();

    private long mLastTime;

    public static VibratorAndMediaManager getInstance() {
        return sInstance;
    }

    public static boolean canVibrate() {
        Vibrator vibrator = (Vibrator) Env.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }

    public synchronized void vibrateAndRing() {
        long now = System.currentTimeMillis();
        // several messages arriving together give one alert
        if (now - mLastTime < MIN_INTERVAL) {
            return;
        }
        // The time is stored before the preference checks, so a call with both alerts turned off
        // still opens a new two-second window.
        mLastTime = now;
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
        if (prf.getBoolean("is_VibrationOn", false) && canVibrate()) {
            Vibrator vibrator = (Vibrator) Env.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(CURRENT_MSG_VIBRATE_TIME, -1);
        }
        if (prf.getBoolean("ringOn", true)) {
            try {
                Ringtone ringtone = RingtoneManager.getRingtone(Env.getApplication(),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
