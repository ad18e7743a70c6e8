/*
 * Wraps MediaRecorder to capture microphone audio as AAC in an ADTS stream into a file set
 * beforehand, optionally ending itself after a maximum duration. While recording, a Handler
 * re-posts updateMicStatus every 100 ms to turn the peak amplitude into decibels for a volume
 * listener. The loop continues until stopListenerVolume removes it or the recorder is nulled. The
 * isStart flag records whether start succeeded and gates recycle's stop and amplitude reads.
 * Callers set the file and listeners, call startRecorder, then stop or recycle.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class ChattingRecorder {


    private File audioFile;
    private MediaRecorder mRecorder;
    public OnRecorderEndListener onRecorderEndListener;
    public OnVolumeChangeListener onVolumeChangeListener;
    private boolean isStart = false;


    /**
     * Bound to the constructing thread's Looper, so the recorder must be built on a thread that
     * has one; volume callbacks run on that thread.
     */
    private final Handler mHandler = new Handler();

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * BASE is the reference amplitude in the decibel formula, and SPACE is the polling interval in
     * milliseconds.
     */
    private int BASE = 1;
    private int SPACE = 100;

    /**
     * 录音结束监听
     */
    public interface OnRecorderEndListener {
        public void onRecordEnd();
    }

    public interface OnVolumeChangeListener {
        public void onVolumeChange(double db);
    }


    public ChattingRecorder() {
        init();
    }

    /**
     * 设置音频文件地址
     *
     * @param audioFile
     */
    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
    }


    /**
     * 设置录音结束监听（未必需要设置）
     *
     * @param onRecorderEndListener
     */
    public void setOnRecorderEndListener(OnRecorderEndListener onRecorderEndListener) {
        this.onRecorderEndListener = onRecorderEndListener;
    }

    /**
     * 初始化
     */
    private void init() {
    }

    /**
     * maxDuration is in seconds. Without a file it returns and isStart stays false; every setup or
     * start failure releases and nulls the recorder and returns without rethrowing.
     */
    public void startRecorder(int maxDuration) {
        if (audioFile == null) {
            return;
        }

        try {

            if (mRecorder == null)
                mRecorder = new MediaRecorder();

            // MediaRecorder needs the source, then the output format, then the encoder, in this
            // order, before prepare.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // The sampling rate and bit rate setters exist only from API 8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                mRecorder.setAudioSamplingRate(8000);
                mRecorder.setAudioEncodingBitRate(67000);
            }
            mRecorder.setOutputFile(audioFile.getAbsolutePath());
            // Seconds become milliseconds, e.g. 60 becomes 60000; 0 leaves the recording
            // unlimited.
            mRecorder.setMaxDuration(maxDuration * 1000);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    System.out.println("-------->播放结束了");
                    // Only the max-duration event ends the recording; other info events are
                    // ignored.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        if (onRecorderEndListener != null) {
                            onRecorderEndListener.onRecordEnd();
                        }
                    }
                }
            });
            mRecorder.prepare();
        } catch (IllegalStateException ex) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            ex.printStackTrace();
            return;
        } catch (IOException ex) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            ex.printStackTrace();
            return;
        } catch (RuntimeException ex) {
            // reset or release can themselves throw in a bad state, so they are guarded and the
            // field is nulled regardless.
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException ex1) {
            }
            mRecorder = null;
            ex.printStackTrace();
            return;
        }

        try {
            if (mRecorder != null) {
                mRecorder.start();
                // Starts the volume polling loop as soon as recording begins.
                updateMicStatus();
            }
        } catch (RuntimeException ex) {
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException ex1) {
            }
            mRecorder = null;
            ex.printStackTrace();
            return;
        }
        isStart = true;
    }

    public void stop() {
        // Releases and nulls the recorder even when MediaRecorder.stop throws, which happens if no
        // data was captured; the exception still reaches the caller.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
                isStart = false;
            }
        }
        isStart = false;
    }

    public void recycle() {
        // Only a started recorder is stopped and released, while an unstarted one is just dropped;
        // after stop the field is already null, so nothing happens.
        if (mRecorder != null) {
            if (isStart) {
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                }
            }
            mRecorder = null;
        }
    }

    public File getAudioFile() {
        return audioFile;
    }

    public int getAmplitude() {
        if (isStart && mRecorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so reading it here also
            // resets the peak the volume loop sees.
            return mRecorder.getMaxAmplitude();
        }
        return 0;
    }

    public boolean isStart() {
        return isStart;
    }

    public void updateMicStatus() {
        if (mRecorder != null) {
            try {
                // With BASE 1, db is 20·log10 of the raw peak: 1000 gives 60 dB, and 32767 gives
                // about 90.3; peaks of 0 or 1 skip the callback, but the loop still re-posts.
                double ratio = (double) mRecorder.getMaxAmplitude() / BASE;
                if (ratio > 1) {
                    double db = 20 * Math.log10(ratio);// 分贝
                    //取值DB
                    if (onVolumeChangeListener != null) {
                        onVolumeChangeListener.onVolumeChange(db);
                    }
                }
                // Re-posted only while mRecorder is non-null, so once stop or recycle nulls it the
                // next run ends the loop.
                mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置回调函数
     *
     * @param onVolumeChangeListener
     */
    public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
        this.onVolumeChangeListener = onVolumeChangeListener;
    }


    /**
     * 结束监听音量大小
     */
    public void stopListenerVolume() {
        // Removes any pending poll, ending the volume loop even while the recorder still exists.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
    }
}
