/*
 * Records voice from the microphone into an AMR file in a folder under the app cache, driven by
 * start, stop and cancel calls. After a successful start, a task on the main looper samples the
 * level every INTERVAL ms, appends it to the wave string and reports it. Once MAX_TIME has passed,
 * that task reports the time-out once and stops sampling, while the recording itself goes on until
 * stop or cancel. stop turns the recording into an AudioInfo, or deletes it as too short, and
 * cancel deletes it without a callback. The recorder, file, start time and wave string are shared
 * between these calls and the sampling task.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.audio.AudioEncodeType;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.AudioUtil;
import com.taobao.message.uikit.media.audio.IAudioRecorder;
import com.taobao.message.uikit.media.audio.OnVoiceChangedListener;

import java.io.File;

/**
 * Records AMR voice with android.media.MediaRecorder into &lt;cache&gt;/&lt;dirName&gt;/, reports the
 * voice level every 100 ms, times out after 60 s and discards recordings shorter than 1 s.
 */
public class SystemRecorder implements IAudioRecorder {

    private static final String TAG = "SystemRecorder";
    private static final long MIN_TIME = 1000;
    private static final long MAX_TIME = 60 * 1000;
    private static final long INTERVAL = 100;

    private final String prefix;
    private final String dirName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVoiceChangedListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean timeOutSent;
    private final StringBuilder soundWave = new StringBuilder();

    /**
     * Samples the level while a recording runs, reposting itself each INTERVAL until release
     * removes it or MAX_TIME is reached. It runs on the main thread, so the listener's level and
     * time-out calls arrive there.
     */
    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long time = System.currentTimeMillis() - startTime;
            int sound;
            try {
                // getMaxAmplitude can throw once the recorder is in a bad state; that sample then
                // counts as 0, and negative rates are clamped to 0.
                sound = Math.max(AudioUtil.getRate(recorder.getMaxAmplitude()), 0);
            } catch (RuntimeException e) {
                sound = 0;
            }
            // Levels are joined with commas, so samples 3, 5 and 0 give "3,5,0", which later
            // becomes AudioInfo.soundWave.
            if (soundWave.length() > 0) {
                soundWave.append(',');
            }
            soundWave.append(sound);
            if (listener != null) {
                listener.onVoiceChanged(sound, time);
            }
            // At or after 60 s the listener is told once and sampling ends; the recorder keeps
            // running until the caller stops it.
            if (time >= MAX_TIME) {
                if (!timeOutSent) {
                    timeOutSent = true;
                    if (listener != null) {
                        listener.onRecordTimeOut();
                    }
                }
                return;
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * @param prefix the start of the file names (may be empty)
     * @param dirName the folder under the cache folder that takes the files
     */
    public SystemRecorder(String prefix, String dirName) {
        this.prefix = prefix == null ? "" : prefix;
        this.dirName = dirName;
    }

    @Override
    public boolean isReady() {
        // Without an application context the recorder is never ready; otherwise readiness depends
        // only on this process holding RECORD_AUDIO.
        Context context = Env.getApplication();
        if (context == null) {
            return false;
        }
        return context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setOnVoiceChangedListener(OnVoiceChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Any earlier recorder is stopped and freed first, so only the new one can be running.
        release();
        try {
            File dir = new File(Env.getApplication().getCacheDir(), dirName);
            dir.mkdirs();
            // Name example: prefix "v_" at millis 123456 gives "v_123456.amr".
            file = new File(dir, prefix + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any failure the half-made recorder and its file are removed before
            // onRecordStartError, so nothing of a failed start survives.
            MessageLog.e(TAG, "start " + e);
            release();
            deleteFile();
            if (listener != null) {
                listener.onRecordStartError();
            }
            return;
        }
        // State is reset only after the recorder really started, so time and wave describe this
        // recording; the first level sample follows INTERVAL later.
        startTime = System.currentTimeMillis();
        timeOutSent = false;
        soundWave.setLength(0);
        if (listener != null) {
            listener.onRecordStartReady();
        }
        handler.postDelayed(levelTask, INTERVAL);
    }

    @Override
    public void stop() {
        if (recorder == null) {
            return;
        }
        // The length is taken before release, so the stopping work does not count toward it.
        long time = System.currentTimeMillis() - startTime;
        boolean ok = release();
        // A recorder that failed to stop (ok false) is treated like one under MIN_TIME: its file
        // is deleted and onRecordTimeShort is reported.
        if (!ok || time < MIN_TIME) {
            deleteFile();
            if (listener != null) {
                listener.onRecordTimeShort();
            }
            return;
        }
        AudioInfo info = new AudioInfo();
        info.localFile = file;
        // Rounds to whole seconds and caps at 60: 1499 ms gives 1, 1500 gives 2, 61200 gives 60.
        info.playTime = (int) Math.min(Math.round(time / 1000.0), MAX_TIME / 1000);
        info.encodeType = AudioEncodeType.AMR;
        info.soundWave = soundWave.toString();
        // Clearing file hands the recording over, so a later cancel or failed start cannot delete
        // the delivered file.
        file = null;
        if (listener != null) {
            listener.onRecordFinish(info);
        }
    }

    @Override
    public void cancel() {
        release();
        deleteFile();
    }

    /**
     * Stops and frees the recorder; false when it had recorded nothing usable.
     */
    private boolean release() {
        // Sampling is removed first, even when no recorder exists, so no stale task keeps running.
        handler.removeCallbacks(levelTask);
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            // MediaRecorder.stop throws when nothing was recorded; the recorder is still released
            // below.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }

    private void deleteFile() {
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
