/*
 * Keeps named performance scenes, each created once per name and shared process-wide through
 * getScene. A scene stores step timestamps as strings keyed by step name, commits them as numbered
 * rounds, and logs each commit through UserTrackLogs unless its interceptor claims it. The first
 * commit's records are frozen as the first-time points, while later Record and Reset calls change
 * only the recent points.
 */
package com.taobao.alimama.utils;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.muniontaobaosdk.util.SdkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PerformMonitor {
    public static transient volatile IpChange $ipChange;
    /**
     * A concurrent map lets getScene look up without a lock, and creation is still guarded below.
     */
    private static Map<String, Scene> sScenes = new ConcurrentHashMap();

    private PerformMonitor() {
    }

    public static Scene getScene(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Scene) ipChange.ipc$dispatch("getScene.(Ljava/lang/String;)Lcom/taobao/alimama/utils/PerformMonitor$Scene;", new Object[]{name});
        }
        Scene scene = sScenes.get(name);
        if (scene == null) {
            synchronized (PerformMonitor.class) {
                // Checking again under the class lock makes two threads asking for a new name at
                // once share one Scene instead of one replacing the other.
                scene = sScenes.get(name);
                if (scene == null) {
                    scene = new Scene(name);
                    sScenes.put(name, scene);
                }
            }
        }
        return scene;
    }

    public static class Scene {
        public static transient volatile IpChange $ipChange;
        private CommitInterceptor mInterceptor;
        private String mName;
        private Map<String, String> mRecords;
        /**
         * Stays empty until the serial reaches 1 in Commit, then holds that commit's snapshot.
         */
        private Map<String, String> mFirstTimeRecords;
        /**
         * Counts commits, and Reset leaves it alone, so serials keep rising across resets.
         */
        private AtomicInteger mSerial;

        private Scene(String name) {
            this.mName = name;
            this.mRecords = new ConcurrentHashMap();
            this.mFirstTimeRecords = Collections.emptyMap();
            this.mSerial = new AtomicInteger(0);
        }

        public void setInterceptor(CommitInterceptor commitInterceptor) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setInterceptor.(Lcom/taobao/alimama/utils/PerformMonitor$CommitInterceptor;)V", new Object[]{this, commitInterceptor});
            } else {
                this.mInterceptor = commitInterceptor;
            }
        }

        /**
         * Stamps the name with SystemClock.uptimeMillis, overwriting any earlier value for that
         * name, and returns the stamp so a caller can reuse it.
         */
        public Long Record(String name) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Long) ipChange.ipc$dispatch("Record.(Ljava/lang/String;)Ljava/lang/Long;", new Object[]{this, name});
            }
            Long valueOf = SystemClock.uptimeMillis();
            this.mRecords.put(name, String.valueOf(valueOf));
            return valueOf;
        }

        /**
         * Stores a caller-supplied time as text and returns this for chaining, and a null time is
         * stored as the text null.
         */
        public Scene Record(String name, Long time) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Scene) ipChange.ipc$dispatch("Record.(Ljava/lang/String;Ljava/lang/Long;)Lcom/taobao/alimama/utils/PerformMonitor$Scene;", new Object[]{this, name, time});
            }
            this.mRecords.put(name, String.valueOf(time));
            return this;
        }

        /**
         * Clears only the recent records, while the serial, first-time snapshot and interceptor
         * stay.
         */
        public void Reset() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("Reset.()V", new Object[]{this});
            } else {
                this.mRecords.clear();
            }
        }

        public Map<String, String> getFirstTimePerformPoints() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Map) ipChange.ipc$dispatch("getFirstTimePerformPoints.()Ljava/util/Map;", new Object[]{this});
            }
            return this.mFirstTimeRecords;
        }

        public Map<String, String> getRecentPerformPoints() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Map) ipChange.ipc$dispatch("getRecentPerformPoints.()Ljava/util/Map;", new Object[]{this});
            }
            // A read-only view over the live map, so later Record and Reset calls show through it.
            return Collections.unmodifiableMap(this.mRecords);
        }

        public void Commit() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("Commit.()V", new Object[]{this});
                return;
            }
            // For example, three commits give serials 1, 2 and 3, and only serial 1 snapshots
            // mRecords.
            int incrementAndGet = this.mSerial.incrementAndGet();
            if (incrementAndGet == 1) {
                // This is a read-only copy, so the first-time points keep this commit's records.
                this.mFirstTimeRecords = Collections.unmodifiableMap(new HashMap<String, String>(this.mRecords));
            }
            CommitInterceptor interceptor = this.mInterceptor;
            // An interceptor returning true suppresses the log for this commit, and it receives
            // the live records map rather than a copy.
            if (interceptor == null || !interceptor.onInterceptCommit(incrementAndGet, this.mRecords)) {
                UserTrackLogs.trackAdLog("perform_monitor", "scene=" + this.mName, "serial=" + incrementAndGet, SdkUtil.buildUTKvs(this.mRecords));
            }
        }
    }

    /**
     * Returning true takes over a commit, and the int passed in is that commit's serial.
     */
    interface CommitInterceptor {
        boolean onInterceptCommit(int i, Map<String, String> map);
    }
}
