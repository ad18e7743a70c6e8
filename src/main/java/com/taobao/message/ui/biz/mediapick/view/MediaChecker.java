/*
 * Validates a picked image or video before use, showing a toast and returning false when its file
 * is missing or empty, or larger than the byte limit for its type. On Android Q the existence
 * check is skipped, and sizes come from the size recorded on the item rather than from the file;
 * otherwise the file at the item's path is inspected. Type 1 items are treated as VideoItem, and
 * type 0 items as images.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;

import com.taobao.etao.R;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.ui.biz.mediapick.view.util.SizeFormatUtil;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

public class MediaChecker {

    private long maxImageSize;
    private long maxVideoSize;

    public MediaChecker(long maxImageSize, long maxVideoSize) {
        this.maxImageSize = maxImageSize;
        this.maxVideoSize = maxVideoSize;
    }

    public boolean check(Context context, ImageItem imageItem) {
        if (!checkIfFileExist(imageItem)) {
            TBToast.makeText(context, context.getString(R.string.vu))
                           .show();
            return false;
        } else {
            // Existence has passed at this point, so only the limits remain; each toast ends with
            // the limit formatted by SizeFormatUtil.
            if (checkMaxSizeIfVideo(imageItem)) {
                TBToast.makeText(context, context.getString(R.string.aoi) + SizeFormatUtil
                    .bytes2KOrM(maxVideoSize)).show();
                return false;
            } else if (checkMaxSizeIfImage(imageItem)) {
                TBToast.makeText(context, context.getString(R.string.alimp_face_size_limit)
                        + SizeFormatUtil
                    .bytes2KOrM(maxImageSize)).show();
                return false;
            } else {
                return true;
            }
        }
    }

    private boolean checkIfFileExist(ImageItem imageItem) {
        if(AmpUtil.isAndroidQ()){
            return true;
        }
        // A type 1 item is cast to VideoItem and checked by its video path, while any other type
        // uses the image path; a zero-length file counts as missing.
        if (imageItem.getType() == 1) {
            File file = new File(((VideoItem)imageItem).getVideoPath());
            if (file.exists() && file.length() > 0) {
                return true;
            }
        } else {
            File f = new File(imageItem.getImagePath());
            if (f.exists() && f.length() > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean checkMaxSizeIfVideo(ImageItem item) {
        // 1: 视频
        if (item.getType()
            != 1) {
            return false;
        }
        if(AmpUtil.isAndroidQ()){
            return ((VideoItem)item).getSize() > maxVideoSize;
        }
        File file = new File(((VideoItem)item).getVideoPath());
        // A file that is gone by this point is reported as over the limit, so the item is still
        // rejected.
        if (!file.exists()) {
            return true;
        }
        if (file.exists() && file.length() > maxVideoSize) {
            return true;
        }
        return false;
    }

    private boolean checkMaxSizeIfImage(ImageItem item) {
        // 0: 图片
        if (item.getType() != 0) {
            return false;
        }
        if(AmpUtil.isAndroidQ()){
            return item.size > maxImageSize;
        }
        File file = new File(item.getImagePath());
        if (!file.exists()) {
            return true;
        }
        if (file.exists() && file.length() > maxImageSize) {
            return true;
        }
        return false;
    }
}
