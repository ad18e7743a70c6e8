/*
 * Fills in a missing or empty "filecrc" upload parameter with the CRC32 checksum of the request's
 * file. Checksums live in a static cache keyed by file path and shared by all instances, so a
 * repeated path skips rereading the file.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload.filter;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.WxFileUtil;

import java.io.File;
import java.util.Map;

/**
 * Upload interceptor
 */
public class IMUploadFilter implements IUploadFilter {

    public static transient volatile IpChange $ipChange;


    /**
     * Keeps at most 80 path-to-checksum entries and evicts the least recently used first.
     */
    private static LruCache<String, String> crcCache = new LruCache<>(80);

    /**
     * Fills in the "filecrc" upload parameter when it is missing, caching the CRC per file path.
     */
    @Override
    public boolean onFilter(UploadRequest request) {
        IpChange ipChange = $ipChange;
        // The instanceof test is false for null, so the call is rerouted only once a hook has been
        // set.
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onFilter.(Lcom/alibaba/sharkupload/core/UploadRequest;)Z", new Object[]{this, request})).booleanValue();
        }
        String path = request != null ? request.getFilePath() : null;
        if (request != null &&
                !TextUtils.isEmpty(path)) {
            Map<String, String> uploadParams = request.getUploadParams();
            // With no parameter map there is nowhere to put the checksum, so the method returns
            // early.
            if(uploadParams == null){
                return false;
            }
            if (TextUtils.isEmpty(uploadParams.get("filecrc"))) {
                String code = crcCache.get(path);
                if (TextUtils.isEmpty(code)) {
                    code = WxFileUtil.getCRC32(new File(path));
                }
                // An empty checksum is neither cached nor stored, so a later call for the same
                // path tries again.
                if (!TextUtils.isEmpty(code)) {
                    crcCache.put(path, code);
                    uploadParams.put("filecrc", code);
                } else {
                    WxLog.e("dev@emotion", "IMUploadFilter onFilter() filecrc is null,path=" + path);
                }
            }
        }
        // Every branch of this method's own code returns false, whether or not a checksum was
        // added.
        return false;
    }
}
