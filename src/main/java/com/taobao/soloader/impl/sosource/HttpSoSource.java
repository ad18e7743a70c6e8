/*
 * Downloads a library named by a patch object into the default target directory and verifies it
 * against that patch object before it may be loaded. The constructor places the file in the
 * directory only when its resolved path stays within it. prepareSo reuses a file that already
 * passes the check, and otherwise deletes it and downloads on the calling thread. soPath withholds
 * the path until the file checks out.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.object.PatchObject;

import java.io.File;
import java.io.IOException;

/**
 * 远端下载so文件
 */
public class HttpSoSource extends FileSoSource {

    public File mSoFile = null;
    public PatchObject mPatchObject = null;

    public HttpSoSource(PatchObject patchObject) {
        super();
        mPatchObject = patchObject;
        if (mPatchObject != null && !TextUtils.isEmpty(mPatchObject.downloadUrl)) {
            String defaultTargetSoDir = ConfigManager.getInstance().getDefaultTargetSoDir();
            if(!TextUtils.isEmpty(defaultTargetSoDir)) {
                File soFile = new File(defaultTargetSoDir, mPatchObject.name);
                // Keeps a patch name from leaving the directory: with dir /data/so and name
                // ../x.so the canonical path /data/x.so lacks the prefix /data/so/, so mSoFile
                // stays null and prepareSo fails.
                if (isInsideDir(new File(defaultTargetSoDir), soFile)) {
                    mSoFile = soFile;
                    setTargetSoFile(mSoFile);
                }
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a sibling such as /data/so2/x.so from matching
            // /data/so, and rejects a name that resolves to the directory itself.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public File getSoFile() {
        return mSoFile;
    }

    public PatchObject getSoObject(){
        return mPatchObject;
    }

    @Override
    public String soPath() {
        if(SoLoaderConstants.SUCCESS == SoLoaderUtils.PatchObjectFileCheck(mPatchObject, mSoFile)) {
            return mSoFile.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void prepareSo() {
        // A null patch object returns without touching the status, so it keeps its prior value.
        if (mPatchObject == null) {
            return;
        }
        if (mSoStatus == SoStatus.PREPARING) {
            return;
        }
        mSoStatus = SoStatus.PREPARING;
        if (TextUtils.isEmpty(mPatchObject.downloadUrl)) {
            mSoStatus = SoStatus.FAILED;
            return;
        }
        if (mSoFile == null) {
            mSoStatus = SoStatus.FAILED;
            mSoStatus.msg = "";
            return;
        }

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    SoLoaderUtils.downloadToFile(mPatchObject.downloadUrl, mSoFile);
                    // Status becomes PREPARED only when the downloaded file passes the same check
                    // soPath uses.
                    if(SoLoaderUtils.PatchObjectFileCheck(mPatchObject, mSoFile) == SoLoaderConstants.SUCCESS){
                        mSoStatus = SoStatus.PREPARED;
                    } else {
                        mSoStatus = SoStatus.FAILED;
                    }
                } catch (Exception e) {
                    mSoStatus = SoStatus.FAILED;
                    mSoStatus.msg = SoLoaderUtils.getStackTrace(e);
                    e.printStackTrace();
                }
            }
        };

        if(SoLoaderUtils.PatchObjectFileCheck(mPatchObject, mSoFile) == SoLoaderConstants.SUCCESS){
            mSoStatus = SoStatus.PREPARED;
        }
        else {
            SoLoaderUtils.deleteDir(mSoFile);
            mRunnable.run();
        }
    }

}
