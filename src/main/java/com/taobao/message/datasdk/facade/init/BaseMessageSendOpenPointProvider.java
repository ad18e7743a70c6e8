/*
 * Prepares outgoing messages and uploads their image, audio or video files before remote sending,
 * then reports each message's outcome. prepareMsg fills in a missing sender and tags each
 * message's ext map. processBeforeSendRemote routes each message by type to an upload method, and
 * every upload reports through callbackFinished, callbackFailed or callbackProgress into one
 * shared callback. That callback counts finished messages and delivers the success and failure
 * lists once every message has a final status. The upload backend is chosen once in the
 * constructor, and that choice also changes how video is uploaded.
 */
package com.taobao.message.datasdk.facade.init;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountUtils;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.openpoint.impl.FileSyncOpenPointHelper;
import com.taobao.message.datasdk.facade.util.VideoUploadGrayer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.taobao.message.linkmonitor.MonitorUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance is bound to one account identifier and type, and all of its uploads go through the
 * same fileSyncProvider chosen at construction.
 */
public class BaseMessageSendOpenPointProvider implements IMessageSendOpenPointProvider {

    /**
     * Host prefix used in handleVideoMessageUploadVideo when the global provider is in use: the
     * returned URL keeps only its path, so a result whose path is "/v/a.mp4" is stored as this
     * prefix followed by "/v/a.mp4".
     */
    private static final String CDN_VIDEO_PRE = "https://amp-message.alicdn.com";
    private static final String TAG = "BaseMessageSendOpenPointProvider";
    /**
     * Module name for every success and failure monitor report, paired with a media label of
     * "image", "audio" or "video".
     */
    private static final String MODULE = "imMsgSendMedia";
    private String identifier;

    /**
     * Resolved once from the identifier and used only as an argument to slsReport.
     */
    public String userId;
    public String type;
    /**
     * True only when a provider specific to this identifier and type was found; false means the
     * ConfigManager provider is used, which may itself be null.
     */
    public boolean hasFileSyncProvider = false;

    private FileSyncProvider fileSyncProvider;

    public BaseMessageSendOpenPointProvider(String identifier, String type){
        this.identifier = identifier;
        this.type = type;
        // The user id is looked up once here rather than per upload, so later account changes are
        // not reflected.
        userId = AccountUtils.getUserId(identifier);
        fileSyncProvider = FileSyncOpenPointHelper.getFileSyncProvider(identifier,type);
        // The lookup by identifier and type takes priority, and the global provider is only a
        // fallback; the flag records which one won.
        if(fileSyncProvider == null){
            fileSyncProvider = ConfigManager.getInstance().getFileSyncProvider();
        } else {
            hasFileSyncProvider = true;
        }
    }

    @Override
    public boolean prepareMsg(List<Message> messageList, DataCallback<List<Message>> callback) {
        for (Message message :messageList){
            // The account is fetched on every iteration but is used only when the sender is
            // missing.
            IAccount mAccount = AccountContainer.getInstance().getAccount(identifier);
            if(message.getSender()==null){
                // The sender is built from the account's target type and user id, both converted
                // to strings.
                message.setSender(Target.obtain(String.valueOf(mAccount.getTargetType()), String.valueOf(mAccount.getUserId())));
            }
            // An ext map is created only when absent, so existing entries are kept and only
            // messageSource is overwritten.
            if(message.getExt() == null){
                message.setExt(new HashMap<>());
            }
            message.getExt().put("messageSource",2);
        }
        // The same list is handed back with its messages changed in place, and completion follows
        // at once in the same call.
        callback.onData(messageList);
        callback.onComplete();
        return true;
    }

    @Override
    public boolean processBeforeSendRemote(List<Message> messageList, DataCallback<List<SendMessageProgress>> callback) {
        // A null or empty list returns false, and the callback is never invoked.
        if(CollectionUtil.isEmpty(messageList)){
            return false;
        }
        // Without any provider no upload can start, so false tells the caller no results will
        // follow.
        if(fileSyncProvider == null){
            MessageLog.e(TAG,"processBeforeSendRemote failed, fileSyncProvider is null");
            return false;
        }
        // Counts messages that reached a final status; when it equals the list size the lists are
        // delivered. For example, with a text, an image that uploads and a video that fails, the
        // third final report sends successes [text, image], then failures [video], then
        // onComplete.
        AtomicInteger finishCount = new AtomicInteger(0);
        final List<SendMessageProgress> successSendData = new ArrayList<>();
        final List<SendMessageProgress> failedSendData = new ArrayList<>();
        // One callback instance is shared by every upload started below, so both lists and the
        // counter collect results from all messages.
        DataCallback<SendMessageProgress> dataProcessCallBack = new DataCallback<SendMessageProgress>() {
            @Override
            public void onData(SendMessageProgress data) {
                if (data.getSendStatus() == 11) {
                    // progress updates are forwarded directly and do not count as finished
                    if (callback != null) {
                        callback.onData(Collections.singletonList(data));
                    }
                    return;
                } else if (data.getSendStatus() == 13) {
                    failedSendData.add(data);
                    MessageLog.e(TAG, "processBeforeSendRemote failed, originData = "+ (data.getMessage()!=null?JSON.toJSONString(data.getMessage().getOriginalData()):"null"));
                } else {
                    successSendData.add(data);
                    MessageLog.e(TAG, "processBeforeSendRemote success, originData = "+ (data.getMessage()!=null?JSON.toJSONString(data.getMessage().getOriginalData()):"null"));
                }
                if (finishCount.incrementAndGet() == messageList.size()) {
                    if (callback != null) {
                        // Successes are always delivered before failures, and both lists are sent
                        // even when one is empty.
                        callback.onData(successSendData);
                        callback.onData(failedSendData);
                        callback.onComplete();
                    }
                }
            }

            // Uploads report only through onData, so completion and errors on this inner callback
            // are ignored.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String code, String info, Object errorData) {

            }
        };
        // Type 102 goes to image upload, 104 to audio and 105 to video, and any other type is
        // finished without an upload.
        for (Message message : messageList) {
            if (message.getMsgType() == 102) {
                sendImageMessage(message, dataProcessCallBack);
            } else if (message.getMsgType() == 104) {
                sendAudioMessage(message, dataProcessCallBack);
            } else if (message.getMsgType() == 105) {
                sendVideoMessage(message, dataProcessCallBack);
            } else {
                // messages without media need no upload
                SendMessageProgress sendMessageProgress = new SendMessageProgress();
                // A non-media message counts as finished immediately, so if every message is
                // non-media the outer callback completes before this method returns.
                sendMessageProgress.setMessage(message);
                sendMessageProgress.setSendStatus(0);
                sendMessageProgress.setProgress(100);
                successSendData.add(sendMessageProgress);
                if (finishCount.incrementAndGet() == messageList.size()) {
                    if (callback != null) {
                        callback.onData(successSendData);
                        callback.onData(failedSendData);
                        callback.onComplete();
                    }
                }
            }
        }
        // Returns true while media uploads may still be running; their results arrive later
        // through the callback.
        return true;
    }

    /**
     * Video needs both a cover image and the video file, and any failure in either stage fails the
     * whole message.
     */
    private void sendVideoMessage(Message message, DataCallback<SendMessageProgress> callback) {
        NewVideoMsgBody msgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
        // already uploaded
        if (!TextUtils.isEmpty(msgBody.getUrl())) {
            callbackFinished(message, callback);
            return;
        }
        // upload cover and video together, otherwise cover first and then video
        if (!hasFileSyncProvider && VideoUploadGrayer.useVideoUploadV2()) {
            String localVideoCoverPath = msgBody.getLocalPicPath();
            String localFilePath = msgBody.getLocalVideoPath();
            // The message and the local cover path travel in extraParam, while the video path is
            // the uploaded file.
            final Map<String, Object> extraParam = new HashMap<>();
            extraParam.put("message", message);
            extraParam.put("localPic", localVideoCoverPath);
            fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE_AND_VIDEO, localFilePath, new FileUpdateListenerWrapper(new FileUpdateListener() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    MessageLog.e(TAG, " video  error " + errorCode + " " + errorMsg);
                    // The failure is reported to the aggregating callback first, so the message is
                    // counted even before monitoring runs.
                    callbackFailed(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(
                            MODULE, "video", type, errorCode, errorMsg);
                    MonitorUtils.slsReport(MODULE, type, userId, "video", errorCode, errorMsg, null);
                }

                @Override
                public void onProgress(int precent) {
                    callbackProgress(message, precent, callback);
                }

                @Override
                public void onFinish(String url, Map<String, Object> extra) {
                    try {
                        msgBody.setUrl(url);
                        // Cover and video id are copied from extra only when they are strings, so
                        // missing or other-typed values leave the body unchanged.
                        if (extra.get("pic") instanceof String) {
                            msgBody.setPic((String) extra.get("pic"));
                        }
                        if (extra.get("videoId") instanceof String) {
                            msgBody.setVideoId((String) extra.get("videoId"));
                        }
                        URL urlFormat = new URL(url);
                        if (!TextUtils.isEmpty(urlFormat.getPath())) {
                            callbackFinished(message, callback);
                            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(
                                    MODULE, "video", type);
                            return;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    callbackFailed(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(
                            MODULE, "video", type, "-5001",
                            "url is null ");
                    MonitorUtils.slsReport(MODULE, type, userId, "video", "-5001", "url is null ", null);
                }
            }), extraParam, identifier);
        } else {
            String localVideoCoverPath = msgBody.getLocalPicPath();
            // A cover that already has a remote URL skips the cover stage and goes straight to the
            // video upload.
            if (!TextUtils.isEmpty(msgBody.getPic())) {
                handleVideoMessageUploadVideo(message, callback);
                return;
            }
            final Map<String, Object> extraParam = new HashMap<>();
            extraParam.put("message", message);
            // Cover stage: progress is ignored here, so the progress reports shown come only from
            // the video stage.
            fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, localVideoCoverPath, new FileUpdateListenerWrapper(new FileUpdateListener() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    MessageLog.e(TAG, " video-image  error " + errorCode + " " + errorMsg);
                    callbackFailed(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(
                            MODULE, "video", type, errorCode, errorMsg);
                    MonitorUtils.slsReport(MODULE, type, userId, "video", errorCode, errorMsg, null);
                }

                @Override
                public void onFinish(String url, Map<String, Object> extra) {
                    // The cover URL is stored before chaining, and the video upload starts only
                    // after the cover succeeds.
                    msgBody.setPic(url);
                    handleVideoMessageUploadVideo(message, callback);
                }

                @Override
                public void onProgress(int precent) {
                }
            }), extraParam, identifier);
        }
    }

    /**
     * Used both after the cover stage and directly when a cover already exists; it builds a fresh
     * body from the message data and finishes at once if a video URL is already present.
     */
    public void handleVideoMessageUploadVideo(Message message, DataCallback<SendMessageProgress> callback) {
        NewVideoMsgBody msgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
        String localFilePath = msgBody.getLocalVideoPath();
        if (!TextUtils.isEmpty(msgBody.getUrl())) {
            callbackFinished(message, callback);
            return;
        }
        final Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_VIDEO, localFilePath, new FileUpdateListenerWrapper(new FileUpdateListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                MessageLog.e(TAG, " video  error " + errorCode + " " + errorMsg);
                callbackFailed(message, callback);
                ConfigManager.getInstance().getMonitorAdapter().commitFail(
                        MODULE, "video", type, errorCode, errorMsg);
                MonitorUtils.slsReport(MODULE, type, userId, "video", errorCode, errorMsg, null);
            }

            @Override
            public void onProgress(int precent) {
                callbackProgress(message, precent, callback);
            }

            @Override
            public void onFinish(String url, Map<String, Object> extra) {
                try {
                    // A dedicated provider's URL is stored unchanged, with no check of its form.
                    if (hasFileSyncProvider) {
                        msgBody.setUrl(url);
                        callbackFinished(message, callback);
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "video", type);
                        return;
                    }
                    // With the global provider only the path is kept and joined to CDN_VIDEO_PRE,
                    // so the returned host and any query are dropped.
                    URL urlFormat = new URL(url);
                    if (!TextUtils.isEmpty(urlFormat.getPath())) {
                        msgBody.setUrl(CDN_VIDEO_PRE + urlFormat.getPath());
                        callbackFinished(message, callback);
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "video", type);
                        return;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Reached on a malformed URL or an empty path, and always reported with code
                // -5001.
                callbackFailed(message, callback);
                ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "video", type, "-5001", "url is null ");
                MonitorUtils.slsReport(MODULE, type, userId, "video", "-5001", "url is null ", null);
            }
        }), extraParam, identifier);
    }

    /**
     * Audio is a single upload of the local audio file, skipped when a remote URL already exists.
     */
    private void sendAudioMessage(Message message, DataCallback<SendMessageProgress> callback) {
        NewAudioMsgBody msgBody = new NewAudioMsgBody(message.getOriginalData(), message.getLocalExt());
        String localFilePath = msgBody.getAudioLocalPath();
        if (!TextUtils.isEmpty(msgBody.getUrl())) {
            callbackFinished(message, callback);
            return;
        }
        final Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_AUDIO, localFilePath, new FileUpdateListenerWrapper(new FileUpdateListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                MessageLog.e(TAG, " audio  error " + errorCode + " " + errorMsg);
                callbackFailed(message, callback);
                ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "audio", type, errorCode, errorMsg);
                MonitorUtils.slsReport(MODULE, type, userId, "audio", errorCode, errorMsg, null);
            }

            @Override
            public void onProgress(int precent) {
                callbackProgress(message, precent, callback);
            }

            @Override
            public void onFinish(String url, Map<String, Object> extra) {
                // The returned URL is stored as-is, with no parsing, unlike the video path.
                msgBody.setUrl(url);
                callbackFinished(message, callback);
                ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "audio", type);
            }
        }), extraParam, identifier);
    }

    /**
     * Images follow the same pattern as audio: finish early if a remote URL exists, otherwise
     * upload the local file and store the returned URL unchanged.
     */
    private void sendImageMessage(Message message, DataCallback<SendMessageProgress> callback) {
        NewImageMsgBody msgBody = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());

        String localFilePath = msgBody.getLocalUrl();
        if (!TextUtils.isEmpty(msgBody.getUrl())) {
            callbackFinished(message, callback);
            return;
        }
        final Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, localFilePath, new FileUpdateListenerWrapper(new FileUpdateListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                MessageLog.e(TAG, " image  error " + errorCode + " " + errorMsg);
                callbackFailed(message, callback);
                ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "image", type, errorCode, errorMsg);
                MonitorUtils.slsReport(MODULE, type, userId, "image", errorCode, errorMsg, null);
            }

            @Override
            public void onProgress(int precent) {
                callbackProgress(message, precent, callback);
            }

            @Override
            public void onFinish(String url, Map<String, Object> extra) {
                msgBody.setUrl(url);
                callbackFinished(message, callback);
                ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "image", type);
            }
        }), extraParam, identifier);
    }

    /**
     * Status 13 with progress -1; the aggregating callback counts it as a failure.
     */
    public void callbackFailed(Message message, DataCallback<SendMessageProgress> callback) {
        SendMessageProgress sendMessageProgress = new SendMessageProgress();
        sendMessageProgress.setMessage(message);
        sendMessageProgress.setSendStatus(13);
        sendMessageProgress.setProgress(-1);
        callback.onData(sendMessageProgress);
    }

    /**
     * Status 0 with progress 100; the aggregating callback counts it as a success.
     */
    public void callbackFinished(Message message, DataCallback<SendMessageProgress> callback) {
        SendMessageProgress sendMessageProgress = new SendMessageProgress();
        sendMessageProgress.setMessage(message);
        sendMessageProgress.setSendStatus(0);
        sendMessageProgress.setProgress(100);
        callback.onData(sendMessageProgress);
    }

    /**
     * Status 11 carries the raw percentage; the aggregating callback forwards it at once as a
     * one-element list and does not count it.
     */
    public void callbackProgress(Message message, int process, DataCallback<SendMessageProgress> callback) {
        SendMessageProgress sendMessageProgress = new SendMessageProgress();
        sendMessageProgress.setMessage(message);
        sendMessageProgress.setSendStatus(11);
        sendMessageProgress.setProgress(process);
        callback.onData(sendMessageProgress);
    }

    /**
     * Wraps each upload listener so that progress arriving after an error or finish is dropped;
     * the flag is volatile so a progress callback on another thread sees the ended state.
     */
    public static class FileUpdateListenerWrapper implements FileUpdateListener {

        private volatile boolean hasFinish = false;

        private FileUpdateListener fileUpdateListener;

        public FileUpdateListenerWrapper(FileUpdateListener listener) {
            this.fileUpdateListener = listener;
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            hasFinish = true;
            fileUpdateListener.onError(errorCode, errorMsg);
        }

        @Override
        public void onProgress(int progress) {
            // ignore progress arriving after the upload has ended
            if (!hasFinish) {
                fileUpdateListener.onProgress(progress);
            }
        }

        @Override
        public void onFinish(String url, Map<String, Object> extra) {
            hasFinish = true;
            // A 100 percent progress is emitted just before finish, so listeners that forward
            // progress show completion before the final status; it calls the inner listener
            // directly and bypasses the hasFinish check.
            fileUpdateListener.onProgress(100);
            fileUpdateListener.onFinish(url, extra);
        }
    }

}
