/*
 * Wraps the first file-sync open point registered for an identifier and type as a
 * FileSyncProvider, forwarding uploads and downloads to it; it returns null when none is
 * registered.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IFileSyncOpenPoint;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

import java.util.List;
import java.util.Map;

public class FileSyncOpenPointHelper {

    public static FileSyncProvider getFileSyncProvider(String identifier, String type) {
        List<IBaseSdkPoint> services = DataOpenPointManager.getInstance()
                .getOpenPointInstance(identifier,type,
                        IFileSyncOpenPoint.class);
        if (services == null || (services != null && services.size() == 0)) {
            return null;
        }

        // Only the first registered open point is used; any others for the same identifier and
        // type are ignored.
        final IFileSyncOpenPoint fileSyncOpenPoint = (IFileSyncOpenPoint) services.get(0);
        return new FileSyncProvider() {
            @Override
            public void uploadFile(FileUploadType fileUploadType, String fileAbsPath, FileUpdateListener fileUpdateListener, Map<String, Object> options, String bizCode) {
                // bizCode has no parameter in the open-point upload call and is not passed on; the
                // other arguments go through unchanged.
                fileSyncOpenPoint.uploadFile(fileUploadType,fileAbsPath,fileUpdateListener,options);
            }

            @Override
            public void downloadFile(String fileDownloadURL, String fileName, FileDownloadListener listener, Map<String, Object> options) {
                fileSyncOpenPoint.downloadFile(fileDownloadURL,fileName,listener,options);
            }
        };
    }

}
