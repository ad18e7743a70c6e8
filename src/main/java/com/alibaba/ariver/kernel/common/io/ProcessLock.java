/*
 * Turns a file lock into a lock between processes: tryLock opens the lock file and asks for a
 * non-blocking lock, keeping file, channel and lock in fields until unlock releases the lock and
 * closes both. One instance guards one name and is used as tryLock, then unlock.
 */
package com.alibaba.ariver.kernel.common.io;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * A lock shared by the app's processes: a lock on the file &lt;name&gt;.lock in the app's files.
 * tryLock gives the held lock, or null when another holder has it.
 */
public class ProcessLock {
    private static final String TAG = "AriverKernel:ProcessLock";

    private final String mName;
    private RandomAccessFile mFile;
    private FileChannel mChannel;
    private FileLock mLock;

    public ProcessLock(String name) {
        mName = name;
    }

    private File lockFile() {
        // The directory is made on demand; if that fails, opening the file throws and tryLock
        // gives null.
        File dir = new File(RVProxy.get(RVEnvironmentService.class).getApplicationContext().getFilesDir(), "process_locks");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, mName + ".lock");
    }

    public synchronized ProcessLock tryLock() {
        try {
            mFile = new RandomAccessFile(lockFile(), "rw");
            mChannel = mFile.getChannel();
            // Does not wait: it gives null when another process holds the lock, and throws
            // OverlappingFileLockException when this process already holds it.
            mLock = mChannel.tryLock();
            if (mLock != null) {
                return this;
            }
        } catch (IOException | OverlappingFileLockException e) {
            RVLogger.w(TAG, "tryLock " + mName + ": " + e);
        }
        // Reached on every failure, so no file handle is kept open when the lock was not taken.
        close();
        return null;
    }

    public synchronized void unlock() {
        if (mLock != null) {
            try {
                mLock.release();
            } catch (IOException e) {
                RVLogger.w(TAG, "unlock " + mName + ": " + e);
            }
            // Cleared so a second unlock skips release and only closes.
            mLock = null;
        }
        close();
    }

    private void close() {
        try {
            if (mChannel != null) {
                mChannel.close();
            }
            if (mFile != null) {
                mFile.close();
            }
        } catch (IOException ignored) {
        }
        mChannel = null;
        mFile = null;
    }
}
