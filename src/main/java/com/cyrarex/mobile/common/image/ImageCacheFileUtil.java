/*
 * Chooses where an image cache file lives and how many bytes it may use. getCacheFileParameters
 * tries the external cache directory when storage is mounted. Otherwise it falls back to the app's
 * internal cache directory with half the rate and half the floor, and it returns null when both
 * attempts fail or throw. calculateCacheFileParameters turns a directory's total volume size into
 * that budget.
 */
package com.cyrarex.mobile.common.image;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import in.srain.cube.file.FileUtil;

import java.io.File;

public class ImageCacheFileUtil {
    private static final String TAG = ImageCacheFileUtil.class.getSimpleName();
    
    public static class CacheFileParameters {
        public String path;
        
        public long size;
        
        public CacheFileParameters(String path, long size) {
            this.path = path;
            this.size = size;
        }
    }
    
    public static CacheFileParameters getCacheFileParameters(Context context, 
            String filename, int partRate, long minMBType) {

        // Any exception on the external path is only logged, so control falls through to the
        // internal directory.
        try {
            String state = Environment.getExternalStorageState();
            if(Environment.MEDIA_MOUNTED.equals(state)) {
                File dir = FileUtil.getExternalCacheDir(context); // /mnt/sdcard/Android/data/packageName/cache/filename
                return ImageCacheFileUtil.calculateCacheFileParameters(
                        dir, filename, partRate, minMBType);   // rate of the sdcard
            }
        } catch (Exception e) {
            Log.e(TAG, "get external cache dir error", e);
        }
            
        try {
            if(context.getCacheDir() != null) {
                File dir = context.getCacheDir(); // /data/data/packageName/cache/filename
                return ImageCacheFileUtil.calculateCacheFileParameters( 
                            dir, filename, partRate / 2, minMBType / 2);    // half the rate of the sdcard
            }
        } catch (Exception e) {
            Log.e(TAG, "get internal cache dir error", e);
        }

        // Null means neither directory could be used, and callers must handle it.
        return null;
    }
    
    private static CacheFileParameters calculateCacheFileParameters( 
            File dir, String filename, int partRate, long minMBType) {

        StatFs fs = new StatFs(dir.getPath());
        
        long size = 0;
        // API 18 added the long getters. Before that, the int block size is widened to long before
        // multiplying, so a large volume cannot overflow int.
        if (Build.VERSION.SDK_INT >= 18) {
            size = fs.getBlockSizeLong() * fs.getBlockCountLong();
        } else {
            size = (long)fs.getBlockSize() * fs.getBlockCount();
        }
        
        // partRate counts 1024ths of the volume: 8,589,934,592 bytes with partRate 10 gives
        // 83,886,080. minMBType is then applied as a floor in the same unit as this result.
        size = partRate * size / 1024;
        if(size < minMBType) {
            size = minMBType;
        }
        
        String path = dir + File.separator + filename;
        
        Log.i(TAG, "cache file parameters - size: " + size + " path: " + path);
        
        return new CacheFileParameters(path, size);
    }
}
