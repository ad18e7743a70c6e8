/* Stand-in for the log service SDK's client (outside SDK): monitoring upload is not sent anywhere;
   each post is logged and reported as done, so the caller drops the uploaded logs as after a send. */
package com.taobao.taobao.message.monitor.upload.sls;

import android.content.Context;
import android.util.Log;

import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider;
import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback;
import com.taobao.taobao.message.monitor.upload.sls.request.PostLogRequest;
import com.taobao.taobao.message.monitor.upload.sls.result.PostLogResult;

public class LOGClient {
    private final String endPoint;

    public LOGClient(Context context, String endPoint, PlainTextAKSKCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        this.endPoint = endPoint;
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) {
        Log.d("LOGClient", "not sent to " + endPoint + ": " + request.project + "/" + request.logStoreName + " " + request.logGroup);
        if (callback != null) {
            callback.onSuccess(request, new PostLogResult());
        }
    }
}
