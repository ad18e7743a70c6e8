/*
 * Handles a failed upload by logging the exception and then running one branch, chosen first by
 * error code and then by text in the exception message. Some branches set the static
 * IMUploadRequest.degreeUploadUrl to one of the two fallback endpoints below. Others record a
 * point through FileUploadPointer or show a long toast. Each toast is posted to UIHandler because
 * Toast must be shown on the main thread. The ENOSPC branch also deletes the file at
 * StorageConfig.getFilePath() on a ThreadPoolProxy worker. The branches form one else-if chain, so
 * at most one runs.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.exception;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploadRequest;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.FileUploadPointer;
import com.taobao.message.datasdk.ext.wx.config.StorageConfig;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.UIHandler;

import java.io.File;

public class IMUploadExceptionHandler implements IUploadExceptionHandler {

    /**
     * Fallback endpoint addressed by a literal IP. It is chosen when hostname lookup fails, so
     * that case does not depend on DNS.
     */
    public static final String DEGREE_URL_IP = "https://203.0.113.76/ul";
    /**
     * Fallback endpoint by hostname. It is chosen after code 997 or a connection reset.
     */
    public static final String DEGREE_URL_HTTP = "https://upload-api.example/ul";

    @Override
    public void handle(final UploadException e) {

        if (e == null) {
            String message = "e is null!";
            LogProxy.getInstance().e("dev@emotion", message);
        }
        String m = e.toString();
        if (e != null) {
            LogProxy.getInstance().e("dev@emotion", m);
        }
        String message = e.getMessage();
        int code = e.getCode();

        // Code checks come before message checks. For example, a 410 whose message contains ENOSPC
        // is handled only as token expiry.
        if (code == 997) {
            String message1 = "上传超时 SOCKET_TIME_OUT，切换上传地址";
            LogProxy.getInstance().i("dev@emotion", message1);
            // The log text names 997 as a socket timeout. The fallback is written to a static
            // field, not to this exception.
            IMUploadRequest.degreeUploadUrl = DEGREE_URL_HTTP;
        } else if (code == 65440) {
            // The toast text says the file is missing or has length zero.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), "文件不存在或者长度为0", Toast.LENGTH_LONG).show();
                }
            });
        } else if (code == 65445
                || NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
            // This branch also runs for any code while the device has no network. So when offline,
            // a 410 or ENOSPC failure shows this toast instead of its own handling.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.ao6, Toast.LENGTH_LONG).show();
                }
            });
        } else if (code == 410) {
            // IMRetryPolicy reports 410 here when it gives up on token refresh or a refresh fails.
            FileUploadPointer.getInstance().pointToken();
            String message1 = "文件上传 token过期";
            LogProxy.getInstance().i("dev@emotion", message1);
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.ao1, Toast.LENGTH_LONG).show();
                }
            });

        } else if (!TextUtils.isEmpty(message) && message.contains("ENOSPC")) {
            FileUploadPointer.getInstance().pointENOSPC(e);
            String message1 = "文件上传 ENOSPC手机空间不足或者单个文件数量超出系统限制";
            LogProxy.getInstance().i("dev@emotion", message1);

            // 删除临时文件
            final String filePath = StorageConfig.getFilePath();
            // If the path is empty or the file does not exist, nothing is deleted and no toast is
            // shown.
            if (!TextUtils.isEmpty(filePath)) {
                File targetFile = new File(filePath);
                if (targetFile.exists()) {
                    // The toast is posted back to the UI thread before the delete runs on the
                    // worker.
                    ThreadPoolProxy.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SysUtil.getApplication(), R.string.ao3, Toast.LENGTH_LONG).show();
                                }
                            });
                            // The path is read again when the task runs, so it deletes whatever
                            // StorageConfig reports at that moment.
                            File targetFile = new File(StorageConfig.getFilePath());
                            targetFile.delete();
                        }
                    });
                }
            }
        } else if (!TextUtils.isEmpty(message) && message.contains("Connection reset by peer")) {
            // 客户端与服务器网络连接失败
            FileUploadPointer.getInstance().pointSSL(message);
            String message1 = "文件上传 Connection reset by peer";
            LogProxy.getInstance().i("dev@emotion", message1);

            // Uses the same hostname fallback as the 997 case.
            IMUploadRequest.degreeUploadUrl = DEGREE_URL_HTTP;
        } else if (!TextUtils.isEmpty(message)
                && message.contains("No address associated with hostname")) {
            // 服务器地址不能识别
            FileUploadPointer.getInstance().pointDNS(message);
            String message1 = "文件上传 No address associated with hostname";
            LogProxy.getInstance().i("dev@emotion", message1);

            // Switches to the literal-IP endpoint, which avoids name resolution.
            IMUploadRequest.degreeUploadUrl = DEGREE_URL_IP;
        } else if (!TextUtils.isEmpty(message) && message.contains("/dev/null/")) {
            FileUploadPointer.getInstance().pointDevNull();
            String message1 = "文件上传 /dev/null/";
            LogProxy.getInstance().i("dev@emotion", message1);
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.ao2, Toast.LENGTH_LONG).show();
                }
            });

        } else if (!TextUtils.isEmpty(message) && message.contains("ENOTDIR")) {

            // This is the last branch. An exception that matches no check is only logged at the
            // top of the method.
            FileUploadPointer.getInstance().pointENOTDIR();
            String message1 = "文件上传 ENOTDIR";
            LogProxy.getInstance().i("dev@emotion", message1);
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SysUtil.getApplication(), R.string.ao4, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
