/*
 * Saves and restores one ad bundle per namespace in internal storage. write stores the bundle as
 * JSON, clears the namespace's image folder, and can then save each ad's bitmap. load reads the
 * JSON back, checks the ads with CpmAdHelper and attaches each bitmap from the folder named by the
 * ad's map key. Both use the same path rules and the same hashed file name, so load finds images
 * only while the ad key and image URL are unchanged. Results and failures are reported to
 * AppMonitor and user-track logs, and any Throwable ends as null or false rather than reaching the
 * caller.
 */
package com.taobao.alimama.cpm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.io.InternalStorageHelper;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Stores one ad bundle per namespace. The bundle is kept as JSON in telnenor/munion_<namespace>,
 * and each ad's image in telnenor/content_<namespace>/<ad key>/.
 */
public class AdLocalCache {
    public static transient volatile IpChange $ipChange;

    /**
     * Parent folder of both the JSON file and the namespace's image folder.
     */
    private static final String CACHE_DIR = "telnenor";

    private String mCacheImageBaseDir;
    private String mCacheFileName;

    /**
     * 设置缓存的命名空间
     *
     * @param namespace 命名空间
     */
    public AdLocalCache(@NonNull String namespace) {
        // The namespace is put into both paths as given, so two instances with the same namespace
        // read and write the same files.
        mCacheImageBaseDir = CACHE_DIR + File.separator + String.format("content_%s", namespace);
        mCacheFileName = String.format("munion_%s", namespace);
    }

    /**
     * The MD5 of the image URL, so the same URL always maps to the same file name. Returns null
     * when the ad has no image URL.
     */
    private String getHashedImageFilename(CpmAdvertise ad) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getHashedImageFilename.(Lcom/taobao/alimama/cpm/CpmAdvertise;)Ljava/lang/String;", new Object[]{this, ad});
        }
        if (TextUtils.isEmpty(ad.imageUrl)) {
            return null;
        }
        return SdkUtil.md5(ad.imageUrl);
    }

    /**
     * 加载本地缓存数据
     *
     * @param context Android Context类实例，用于获取cache目录
     * @return 成功则返回广告结果, 否则返回null
     */
    public CpmAdvertiseBundle load(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (CpmAdvertiseBundle) ipChange.ipc$dispatch("load.(Landroid/content/Context;)Lcom/taobao/alimama/cpm/CpmAdvertiseBundle;", new Object[]{this, context});
        }
        String content = null;
        try {
            // Counts the ads whose bitmap was found, and is reported in the success alarm.
            int bitmapCount = 0;
            long startLoad = System.currentTimeMillis();
            content = InternalStorageHelper.loadFile(context, CACHE_DIR, mCacheFileName);
            // A missing or empty file is reported as the failure "no_data" and returns null
            // without parsing.
            if (TextUtils.isEmpty(content)) {
                AppMonitor.Alarm.commitFail("Munion", "new_load_cpm_data", "0", "no_data");
                return null;
            }
            // A parse error or a null bundle or map throws at this point or on the next line. The
            // catch below logs it and the method returns null.
            CpmAdvertiseBundle cpmData = JSON.parseObject(content, CpmAdvertiseBundle.class);
            // When validation fails, no bitmaps are loaded and the raw JSON is logged with the
            // failure.
            if (CpmAdHelper.isCpmAdsValid(cpmData.advertises.values(), false)) {
                for (Map.Entry<String, CpmAdvertise> entry : cpmData.advertises.entrySet()) {
                    String imageCacheDir = mCacheImageBaseDir + File.separator + entry.getKey();
                    // The bitmap field is set even when nothing is found, so an ad whose image is
                    // missing ends up with a null bitmap.
                    entry.getValue().bitmap = InternalStorageHelper
                            .loadBitmap(context, imageCacheDir, getHashedImageFilename(entry.getValue()));
                    if (entry.getValue().bitmap != null) {
                        bitmapCount++;
                    }
                }
                TaoLog.Logd("TelnenorSdk", "Load local cache using time " + (System.currentTimeMillis() - startLoad) + " ms");
                AppMonitor.Alarm.commitSuccess("Munion", "new_load_cpm_data", "bitmap_count=" + bitmapCount);
                return cpmData;
            } else {
                UserTrackLogs.trackCustomLog("new_load_cpm_data_fail", "ex=DataException,data=" + content);
                return null;
            }
        } catch (Throwable e) {
            // The log records the exception class, its message, the cache file name and key-value
            // pairs that SdkUtil.buildUTKvs builds from the exception.
            UserTrackLogs.trackCustomLog("new_load_cpm_data_fail", String.format(Locale.US,
                    "ex=%s,msg=%s,ns=%s,%s", e.getClass().getSimpleName(), e.getMessage(),
                    mCacheFileName, SdkUtil.buildUTKvs(e, 0, 5)));
        }
        return null;
    }

    /**
     * 写数据至cache以及图片目录中
     *
     * @param context     Android Context类实例，用于获取cache目录
     * @param cpmData     待写入的数据
     * @param saveImages  是否同时写入图片
     * @return 是否写入成功
     */
    public boolean write(Context context, CpmAdvertiseBundle cpmData, boolean saveImages) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("write.(Landroid/content/Context;Lcom/taobao/alimama/cpm/CpmAdvertiseBundle;Z)Z", new Object[]{this, context, cpmData, new Boolean(saveImages)});
        }
        try {
            long startWrite = System.currentTimeMillis();
            // ret gathers each step with &=, which always evaluates its right side. A failed step
            // makes the result false, but the later steps still run.
            boolean ret = InternalStorageHelper.saveFile(context, JSON.toJSONString(cpmData), CACHE_DIR, mCacheFileName);
            // 删除所有图片
            ret &= InternalStorageHelper.delete(context, mCacheImageBaseDir, null);
            // The image folder was just cleared, so with saveImages false the cache keeps only the
            // JSON, and a later load attaches null bitmaps.
            if (saveImages) {
                for (Map.Entry<String, CpmAdvertise> entry : cpmData.advertises.entrySet()) {
                    // Each ad's folder is named by its map key, which is the same path that load
                    // reads from.
                    String imageCacheDir = mCacheImageBaseDir + File.separator + entry.getKey();
                    ret &= InternalStorageHelper.saveBitmap(context, entry.getValue().bitmap,
                            imageCacheDir, getHashedImageFilename(entry.getValue()));
                }
            }
            // Posted as a success alarm even when ret is false, and the outcome is carried in the
            // "ret=" argument.
            AppMonitor.Alarm.commitSuccess("Munion", "new_write_cpm_data", "ret=" + ret);
            TaoLog.Logd("TelnenorSdk", "Write local cache using time " + (System.currentTimeMillis() - startWrite) + " ms");
            return ret;
        } catch (Throwable e) {
            UserTrackLogs.trackCustomLog("new_write_cpm_data_fail", String.format(Locale.US,
                    "ex=%s,msg=%s,ns=%s,%s", e.getClass().getSimpleName(), e.getMessage(),
                    mCacheFileName, SdkUtil.buildUTKvs(e, 0, 5)));
            return false;
        }
    }
}
