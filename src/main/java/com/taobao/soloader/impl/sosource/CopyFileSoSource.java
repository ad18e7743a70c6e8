/*
 * Prepares a native library by copying a source file into the configured default target directory
 * under its own name, so the inherited loading code can load the copy; prepareSo runs the copy on
 * the calling thread and reports the outcome through the inherited callback.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.SoLoaderUtils;

import java.io.File;

/**
 * 将源so文件复制到默认的目标so目录
 */
public class CopyFileSoSource extends FileSoSource {
    private final File mSrcSoFile;
    public CopyFileSoSource(File soFile) {
        super();
        mSrcSoFile = soFile;
        // Without an existing source or a non-empty directory setting the target stays null, which
        // sends prepareSo to its FAILED branch.
        if (mSrcSoFile != null && mSrcSoFile.exists()) {
            String defaultTargetSoDir = ConfigManager.getInstance().getDefaultTargetSoDir();
            if (!TextUtils.isEmpty(defaultTargetSoDir)) {
                setTargetSoFile(new File(defaultTargetSoDir, mSrcSoFile.getName()));
            }
        }
    }

    public void prepareSo() {
        if (mSoStatus == SoStatus.PREPARING) {
            return;
        }
        mSoStatus = SoStatus.PREPARING;
        if (mSrcSoFile != null && mSrcSoFile.exists() && mTargetSoFile != null) {
            if(!ConfigManager.getInstance().use_remote_config()) {
                try {
                    SoLoaderUtils.copyFileWithException(mSrcSoFile, mTargetSoFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success is judged by the target existing, so with remote config on, or after a
            // failed copy, an already present file still counts as prepared.
            if(mTargetSoFile.exists()){
                mSoStatus = SoStatus.PREPARED;
                if(mPrepareSoCallback!=null){
                    mPrepareSoCallback.finish(true);
                }
            }
            else{
                mSoStatus = SoStatus.FAILED;
                if(mPrepareSoCallback != null){
                    mPrepareSoCallback.finish(false);
                }
            }
        }
        else {
            mSoStatus = SoStatus.FAILED;
            mSoStatus.msg = "src so file is not exist";
            if(mPrepareSoCallback != null){
                mPrepareSoCallback.finish(false);
            }
        }
    }

}
