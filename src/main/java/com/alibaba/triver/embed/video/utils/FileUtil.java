/*
 * Utility for media file locations. getSDPath finds the external storage root, makes sure a fixed
 * subfolder exists under it and returns that folder's path. getRandomFileName builds a timestamped
 * file name with a suffix the caller supplies. Both static methods read the shared $ipChange
 * field, and when it holds an IpChange they pass the call to ipc$dispatch with a signature string
 * and the arguments instead of running their own body.
 */
package com.alibaba.triver.embed.video.utils;

import android.content.Context;
import android.os.Environment;

import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理文件相关的工具类
 *
 */

public class FileUtil {
    public static transient volatile IpChange $ipChange;

    public static String MP4_FILE_SUFFIX = ".mp4";
    public static String AUDIO_FILE_SUFFIX = ".aac";
    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";

    //获得sd卡路径
    public static String getSDPath(Context context){
        IpChange ipChange1 = $ipChange;
        if (ipChange1 instanceof IpChange){
            return (String)ipChange1.ipc$dispatch("getSDPath.(Landroid/content/Context;)Ljava/lang/String;",new Object[]{context});
        }else {
            File sdDir;
            //判断sd卡是否存在
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState());

            // If external storage is not mounted, the user sees a toast and the caller gets null,
            // so every caller must null-check the result.
            if(sdCardExist){
                sdDir = Environment.getExternalStorageDirectory();//获取根目录
            }else{
                TriverToastUtils.showToast(context, "请查看您的SD卡是否存在! ");
                return null;
            }

            //追加路径
            File taobaoFile = new File(sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME);
            if(!taobaoFile.exists()) {
                // mkdir creates only this single level under the storage root, and its boolean
                // result is not checked.
                taobaoFile.mkdir();
            }
            return sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME;
        }
    }

    public static String getRandomFileName(String fileSuffix) {
        IpChange ipChange1 = $ipChange;
        if (ipChange1 instanceof IpChange){
            return (String)ipChange1.ipc$dispatch("getRandomFileName.(Ljava/lang/String;)Ljava/lang/String;", new Object[] {fileSuffix});
        } else {
            // The timestamp has one-second resolution, so a call at 14:05:09 with suffix ".mp4"
            // yields "TB_yyyyMMdd_140509.mp4", and two calls within the same second return the
            // same name.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            return "TB_" + formatter.format(new Date()) + fileSuffix;
        }
    }
}
