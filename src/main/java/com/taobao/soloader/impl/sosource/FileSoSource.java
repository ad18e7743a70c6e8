/*
 * Wraps a library file on disk and tracks it with the inherited mSoStatus across UnPREPARE,
 * PREPARING, PREPARED, LOADED and FAILED. Subclasses override prepareSo to produce the target
 * file. loadLibrary starts preparation when none has begun, or waits briefly on a latch when
 * another thread is preparing, then loads the file with System.load. The waiting thread is woken
 * through mPrepareSoCallback, which preparing code calls when done, as CopyFileSoSource does.
 */
package com.taobao.soloader.impl.sosource;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FileSoSource extends SoSource {

    public File mTargetSoFile;
    /**
     * Volatile so a callback installed by a loading thread is seen by the thread running
     * prepareSo.
     */
    public volatile PrepareSoCallback mPrepareSoCallback;

    public FileSoSource() {
        super();
        mTargetSoFile = null;
    }

    public FileSoSource(File file) {
        super();
        mTargetSoFile = file;
    }

    public FileSoSource(String filePath) {
        super();
        mTargetSoFile = new File(filePath);
    }

    public void setTargetSoFile(File file) {
        mTargetSoFile = file;
    }

    @Override
    public String soName() {
        if (mTargetSoFile != null && mTargetSoFile.exists()) {
            return SoLoaderUtils.cutSoName(mTargetSoFile.getName());
        }
        return null;
    }

    @Override
    public void prepareSo() {
        // A missing file leaves the status unchanged rather than setting FAILED.
        if (mTargetSoFile != null && mTargetSoFile.exists()) {
            mSoStatus = SoStatus.PREPARED;
        }
    }

    @Override
    public SoLoaderConstants.SoLoaderError loadLibrary() {
        if (mSoStatus == SoStatus.UnPREPARE) {
            prepareSo();
        } else if (mSoStatus == SoStatus.PREPARING) {
            final CountDownLatch latch = new CountDownLatch(1);
            mPrepareSoCallback = new PrepareSoCallback() {
                @Override
                public void finish(boolean result) {
                    latch.countDown();
                }
            };
            // Rechecked after installing the callback: if preparation ended in between, the
            // callback would never fire and the thread would wait for the full timeout.
            if (mSoStatus == SoStatus.PREPARING) {
                try {
                    RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
                    // The wait is bounded, 100 ms without remote config; on timeout the status is
                    // still PREPARING and the call falls through to return SO_FILE_NOT_PREPARED.
                    long waitTime = remoteConfig != null ? remoteConfig.loadSoWaitTime() : 100L;
                    latch.await(waitTime, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ex) {
                    latch.countDown();
                    LogUtils.throwAble(ex);
                    Monitor.CommitError(SoLoaderConstants.WAIT_SO_READY_TIME_OUT, ex);
                }
            }
        }
        if (mSoStatus == SoStatus.PREPARED) {
            try {
                System.load(mTargetSoFile.getAbsolutePath());
            } catch (Throwable e) {
                mSoStatus = SoStatus.FAILED;
                SoLoaderConstants.SoLoaderError error = SoLoaderConstants.LOAD_SO_FAILED.copy();
                error.msg = SoLoaderUtils.getStackTrace(e);
                LogUtils.throwAble(e);
                Monitor.CommitError(error, e);
                return error;
            }
            mSoStatus = SoStatus.LOADED;
        }

        if (mSoStatus == SoStatus.LOADED) {
            return SoLoaderConstants.SUCCESS;
        }
        SoLoaderConstants.SoLoaderError error = SoLoaderConstants.SO_FILE_NOT_PREPARED.copy();
        error.msg = "So file not be prepared";
        return error;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Deletes the target through deleteDir, so whatever sits at that path is removed when the
        // source is destroyed.
        if (mTargetSoFile != null && mTargetSoFile.exists()) {
            SoLoaderUtils.deleteDir(mTargetSoFile);
        }
    }

    @Override
    public String soPath() {
        if (mTargetSoFile != null) {
            return mTargetSoFile.getAbsolutePath();
        }
        return null;
    }

    public interface PrepareSoCallback {
        void finish(boolean result);
    }
}
