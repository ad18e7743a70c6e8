/*
 * Builds a chunked upload request for one image file in a one-to-one chat, and carries the
 * callback that turns the server's reply into a MessageItem. The constructor wraps the file in a
 * MessageItem and fills the upload parameters from it and the user id. It also attaches an
 * UploadCallback that receives completion, error and progress events from the network library.
 * getFileKey builds an IMFileKey from the file's MD5, the server URL, the chat kind and the user
 * when no "filekey" property is present; upload history compares these keys. Most methods first
 * check the static $ipChange hook and, if it is set, hand the call to it.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.anynetwork.ANResponse;
import com.alibaba.anynetwork.callback.IANAsyncCallback;
import com.alibaba.anynetwork.callback.IANAsyncProgressCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.util.MD5;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.FileUploadPointer;
import com.taobao.message.datasdk.ext.wx.args.ChunkUploadArgFactory;
import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.datasdk.ext.wx.utils.Base64Util;
import com.taobao.message.datasdk.ext.wx.utils.BizUrl;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.OriginalImageRelatedBasicProcesser;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IMUploadRequest extends UploadRequest {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public static final String TAG = "cbq@emotion";
    public static String degreeUploadUrl = "";

    /**
     * Set false in the constructor; it picks the WX_M or WX_S biztype for the file key and, in
     * UploadCallback, whether group-chat fields are read from the reply.
     */
    private boolean isMutilChatting;

    private String userId;

    private long tid;

    /**
     * Encoded form of userId, filled by initSigleParams and sent as the "uid" upload parameter.
     */
    private String uid;

    /**
     * The MessageItem built by the constructor; its sub type selects the argument creator for the
     * upload and which reply fields UploadCallback copies.
     */
    private IMsg msg;

    /************************************************************ public method ************************************************/
    /**
     * 供外部使用，建议使用这个方法
     *
     * @param userId
     * @param filePath
     * @param callback
     */
    public IMUploadRequest(String userId, String filePath, int fileSize, int width, int height, String mimeType, IWxCallback callback) {
        // The message is assembled first because initSigleParams and initCallback both read msg,
        // and initSigleParams also reads userId and isMutilChatting, so these fields must be set
        // before those calls run.
        MessageItem messageItem = new MessageItem();
        // The local path serves as both content and preview until the server reply supplies the
        // uploaded URLs.
        messageItem.setContent(filePath);
        messageItem.setPreviewUrl(filePath);
        // Sub type 1 makes onSuccess copy "content" and "thumbnail" from the reply.
        messageItem.setSubType(1);
        // The current time in milliseconds serves as the message id, so two requests built in the
        // same millisecond share one.
        messageItem.setMsgId(System.currentTimeMillis());
        messageItem.setFileSize(fileSize);
        messageItem.setHeight(height);
        messageItem.setWidth(width);
        messageItem.setMimeType(mimeType);
        messageItem.setSendImageResolutionType(WxEnum.SendImageResolutionType.BIG_IMAGE);
        messageItem.setShowType(WxEnum.MessageShowType.WITHOUT_BUBBLE);
        msg = messageItem;

        this.userId = userId;
        isMutilChatting = false;

        // The server URL and file path set here are what getFileKey later reads; an empty URL
        // makes it throw.
        setUploadServerUrl(BizUrl.chunkUploadUrl);
        setUploadExtra(userId);
        setFilePath(filePath);
        // initSigleParams installs a new parameter map through setUploadParams, so extra entries
        // such as "usage" are added after it rather than before.
        initSigleParams(userId);
        initCallback(callback);

        //需要设置 usage 为 faceroaming
        getUploadParams().put("usage", "faceroaming");

        /////////////////////////////////////////// 上传被埋点 ///////////////////////////////////////////////////
        FileUploadPointer.getInstance().pointUploadCount();
        ///////////////////////////////////////////上传被埋点///////////////////////////////////////////////////

        setServiceKey("upload");
        // Just before this log, setServiceKey uses "upload", the same name under which
        // IMUploaderService.init installs its SharkService.
        WxLog.d(TAG, "IMUploadRequest 单聊 filePath=" + filePath + ",msg=" + msg);
    }

    public IMsg getMsg() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IMsg) ipChange.ipc$dispatch("getMsg.()Lcom/taobao/message/datasdk/ext/wx/model/base/IMsg;", new Object[]{this});
        }
        return msg;
    }

    public long getTid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getTid.()J", new Object[]{this})).longValue();
        }
        return tid;
    }

    public String getUid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getUid.()Ljava/lang/String;", new Object[]{this});
        }
        return uid;
    }

    /************************************************************ private method ***********************************************/

    private void initSigleParams(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initSigleParams.(Ljava/lang/String;)V", new Object[]{this, userId});
            return;
        }
        Map<String, String> params = new HashMap<>();

        uid = Base64Util.fetchEcodeLongUserId(this.userId);

        params.put("uid", uid);
        // The biztype here is fixed to WX_S, matching the single-chat flag set in the constructor.
        params.put("biztype", "WX_S");
        // The argument creator is chosen by msg's sub type (1 from the constructor) and receives
        // the raw id, its encoded form and the chat flag; its result is sent as a string.
        params.put("args", ChunkUploadArgFactory.fetchArgCreator(msg.getSubType()).createArgs(this.userId, Base64Util.fetchEcodeLongUserId(userId), msg, isMutilChatting).toString());

        // The mime type goes into "extends" only when msg is an image or audio message; for any
        // other kind the key is left out.
        if (msg instanceof IImageMsg) {
            params.put("extends", ((IImageMsg) msg).getMimeType());
        } else if (msg instanceof IAudioMsg) {
            params.put("extends", ((IAudioMsg) msg).getMimeType());
        }

        // Image messages may get extra parameters from OriginalImageRelatedBasicProcesser, which
        // receives the same map before it is installed.
        if (msg instanceof IImageMsg) {
            OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage((IImageMsg) msg, params);
        }

        setUploadParams(params);
    }

    private void initCallback(IWxCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initCallback.(Lcom/taobao/message/datasdk/ext/wx/utils/IWxCallback;)V", new Object[]{this, callback});
            return;
        }
        // A single UploadCallback object serves as both the completion and the progress callback,
        // holding the caller's IWxCallback, the chat flag's current value and the message.
        UploadCallback uploadCallback = new UploadCallback(callback, isMutilChatting, msg, this);
        setUploadCallback(uploadCallback);
        setUploadProgressCallback(uploadCallback);
    }

    /************************************************************ getter & setter ************************************************/
    public FileKey getFileKey() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FileKey) ipChange.ipc$dispatch("getFileKey.()Lcom/alibaba/sharkupload/core/history/bean/FileKey;", new Object[]{this});
        }
        // A key already stored under the "filekey" property is returned as is, so the MD5 is
        // computed only when none is present.
        FileKey fileKey = (FileKey) getProperty("filekey");

        if (fileKey == null) {
            File file = new File(getFilePath());
            String serverUrl = getUploadServerUrl();
            // A missing file or an empty server URL raises UploadException with the same code as
            // an MD5 that comes back empty below.
            if (!file.exists() || TextUtils.isEmpty(serverUrl)) {
                throw UploadException.generateAndHandleExceptionByCode(65441); //文件不存在 / 文件异常

            } else {
                String fileMD5 = MD5.fastMD5(file);

                if (!TextUtils.isEmpty(fileMD5)) {
                    // The key's biztype follows isMutilChatting: WX_M when true, WX_S when false,
                    // which with the constructor's false gives WX_S.
                    fileKey = new IMFileKey(serverUrl, file.getAbsolutePath(), fileMD5, isMutilChatting ? "WX_M" : "WX_S", userId);//有可能会出现MD5跟文件路径一致，但是已经不是一个文件了，这样显然是有问题的，所以这层缓存，应该再加个修改时间字段。或者在保存上传历史的时候将文件的copy到其他目录下（也可以用文件的md5作为文件名）
                    setFileKey(fileKey);
                } else {
                    throw UploadException.generateAndHandleExceptionByCode(65441); //文件不存在 / 文件异常
                }
            }
        }
        return fileKey;
    }

    /************************************************************ inner class **************************************************/
    public static final class IMFileKey extends FileKey {

        public static transient volatile /* synthetic */ IpChange $ipChange;
        public String biztype = "WX_S";

        public String userId = "userid";

        public IMFileKey(String serverUrl, String absolutePath, String fileMD5, String biztype, String userId) {
            super(serverUrl, absolutePath, fileMD5);
            this.biztype = biztype;
            this.userId = userId;
        }

        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
            }

            return super.hashCode();
        }

        /**
         * Two keys are equal when MD5, server URL, biztype and userId all match; the absolute path
         * is not compared, so the same content at two paths, from the same user and chat kind,
         * gives equal keys.
         */
        public boolean equals(Object o) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o})).booleanValue();
            }

            // The type check runs before the identity check; TextUtils.equals below treats two
            // nulls as equal, so missing fields do not throw.
            if (o == null || !(o instanceof IMFileKey)) {
                return false;
            }

            if (this == o) {
                return true;
            }

            IMFileKey k = (IMFileKey) o;
            if (!TextUtils.equals(fileMD5, k.fileMD5)) { //文件md5
                return false;
            }

            if (!TextUtils.equals(serverUrl, k.serverUrl)) { //上传类型
                return false;
            }

            // 区分单聊与群聊的本地缓存
            if (!TextUtils.equals(biztype, k.biztype)) {
                return false;
            }

            // 区分上传者的本地缓存
            if (!TextUtils.equals(userId, k.userId)) {
                return false;
            }

            return true;
        }

    }

    /**
     * Receives the network library's completion and progress events for one request and turns them
     * into calls on the caller's IWxCallback.
     */
    public static class UploadCallback implements IANAsyncCallback, IANAsyncProgressCallback {

        public static transient volatile /* synthetic */ IpChange $ipChange;
        private IWxCallback mCallback;

        private boolean isMutilChatting;

        private IMsg msg;

        private IMUploadRequest uploadReuqest;

        public UploadCallback(IWxCallback callback, boolean isMutilChatting, IMsg msg, IMUploadRequest uploadRequest) {
            mCallback = callback;
            this.isMutilChatting = isMutilChatting;
            this.msg = msg;
            this.uploadReuqest = uploadRequest;
        }

        public void onSuccess(ANResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/anynetwork/ANResponse;)V", new Object[]{this, response});
                return;
            }
            // With no IWxCallback, the private onError also returns without reporting, so a null
            // callback means the reply is dropped.
            if (mCallback == null) {
                onError(0, "Callback is null");
                return;
            }

            // A null response or an empty body is reported with code 0 and a fixed message.
            if (response == null) {
                onError(0, "Response is null");
                return;
            }

            String body = response.getNetworkResponseStringBody();
            if (TextUtils.isEmpty(body)) {
                onError(0, "Response body is null");
                return;
            }

            /////////////////////////////////////////// 上传被埋点 ///////////////////////////////////////////////////
            FileUploadPointer.getInstance().pointUploadSuccess();
            ///////////////////////////////////////////上传被埋点///////////////////////////////////////////////////

            try {
                // Parsing runs after the success point above is counted, so a body that fails to
                // parse still counts as a success. A JSONException goes to mCallback as an error.
                JSONObject result = JSON.parseObject(body);
                MessageItem messageItem = new MessageItem();
                // Sub types 1 and 4 copy the uploaded URL and thumbnail, plus the transfer details
                // when isMutilChatting is true; sub type 2 copies only "content"; any other sub
                // type sends an empty MessageItem to onSuccess.
                if (msg.getSubType() == 1 || msg.getSubType() == 4) {
                    messageItem.setContent(result.getString("content"));
                    messageItem.setPreviewUrl(result.getString("thumbnail"));
                    if (isMutilChatting) {
                        messageItem.setFtsip(result.getString("ftsip"));
                        // getIntValue returns 0 when the key is absent, so a missing port or
                        // length arrives as 0 rather than failing.
                        messageItem.setFtsport(result.getIntValue("ftsport"));
                        messageItem.setSsession(result.getString("ssession"));
                        messageItem.setFileHash(result.getString("filehash"));
                        messageItem.setFileSize(result.getIntValue("filelen"));
                    }
                } else if (msg.getSubType() == 2) {
                    messageItem.setContent(result.getString("content"));
                }
                mCallback.onSuccess(messageItem);
            } catch (JSONException e) {
                e.printStackTrace();
                onError(0, "Response body is not JSON");
            }
        }

        /**
         * Reports a failed request; a null callback makes it return before anything else,
         * including the toast.
         */
        public void onError(final ANResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onError.(Lcom/alibaba/anynetwork/ANResponse;)V", new Object[]{this, response});
                return;
            }
            if (mCallback == null) {
                return;
            }

            if (response == null) {
                onError(0, "Response is null");
                return;
            }

            // Code 1003 with a non-empty body shows the body as a long toast on the UI thread,
            // then still falls through to report the same code and body to the callback; a failure
            // while showing the toast is caught and only logged.
            if (response.getNetworkResponseCode() == 1003 && !TextUtils.isEmpty(response.getNetworkResponseStringBody())) {
                // response is declared final so the posted Runnable can read its body when it runs
                // later.
                UIHandler.post(new Runnable() {
                    public static transient volatile /* synthetic */ IpChange $ipChange;
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        try {
                            Toast.makeText(Env.getApplication(), response.getNetworkResponseStringBody(), Toast.LENGTH_LONG).show();
                        } catch (Throwable e) {
                            MessageLog.e(TAG,e);
                        }
                    }
                });
            }

            // Other codes, and 1003 with an empty body, come straight here with the response's own
            // code and body.
            onError(response.getNetworkResponseCode(), response.getNetworkResponseStringBody());
        }

        /**
         * Private overload shared by the paths above; it is the only place mCallback.onError is
         * called.
         */
        private void onError(int errorCode, String errorMsg) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(errorCode), errorMsg});
                return;
            }
            if (mCallback == null) {
                return;
            }
            mCallback.onError(errorCode, errorMsg);
        }

        public void onProgress(long count, long total) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onProgress.(JJ)V", new Object[]{this, new Long(count), new Long(total)});
                return;
            }
            if (mCallback == null) {
                return;
            }
            // The percent is count * 100 / total in float, truncated: 512 of 2048 bytes gives 25,
            // and 2047 of 2048 gives 99. With total 0, the division gives Infinity, which is cast
            // to Integer.MAX_VALUE, or NaN when count is also 0, which is cast to 0.
            mCallback.onProgress((int) (count * 100.0F / total));
        }

    }
}
