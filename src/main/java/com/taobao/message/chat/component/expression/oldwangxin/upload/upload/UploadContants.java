/*
 * Holds string constants naming the "FileUpload" monitoring module and its upload metric points:
 * upload time, total time, cost time, failure reason and success ratio.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import com.android.alibaba.ip.runtime.IpChange;

public class UploadContants {
    public static transient volatile IpChange $ipChange;

    public static final String MONITOR_POINT_UPLOAD_TIME = "uploadTime";
    public static final String MONITOR_POINT_UPLOAD_TOTALTIME = "uploadTotalTime";
    public static final String MONITOR_POINT_UPLOAD_COSTTIME = "uploadCostTime";
    public static final String MONITOR_POINT_UPLOAD_FAIL_REASON = "uploadFailReason";
    public static final String MONITOR_POINT_UPLOAD_SUCEESS_RATIO = "uploadSuccessRatio";
    /**
     * Module name that groups the metric point names above.
     */
    public static final String MONITOR_MODULE = "FileUpload";
}
