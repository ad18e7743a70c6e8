/* Stand-in for the video feed SDK's set of contents shown in the feed (outside SDK): the current
 * content's detail, with its raw JSON. Types the feed plays: "video" and "image". */
package com.taobao.fscrmid.datamodel;

import com.alibaba.fastjson.JSONObject;

public class MediaSetData {

    private final MediaDetail mCurrent;

    public MediaSetData(MediaContentDetailData detail, JSONObject json) {
        mCurrent = new MediaDetail(detail, json);
    }

    /** 0 video, 1 image, -1 a type the feed cannot show (or no detail). */
    public static int getMediaType(MediaContentDetailData detail) {
        if (detail == null || detail.type == null) {
            return -1;
        }
        switch (detail.type) {
            case "video":
                return 0;
            case "image":
                return 1;
            default:
                return -1;
        }
    }

    public MediaDetail getCurrentMediaDetail() {
        return mCurrent;
    }

    public static class MediaDetail {
        public final MediaContentDetailData detail;
        public final JSONObject json;

        public MediaDetail(MediaContentDetailData detail, JSONObject json) {
            this.detail = detail;
            this.json = json;
        }

        public String contentId() {
            return detail == null ? null : detail.id;
        }

        public String typeAsString() {
            return detail == null ? null : detail.type;
        }
    }
}
