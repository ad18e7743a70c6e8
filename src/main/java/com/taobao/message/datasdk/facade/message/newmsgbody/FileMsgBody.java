/*
 * Wraps a file message's field map and exposes only the file metadata string stored under
 * "fileMeta".
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 * Description: 文件Body
 */

public class FileMsgBody extends BaseMsgBody {

    public FileMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getFileMeta() {
        return ValueUtil.getString(originData, "fileMeta");
    }

}
