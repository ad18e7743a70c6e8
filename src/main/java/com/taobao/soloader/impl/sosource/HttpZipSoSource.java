/*
 * Downloads a zip of libraries described by one patch object, unpacks it and exposes, through
 * getSoList, one FileSoSource per entry that matches this device's CPU type and the app version.
 * The list of unpacked entries is saved as JSON in the remote config under the patch version, and
 * the constructor reads it back. prepareSo first rebuilds the child sources from those saved
 * entries and downloads again only when a saved entry fails its file check or nothing is saved.
 * Nothing is loaded here: soName, soPath and loadLibrary return null, so callers load the
 * children.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.PatchObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HttpZipSoSource extends SoSource {
    private final PatchObject mPatchObject;
    private final List<FileSoSource> mSoSourceList = new ArrayList<FileSoSource>();
    private final List<PatchObject> mSavedObject = new ArrayList<PatchObject>();

    public HttpZipSoSource(PatchObject patchObject) {
        super();
        mPatchObject = patchObject;
        if(SoLoaderUtils.patchObjectValid(patchObject)) {
            String targetZipDownloadDir = ConfigManager.getInstance().getTargetZipDownloadDir(mPatchObject.baseVersion, mPatchObject.patchVersion);
            if(!TextUtils.isEmpty(targetZipDownloadDir)){
                // The zip is placed as <patchVersion>.zip in a directory chosen by base and patch
                // version, e.g. patch version 7 gives 7.zip.
                mPatchObject.patchFilePath = new File(targetZipDownloadDir, mPatchObject.patchVersion + ".zip").getAbsolutePath();
                readSavedConfigIfHas();
            }
        }
    }

    /**
     * True only if every saved entry passes the file check; entries added before a failing one
     * are removed from the list.
     */
    private boolean checkSavedConfigIfHas(){
        // With nothing saved, such as on first run, the caller falls through to downloading.
        if(mSavedObject.isEmpty()){
            return false;
        }
        for(int i = 0; i < mSavedObject.size();i++){
            PatchObject object = mSavedObject.get(i);
            if(SoLoaderUtils.PatchObjectFileCheck(object) != SoLoaderConstants.SUCCESS){
                LogUtils.log_test("zip soSource is not same with local config");
                mSoSourceList.clear();
                return false;
            }
            // Entries that pass can still be skipped by addToSourceList, so true may come with an
            // empty source list.
            addToSourceList(object);
        }
        return true;
    }

    private void readSavedConfigIfHas(){
        try {
            RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
            String  configKey = getConfigKey();
            if (remoteConfig == null || TextUtils.isEmpty(configKey)) {
                return;
            }
            String value = remoteConfig.savedValue(configKey, "");
            if (TextUtils.isEmpty(value)) {
                LogUtils.log_test("read config is null");
                return;
            }
            // A parse failure is caught below; entries added before it remain in mSavedObject and
            // are checked by prepareSo like the rest.
            JSONArray jsonArray = JSON.parseArray(value);
            for (int i = 0; i < jsonArray.size(); i++) {
                PatchObject object = jsonArray.getObject(i, PatchObject.class);
                mSavedObject.add(object);
            }
        }
        catch (Throwable e){
            LogUtils.throwAble(e);
        }
    }

    public List<FileSoSource> getSoList(){
        return mSoSourceList;
    }

    private void getSo(){
        try {
            // A failed download marks the source FAILED.
            if(SoLoaderUtils.downloadPatchObject(mPatchObject) != SoLoaderConstants.SUCCESS){
                mSoStatus = SoStatus.FAILED;
                mSoStatus.msg = "zip download failed";
                return;
            }
            if(SoLoaderUtils.PatchObjectFileCheck(mPatchObject) == SoLoaderConstants.SUCCESS){
                List<PatchObject> list = SoLoaderUtils.unzipPatchObject(mPatchObject);
                if(list != null && !list.isEmpty()){
                    mSavedObject.clear();
                    for(PatchObject object : list){
                        // Each entry inherits the parent's versions and URL, so addToSourceList's
                        // version filter and later reads of the saved config see them.
                        object.baseVersion = mPatchObject.baseVersion;
                        object.patchVersion = mPatchObject.patchVersion;
                        object.downloadUrl = mPatchObject.downloadUrl;
                        addToSourceList(object);
                        mSavedObject.add(object);
                    }
                }
                String configKey = getConfigKey();
                RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
                if(!TextUtils.isEmpty(configKey) && remoteConfig != null){
                    // Saves the unpacked entries, including those filtered out by CPU or version,
                    // under the patch version key for the next constructor to read.
                    remoteConfig.save(configKey, JSON.toJSONString(mSavedObject));
                }
                Monitor.CommitUpdateSucceed(mPatchObject.patchVersion);
            }
            else{
                mSoStatus = SoStatus.FAILED;
                mSoStatus.msg = "zip file check failed";
            }
        }
        catch (Throwable e){
            mSoStatus = SoStatus.FAILED;
            mSoStatus.msg = SoLoaderUtils.getStackTrace(e);
            e.printStackTrace();
        }
    }

    private void addToSourceList(PatchObject patchObject){
        if(patchObject == null){
            return;
        }
        // Entries for another CPU type, or built against a different app version, get no child
        // source.
        if(!TextUtils.equals(patchObject.cpuType, SoLoaderUtils.cpuType())){
            return;
        }
        if(!TextUtils.equals(patchObject.baseVersion, ConfigManager.getInstance().getAppVersion())){
            LogUtils.log_test(patchObject.name + " version is " + patchObject.baseVersion + " appversion is " + ConfigManager.getInstance().getAppVersion());
            return;
        }
        // Each child points at the entry's unpacked file path and carries the patch version.
        FileSoSource fileSoSource = new FileSoSource(patchObject.patchFilePath);
        fileSoSource.setPatchVersion(patchObject.patchVersion);
        mSoSourceList.add(fileSoSource);
    }

    @Override
    public void prepareSo() {
        if(!SoLoaderUtils.patchObjectValid(mPatchObject)){
            return;
        }
        // Compares the numeric status field, so any status whose number is at least PREPARING's
        // makes repeat calls return at once.
        if(mSoStatus.status >= SoStatus.PREPARING.status){
            return;
        }
        mSoStatus = SoStatus.PREPARING;
        if(checkSavedConfigIfHas()){
            mSoStatus = SoStatus.PREPARED;
        }
        else{
            getSo();
            // Set to PREPARED unless getSo marked the source FAILED.
            if(mSoStatus != SoStatus.FAILED){
                mSoStatus = SoStatus.PREPARED;
            }
        }
    }

    private String getConfigKey(){
        if(SoLoaderUtils.patchObjectValid(mPatchObject)){
           // Keying by patch version keeps the saved lists of different patches apart.
           return mPatchObject.patchVersion;
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroying each child deletes its unpacked file when it exists, through
        // FileSoSource.destroy.
        if(!mSoSourceList.isEmpty()){
            for (SoSource soSource : mSoSourceList){
                soSource.destroy();
            }
        }
    }

    @Override
    public String soName() {
        return null;
    }

    @Override
    public String soPath() {
        return null;
    }

    @Override
    public SoLoaderConstants.SoLoaderError loadLibrary() {
        return null;
    }
}
