/* Stand-in for the video feed SDK's detail answer parser (outside SDK): the envelope's JSON read
 * with fastjson; null when it cannot be read. */
package com.taobao.fscrmid.utils;

import com.alibaba.fastjson.JSON;
import com.taobao.fscrmid.remote.MediaMixContentDetailResponse;

public class ParseMediaMixContentDetailResponseUtil {

    public static MediaMixContentDetailResponse parse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(new String(data, "UTF-8"), MediaMixContentDetailResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
