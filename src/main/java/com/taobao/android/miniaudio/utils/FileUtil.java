/*
 * Builds file-system locations for saved media: getSDPath returns the media directory under the
 * external storage root, creating it if needed, and getRandomFileName builds a time-stamped name
 * that callers append to that path. Both methods run their own bodies only when no IpChange is
 * installed in $ipChange.
 */
package com.taobao.android.miniaudio.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
    /**
     * When this holds an IpChange, every method forwards its call to ipc$dispatch and returns that
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Slashes on both ends let it sit between the storage root and a file name with plain string
     * concatenation.
     */
    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";

    public static String AUDIO_FILE_SUFFIX = ".aac";
    public static String MP4_FILE_SUFFIX = ".mp4";

    // 获取SD卡上的媒体目录，不存在则创建
    public static String getSDPath(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (String) ipChange.ipc$dispatch("getSDPath.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        File sdDir = null;
        // Any state other than mounted is treated as no card, including read-only media.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (!sdCardExist) {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            // Callers must handle null here; the toast is the only signal to the user.
            return null;
        }
        sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        File filedir = new File(sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME);
        if (!filedir.exists()) {
            filedir.mkdir();
        }
        // The path ends in a slash, so a name from getRandomFileName can be appended directly; it
        // is returned even if mkdir failed.
        return sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME;
    }


    /**
     * 按当前时间生成文件名
     *
     * @param file_suffix 文件后缀
     * @return 文件名
     */
    public static String getRandomFileName(String file_suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (String) ipChange.ipc$dispatch("getRandomFileName.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{file_suffix});
        // A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String time = simpleDateFormat.format(date);
        String pre = "TB_";
        // With ".aac" the result is "TB_", then a 15-character yyyyMMdd_HHmmss stamp, then ".aac";
        // two calls in the same second give the same name.
        String file = pre + time + file_suffix;
        return file;
    }

}
