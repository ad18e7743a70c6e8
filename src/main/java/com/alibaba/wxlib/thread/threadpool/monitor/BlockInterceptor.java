/*
 * Defines the callbacks a sampler uses to report blocked threads and dead cycles. DEFAULT writes
 * the dump and counts the event in ThreadPoolMonitorData. It then queues a log upload unless the
 * last successful upload stored under that event's key happened today. Timestamps persist in
 * IMPrefsTools, so the throttling survives restarts. Debug builds always save the dump to a file.
 * Release builds handle it by app id: ids 3 and 8 log it, and ids 1 and 2 save it to a file at
 * most once per hour.
 */
package com.alibaba.wxlib.thread.threadpool.monitor;

import android.text.format.DateUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;

public interface BlockInterceptor {
    /**
     * Block回调
     *
     * @param isThreadPool 是否超过runOverTime
     * @param log          dump的日志
     */
    void onBlock(boolean isThreadPool, String log);

    /**
     * Dead Lock回调
     *
     * @param log dump的日志
     */
    void onDeadLock(String log);

    final BlockInterceptor DEFAULT = new BlockInterceptor() {

        private static final String TAG = "BlockInterceptor";
        private long mLastSaveTime;

        /**
         * 检测到线程Block 保存trace 上报日志
         *  @param isThreadPool 是否超过runOverTime
         * @param log
         */
        @Override
        public void onBlock(boolean isThreadPool, String log) {
            if (SysUtil.isDebug()) {
                doDebug(log);
            } else {
                // Blocks use the save_stack_time key and dead cycles use save_trace_time, so the
                // two hourly file throttles are separate.
                doRelease(log, getLastTime("save_stack_time"), "save_stack_time");
            }

            if (isThreadPool) {
                ThreadPoolMonitorData.onThreadPoolBlock();
            }else{
                ThreadPoolMonitorData.onThreadBlock();
            }
            onUpLoadLog("upload_log_time", getLastTime("upload_log_time"), "block_log");
        }

        /**
         * 检测到线程死循环 保存trace 上报日志
         *
         * @param log
         */
        @Override
        public void onDeadLock(String log) {
            if (SysUtil.isDebug()) {
                doDebug(log);
            } else {
                doRelease(log, getLastTime("save_trace_time"), "save_trace_time");
            }

            ThreadPoolMonitorData.onThreadDeadLock();
            onUpLoadLog("upload_trace_time", getLastTime("upload_trace_time"), "dead_lock_log");
        }

        public void doRelease(String log, long lastTime, String lastTimeKey) {
            if (SysUtil.sAPPID == 3 || SysUtil.sAPPID == 8) {
                WxLog.e(TAG, log);
            } else if (SysUtil.sAPPID == 2 || SysUtil.sAPPID == 1) {
                // getLastTime defaults to 0, so the first dump is saved. Example: after a save at
                // 10:00, a block at 10:30 is 30 minutes later, which is not over an hour, so
                // nothing is written; one at 11:01 is saved.
                if (System.currentTimeMillis() - lastTime > DateUtils.HOUR_IN_MILLIS) {
                    LogWriter.saveFile(log);
                    setLastTime(lastTimeKey, System.currentTimeMillis());
                }
            }
        }

        public void doDebug(String log) {
            // The banner and console dump appear only for app ids 1 and 2, but the file is written
            // for every app id.
            if (SysUtil.sAPPID == 2 || SysUtil.sAPPID == 1) {
                WxLog.e(TAG, "===========注意:IM SDK 线程 阻塞||死锁，请将堆栈日志移交给IM开发,非常感谢(手机SDK中)==========\n");
                WxLog.e(TAG, log);
                WxLog.e(TAG, "===================================");
            }
            LogWriter.saveFile(log);
        }

        public void onUpLoadLog(final String key, final long lastTime, final String upLoadFileName) {
            // App ids 3 and 8 never upload. With no stored time, isToday(0) is false, so the first
            // upload goes ahead.
            if (SysUtil.sAPPID == 3 || SysUtil.sAPPID == 8) {
                return;
            }
            if (DateUtils.isToday(lastTime)) {
                return;
            }
            // The upload runs on the shared pool, not on the caller's thread. Several events in
            // one day can each queue an upload before any succeeds.
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    WxLog.uploadIMLog(ThreadPoolMonitorSwitch.userNick, upLoadFileName, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            // The timestamp is stored only on success, so a failed upload is tried
                            // again on the next event.
                            setLastTime(key, System.currentTimeMillis());
                        }

                        @Override
                        public void onError(int code, String info) {
                            WxLog.e(TAG, "uploadIMLog error --> " + key);
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
                }
            });
        }

        public void setLastTime(String key, Long time) {
            IMPrefsTools.setLongPrefs(SysUtil.getApplication(), key, time);
        }

        private long getLastTime(String key) {
            return IMPrefsTools.getLongPrefs(SysUtil.getApplication(), key, 0);
        }
    };
}
