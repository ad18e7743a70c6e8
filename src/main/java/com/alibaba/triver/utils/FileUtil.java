/*
 * Supplies media-file locations on external storage. getSDPath makes sure a media subdirectory
 * exists under the external storage root and returns its path, or toasts and returns null when
 * storage is not mounted. getRandomFileName builds timestamp-based names to place there, using the
 * audio or video suffix constants.
 */
package com.alibaba.triver.utils;

import android.content.Context;
import android.os.Environment;

import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.taobao.etao.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";
    public static String AUDIO_FILE_SUFFIX = ".aac";
    public static String MP4_FILE_SUFFIX = ".mp4";


    /**
     * 1.获取SD卡的根目录路径
     * 2.先判断 SD卡的读写状态：Environment.getExternalStorageState()
     */
    public static String getSDPath(Context context) {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());   //判断sd卡是否存在

        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            // mkdir creates only this one level under the existing root. The returned path ends
            // with a slash, so a file name can be appended directly.
            File file = new File(sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME);
            if (!file.exists()) {
                file.mkdir();
            }
            return sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME;
        } else {
            // When storage is not mounted the caller gets null and the user sees a localized
            // toast; context is used only for this message.
            TriverToastUtils.showToast(context, InternationalUtil.getString(context, R.string.am8));
            return null;
        }
    }

    /**
     * 根据系统时间来生成文件名
     *
     * @param fileSuffix .aac  .mp4
     */
    public static String getRandomFileName(String fileSuffix) {
        // Names take the form "TB_yyyyMMdd_HHmmss" plus the suffix, in the default locale and time
        // zone. With one-second resolution, two calls within the same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentTime = dateFormat.format(new Date());

        StringBuilder builder = new StringBuilder();
        builder.append("TB_");
        builder.append(currentTime);
        builder.append(fileSuffix);
        return builder.toString();
    }

}
