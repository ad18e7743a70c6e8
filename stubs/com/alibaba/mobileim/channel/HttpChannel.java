/* Stand-in for the older IM SDK's HTTP channel (outside SDK): names the address that chunked file uploads go
 * to, the upload address setting of the message SDK (BizUrl.chunkUploadUrl). */
package com.alibaba.mobileim.channel;

import com.taobao.message.datasdk.ext.wx.utils.BizUrl;

public class HttpChannel {

    public static String getFileChunkUploadDomain() {
        return BizUrl.chunkUploadUrl;
    }
}
