/*
 * Uploads a local file for an account, first making sure a sign key and token exist for the
 * account's lid. upload checks that the file exists and reads the cached key and token from
 * HttpTokenManager. If either is missing, it asks CascProtocolService for a sign token, saves it,
 * and only then builds an IMUploadRequest. The request is sent synchronously through the global
 * AnyNetwork instance, and results reach the caller through the IWxCallback passed in.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import androidx.annotation.WorkerThread;

import com.alibaba.anynetwork.AnyNetworkManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploadRequest;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.net.http.HttpTokenManager;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.WxConstant;

import java.io.File;

public class Uploader {

    /**
     * When this field is set, each method hands its name and arguments to ipc$dispatch and returns
     * that result instead of running its own body; the same check opens every method in these
     * files.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created eagerly when the class loads, so getInstance has an instance to return on the normal
     * path without any locking.
     */
    private static Uploader instance = new Uploader();

    public static Uploader getInstance() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Uploader) change.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/Uploader;", new Object[0]);
        }
        return instance;
    }

    private static final String TAG = "Uploader";

    /**
     * Blocks the calling thread, since the request goes out with syncRequest. On the token-fetch
     * path that send runs inside the token callback. Failures before the request reach
     * callback.onError; otherwise the callback is handed to IMUploadRequest.
     */
    @WorkerThread
    public void upload(final Account account, final String filePath, final int fileWidth, final int fileHeight, final String ext, final IWxCallback callback) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("upload.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;IILjava/lang/String;Lcom/taobao/message/datasdk/ext/wx/utils/IWxCallback;)V",
                    new Object[]{this, account, filePath, Integer.valueOf(fileWidth), Integer.valueOf(fileHeight), ext, callback});
            return;
        }
        final File file = new File(filePath);
        // A missing file reports error code 0 with a localized message from a string resource and
        // returns before any token or network work.
        if (!file.exists()) {
            callback.onError(0, Env.getApplication().getString(R.string.ao0));
            return;
        }

        String idMD5Key = null;
        String idMD5Token = null;
        // Only a non-null two-element array counts as [key, token]; null or any other length
        // leaves both null and forces the fetch path below.
        String[] signKeyAndToken = HttpTokenManager.getInstance().getSignKeyAndToken(account.getLid());
        if (signKeyAndToken != null && signKeyAndToken.length == 2) {
            idMD5Key = signKeyAndToken[0];
            idMD5Token = signKeyAndToken[1];
        }

        // Either value being null or empty is enough to fetch a new token, even if the other one
        // is cached.
        if (TextUtils.isEmpty(idMD5Key) || TextUtils.isEmpty(idMD5Token)) {
            // No cached sign token: fetch one first, then upload
            GlobalContainer.getInstance().get(CascProtocolService.class).getToken(account.getLid(), WxConstant.WXAppTokenType.signToken.getValue(), null, new RequestCallbackWrapper<String>() {

                public static transient volatile IpChange $ipChange;

                public void onSuccess(String token) {
                    IpChange innerChange = $ipChange;
                    if (innerChange != null) {
                        innerChange.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, token});
                        return;
                    }
                    // The fetched token is parsed and stored for this lid before the request is
                    // built, and only then is the upload sent.
                    HttpTokenManager.getInstance().parseAndSaveSignToken(account.getLid(), token);
                    // Built the same way as in the cached branch, with the file size taken from
                    // file.length() and cast to int.
                    IMUploadRequest request = new IMUploadRequest(account.getLid(), filePath, (int) file.length(), fileWidth, fileHeight, ext, callback);
                    AnyNetworkManager.getGlobalAnyNetwork().syncRequest(request);
                }

                public void onError(int errCode, String reason) {
                    IpChange innerChange = $ipChange;
                    if (innerChange != null) {
                        innerChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, Integer.valueOf(errCode), reason});
                        return;
                    }
                    // A failed token fetch passes the service's code and reason through unchanged,
                    // and no upload is attempted.
                    callback.onError(errCode, reason);
                }
            });
        } else {
            // Key and token are both cached, so the upload is sent at once without a token round
            // trip.
            IMUploadRequest request = new IMUploadRequest(account.getLid(), filePath, (int) file.length(), fileWidth, fileHeight, ext, callback);
            AnyNetworkManager.getGlobalAnyNetwork().syncRequest(request);
        }
    }

}
