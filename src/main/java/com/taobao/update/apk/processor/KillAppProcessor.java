/*
 * On a forced update, schedules the app's own exit: one second later, on the main thread, it kills
 * child processes through UpdateUtils, logs the pid and kills the current process; otherwise
 * nothing happens.
 */
package com.taobao.update.apk.processor;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.framework.Processor;
import com.taobao.update.utils.UpdateUtils;

public class KillAppProcessor implements Processor<ApkUpdateContext> {
    /**
     * When set, execute passes its signature string and arguments to this object's ipc$dispatch
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void execute(final ApkUpdateContext taskInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("execute.(Lcom/taobao/update/apk/ApkUpdateContext;)V", new Object[]{this, taskInfo});
        } else if (taskInfo.isForceUpdate()) {
            // After a short delay, kill child processes and then this process
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // Children go first, since nothing after killProcess runs once this process
                    // ends.
                    UpdateUtils.killChildProcesses(taskInfo.context);
                    int pid = Process.myPid();
                    Log.d("Updater", "atlas killprocess:" + pid);
                    Process.killProcess(pid);
                }
            }, 1000L);
        }
    }
}
