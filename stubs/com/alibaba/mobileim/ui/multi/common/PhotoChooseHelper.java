/* Stand-in for the older IM kit's photo album reader (outside SDK): the message kit's album reader (the copy the
 * program uses: pages of pictures and videos), one for the app, which also tells whether a path is one of the
 * album's videos. */
package com.alibaba.mobileim.ui.multi.common;

import com.taobao.message.uikit.media.query.bean.VideoItem;

public class PhotoChooseHelper extends com.taobao.message.uikit.media.query.PhotoChooseHelper {

    private static PhotoChooseHelper sHelper;

    public static synchronized PhotoChooseHelper getHelper() {
        if (sHelper == null) {
            sHelper = new PhotoChooseHelper();
        }
        return sHelper;
    }

    /** The album video at the path (its picture or video path), or null when the path is no video. */
    public VideoItem isVideoItem(String path) {
        if (path == null) {
            return null;
        }
        for (VideoItem item : getVideoItemList()) {
            if (path.equals(item.getImagePath()) || path.equals(item.getVideoPath())) {
                return item;
            }
        }
        return null;
    }
}
