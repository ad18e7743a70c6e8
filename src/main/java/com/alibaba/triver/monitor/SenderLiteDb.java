/*
 * Keeps a newline-separated log in a single file under the app cache directory. insert appends one
 * line while the file is below a size cap, select reads every line back, and delete removes the
 * file. Each read or write first makes sure a regular file exists at that path.
 */
package com.alibaba.triver.monitor;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class SenderLiteDb implements ILiteDb {

    /**
     * When this hook is set, each method forwards its name-and-signature string and arguments to
     * it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private final File file;
    private static final String FILE_NAME = "triver.db";
    /**
     * Size cap in bytes: 0x400000 is 4,194,304.
     */
    private static final long KB_4 = 0x400000;

    public SenderLiteDb() {
        this.file = new File(RVProxy.get(RVEnvironmentService.class).getApplicationContext().getCacheDir() + "/" + FILE_NAME);
    }

    public void insert(String log) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insert.(Ljava/lang/String;)V", new Object[]{this, log});
            return;
        }
        try {
            createSafeFile();
            // Once the file reaches the cap, the entry is dropped without notice. The check runs
            // before writing, so one append can push the file past the cap.
            if (file.length() < KB_4) {
                FileWriter writer = null;
                try {
                    writer = new FileWriter(file, true);
                    // An entry that contains newlines reads back in select as several separate
                    // lines.
                    writer.append(log).append("\n");
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    public List<String> select() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<String>) ipChange.ipc$dispatch("select.()Ljava/util/List;", new Object[]{this});
        }
        try {
            createSafeFile();
            // An empty file yields null rather than an empty list, and read errors below also
            // return null.
            if (file.length() <= 0) {
                return null;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                List<String> log = new ArrayList<>();
                String line;
                while ((line = reader.readLine()) != null) {
                    log.add(line);
                }
                return log;
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void delete() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("delete.()V", new Object[]{this});
            return;
        }
        if (file.exists()) {
            file.delete();
        }
    }

    private void createSafeFile() throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createSafeFile.()V", new Object[]{this});
            return;
        }
        if (!file.exists()) {
            file.createNewFile();
        } else if (file.isDirectory()) {
            file.delete();
            file.createNewFile();
        }
    }
}
