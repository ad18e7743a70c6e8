/*
 * Reports the current process's total PSS memory in megabytes as a string, queried through
 * ActivityManager.getProcessMemoryInfo; a failure along the way yields 0.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MemoryCollector {
    public final static String TAG = "AriverTraceDebug:" + MemoryCollector.class.getSimpleName();

    private Context mContext;

    public MemoryCollector(Context context){
        this.mContext = context;
    }

    /**
     * Synchronized so concurrent callers query one at a time; a thrown error is logged and
     * reported as "0", the same value a failed lookup gives.
     */
    public synchronized String getLiteProcessMemory() {
        try {
            // 单位MB
            return String.valueOf(collectMemory());
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        return "0";
    }

    /**
     * getTotalPss reports kilobytes, so integer division by 1024 gives whole megabytes: 153600 KB
     * becomes 150, and anything under 1024 KB becomes 0.
     */
    private int collectMemory() {
        try {
            int pid = android.os.Process.myPid(); //获取当前进程的ID
            //得到某个进程的信息
            return getPidMemorySize(pid) / 1024; //当前分配的总内存占用（Pss Total）
        } catch (Throwable t) {
            RVLogger.e(TAG,"IOException: " + t.getMessage());
        }
        return 0;
    }

    /**
     * 根据进程ID获取总内存
     * @param pid 进程ID
     * @return 该进程的内存
     */
    private int getPidMemorySize(int pid) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the memory is reported as 0 instead of failing.
        if (am != null) {
            int[] myMempid = new int[]{pid};
            //获取该pid的内存快照 （可通过进程ID获得一个或多个进程的内存信息）
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(myMempid);
            int SHARED = memInfo[0].getTotalSharedDirty(); //获取进程占用的共享内存
            int PRIVATE = memInfo[0].getTotalPss(); //获取进程占用的总PSS内存(dalvik+native+other)
            return PRIVATE;
        }
        return 0;
    }

}
