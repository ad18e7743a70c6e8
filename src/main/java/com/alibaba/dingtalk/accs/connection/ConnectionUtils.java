/*
 * Reads the tag entry from an ACCS callback's extra header, returning null when the info or its
 * header map is missing.
 */
package com.alibaba.dingtalk.accs.connection;

import com.taobao.accs.base.TaoBaseService;

public class ConnectionUtils {

    public static String getTagFromExtraInfo(TaoBaseService.ExtraInfo extraInfo){
        if (extraInfo != null && extraInfo.extHeader != null) {
            return extraInfo.extHeader.get(TaoBaseService.ExtHeaderType.TYPE_TAG);
        }

        return null;
    }
}
