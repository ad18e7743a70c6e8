/*
 * Appends the toString text of an object, one line per call, to a file named APM_ONLINE inside a
 * package-named folder on external storage. write returns at once for null input or when
 * DynamicConstants.needFileLog is false. Otherwise it starts a new thread that runs the Runnable
 * built by task, so the file work stays off the caller's thread.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.os.Environment;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TempFileWriter {

    public static transient volatile IpChange $ipChange;

    public static void write(Object src) {
        IpChange ipChange = TempFileWriter.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("write.(Ljava/lang/Object;)V", new Object[]{src});
            return;
        }
        if (src == null) {
            return;
        }
        if (DynamicConstants.needFileLog) {
            // One new thread per call, so lines from concurrent calls land in the order the
            // threads take the lock, not in call order.
            new Thread(task(src)).start();
        }
    }

    private static Runnable task(final Object src) {
        IpChange ipChange = TempFileWriter.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Runnable) ipChange.ipc$dispatch("task.(Ljava/lang/Object;)Ljava/lang/Runnable;", new Object[]{src});
        }
        return new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                RandomAccessFile raf = null;
                // The package name from the Global context names the folder, so Global must
                // already hold a context when the thread runs.
                String packageName = Global.instance().context().getPackageName();

                try {
                    File root = Environment.getExternalStorageDirectory();
                    File appRoot = new File(root, packageName);
                    if (!appRoot.exists()) {
                        appRoot.mkdir();
                    }

                    File file = new File(appRoot, "/APM_ONLINE");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // append to the end of the log file
                    synchronized (TempFileWriter.class) {
                        raf = new RandomAccessFile(file, "rw");
                        raf.seek(raf.length());
                        // getBytes uses the platform default charset.
                        raf.write((src.toString() + "\n").getBytes());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        };
    }
}
