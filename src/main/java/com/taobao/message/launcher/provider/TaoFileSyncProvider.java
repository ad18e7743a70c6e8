/*
 * Uploads local files for the messaging layer and reports progress, a result URL or an error code
 * to a FileUpdateListener. uploadFile first checks the network and the path, then takes one of
 * three routes. Video-plus-poster uploads go through DataService, followed by a cloud-video query
 * that resolves the playable URL; other files go through the ARUP uploader manager or, as a
 * fallback, FileUploadBusiness. In the last two routes, image uploads are checked against a
 * configurable format whitelist. A rejected image is converted to a temporary jpg whose path
 * replaces the original, and the success callbacks delete it. Config-center switches choose
 * whether the format check runs and which uploader is used.
 */
package com.taobao.message.launcher.provider;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.upload.FileUploadBusiness;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryRequest;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponse;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponseData;
import com.taobao.message.launcher.upload.taopai.Resources;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taopai.business.request.DataService;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Each uploadFile call builds its own callbacks and local state, so uploads share nothing here
 * except the global uploader registration in the ARUP branch.
 */
public class TaoFileSyncProvider implements FileSyncProvider {
    private static final String TAG = "TaoFileSyncProvider";
    /**
     * Business code for uploads that are not UPLOAD_TYPE_VIDEO; UPLOAD_CODE_IM_OSS below is the
     * one chosen for UPLOAD_TYPE_VIDEO.
     */
    public static final String UPLOAD_CODE_MEDIA = "amp";
    public static final String UPLOAD_CODE_IM_OSS = "amp-img-oss";
    public static final String UPLOAD_CODE_IM_DEBUG_OSS = "amp-img";
    /**
     * Local error codes given to listener.onError: -101 for a missing or empty source file, -102
     * for a thrown upload error, -103 for a failed jpg conversion, -104 for an unusable response,
     * cancel or null error. Codes from the uploaders and mtop callbacks are forwarded as they
     * come.
     */
    public static final String ERR_NO_LOCAL_PIC = "-101";
    public static final String ERR_THROW_THROWABLE = "-102";
    public static final String ERR_PIC_FORMAT_ERROR = "-103";
    public static final String ERR_UNKNOWN = "-104";
    /**
     * Biz type and code strings for the video route; submitVideo below passes the same literal
     * values directly.
     */
    private static final String videoBizType = "msg_video";
    private static final String bizCode = "msg_video";
    private static final String posterBizType = "m_tb_svideo_preimg";
    /**
     * Config-center key: the value "1" switches off the image whitelist check in uploadFile; any
     * other value, including the default "0", keeps it.
     */
    private static final String KEY_DEGRADE_IMAGE_FORMAT_CHECK = "degrade_image_format_check";
    /**
     * Config-center key: only the exact string "true", which is also the default, selects the ARUP
     * uploader; anything else falls back to FileUploadBusiness.
     */
    private static final String USE_UPLOAD_ARUP = "use_upload_arup";

    /**
     * Failures found before an upload starts are reported through listener.onError and end the
     * call; with a null listener they are silent. Later results arrive asynchronously through
     * onProgress, onFinish(url, exts) or onError, and exts is non-null only in the
     * video-plus-poster route.
     */
    @Override
    public void uploadFile(final FileSyncProvider.FileUploadType type, final String localPath, final FileUpdateListener listener, final Map<String, Object> extMap, final String identifier) {
        // The network check comes first, so even an empty path is reported as code "100" when
        // offline.
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication().getApplicationContext())) {
            if (listener != null) {
                listener.onError("100", "network is not available");
            }
            return;
        }
        // Only UPLOAD_TYPE_VIDEO maps to "amp-img-oss"; every other type, images included, uses
        // "amp". The video-plus-poster route does not use this value and passes its own biz
        // strings.
        final String bizType = FileUploadType.UPLOAD_TYPE_VIDEO == type ? UPLOAD_CODE_IM_OSS : UPLOAD_CODE_MEDIA;
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "begin uploadFile(" + localPath + "," + bizType);
        }
        // An empty path fails with ERR_NO_LOCAL_PIC for every type, before any type-specific
        // handling.
        if (TextUtils.isEmpty(localPath)) {
            if (listener != null) {
                listener.onError(ERR_NO_LOCAL_PIC, "localPic is null");
            }
            return;
        } else if (FileUploadType.UPLOAD_TYPE_IMAGE_AND_VIDEO == type) {
            // This route also needs the poster image path as a String under "localPic" in extMap;
            // a missing or non-String value ends the call here.
            if (!(extMap.get("localPic") instanceof String)) {
                if (listener != null) {
                    listener.onError(ERR_NO_LOCAL_PIC, "localPic is null");
                }
                return;
            }
            // The file checks and submitVideo run later in a Runnable posted through UIHandler, so
            // errors found there reach the listener after uploadFile has returned.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    DataService dataService = new DataService();
                    String local = localPath;
                    String localPic = (String) extMap.get("localPic");

                    File videoFile = new File(localPath);
                    // Both the video and the poster must exist and be non-empty; a zero-length
                    // file is treated like a missing one.
                    if (!(videoFile.exists() && videoFile.length() > 0)) {
                        if (listener != null) {
                            listener.onError(ERR_NO_LOCAL_PIC, "video not exist");
                        }
                        return;
                    }
                    File picFile = new File(localPic);
                    if (!(picFile.exists() && picFile.length() > 0)) {
                        if (listener != null) {
                            listener.onError(ERR_NO_LOCAL_PIC, "image not exist");
                        }
                        return;
                    }
                    // Arguments are the title, video path, poster path and three biz strings whose
                    // values match videoBizType, posterBizType and bizCode. The Observer only
                    // carries progress and stream errors; the uploaded content id comes from the
                    // value returned here, handled in subscribe below.
                    dataService.submitVideo("no title", local, localPic, "msg_video", "m_tb_svideo_preimg", "msg_video", new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer progress) {
                            // Null progress values are dropped instead of being unboxed into
                            // onProgress.
                            if (listener != null && progress != null) {
                                listener.onProgress(progress);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Stream errors become ERR_THROW_THROWABLE with the message text;
                            // String.valueOf turns a null message into "null".
                            MessageLog.e(TAG, "update failure", e);
                            if (listener != null) {
                                listener.onError(ERR_THROW_THROWABLE, String.valueOf(e.getMessage()));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }, null, null)
                            .subscribe((result, throwable) -> {
                                // The BiConsumer receives either a throwable or a result; a
                                // failure here is reported the same way as a stream error.
                                if (throwable != null) {
                                    MessageLog.e(TAG, "update failure", throwable);
                                    if (listener != null) {
                                        listener.onError(ERR_THROW_THROWABLE, String.valueOf(throwable.getMessage()));
                                    }
                                }
                                else {
                                    // At this point only the content id and poster URL are known,
                                    // so the playable video URL is fetched by querying the cloud
                                    // video service with that id.
                                    MessageLog.e(TAG, "video upload result: " + result.contentId);
                                    MtopTaobaoCloudvideoVideoQueryRequest request = new MtopTaobaoCloudvideoVideoQueryRequest();
                                    request.setVideoId(result.contentId);
                                    // Query the uploaded video's URL as the account of this identifier
                                    CMRemoteBusiness.build(request, AccountContainer.getInstance().getAccount(identifier).getUserId()).registerListener(new IRemoteBaseListener() {
                                        @Override
                                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                            // System and business errors forward the mtop numeric
                                            // code as a string with the response message, but only
                                            // when a response object exists; with a null response
                                            // the listener hears nothing.
                                            if (listener != null && mtopResponse != null) {
                                                listener.onError(String.valueOf(i), mtopResponse.getRetMsg());
                                            }
                                        }

                                        @Override
                                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                            // The URL comes from the first resource entry only.
                                            // Example: resources [r0, r1] where r0 has a non-empty
                                            // video_url gives onFinish(r0's url, {videoId:
                                            // contentId, pic: posterImageUrl}). An empty list, a
                                            // null entry or an empty URL falls through to
                                            // ERR_UNKNOWN below.
                                            if (baseOutDo != null && baseOutDo instanceof MtopTaobaoCloudvideoVideoQueryResponse) {
                                                MtopTaobaoCloudvideoVideoQueryResponseData mtopTaobaoCloudvideoVideoQueryResponseData = ((MtopTaobaoCloudvideoVideoQueryResponse) baseOutDo).getData();
                                                if (mtopTaobaoCloudvideoVideoQueryResponseData != null
                                                        && mtopTaobaoCloudvideoVideoQueryResponseData.getResources() != null
                                                        && mtopTaobaoCloudvideoVideoQueryResponseData.getResources().size() > 0) {
                                                    Resources resources = mtopTaobaoCloudvideoVideoQueryResponseData.getResources().get(0);
                                                    if (resources != null && !TextUtils.isEmpty(resources.getVideo_url())) {
                                                        String videoUrl = resources.getVideo_url();
                                                        if (listener != null) {
                                                            Map<String, Object> exts = new HashMap<>();
                                                            exts.put("videoId", result.contentId);
                                                            exts.put("pic", result.posterImageUrl);
                                                            listener.onFinish(videoUrl, exts);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                            // Reached whenever no usable URL was found, including
                                            // a response of another type; the error text falls
                                            // back to "response error" when there is no response.
                                            if (listener != null) {
                                                listener.onError(ERR_UNKNOWN, mtopResponse != null ? mtopResponse.getRetMsg() : "response error");
                                            }
                                        }

                                        @Override
                                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                                            if (listener != null && mtopResponse != null) {
                                                listener.onError(String.valueOf(i), mtopResponse.getRetMsg());
                                            }
                                        }
                                    }).startRequest(MtopTaobaoCloudvideoVideoQueryResponse.class);

                                }
                            });
                }
            });
        } else {
            // Route for images and other single files: work out the file type, optionally swap an
            // image for a jpg copy, check the file, then upload through ARUP or
            // FileUploadBusiness.
            String fileType;
            String filePath = localPath;
            // One-element array so the upload callbacks can read whether a temporary jpg was made;
            // 1 means filePath points at that converted file, which the success callbacks delete.
            final int[] isImageConverted = new int[1];
            if (FileUploadType.UPLOAD_TYPE_IMAGE.equals(type)) {
                // Images get their type from FileUtil.getImageType; other types use the extension
                // in the path, which MimeTypeMap returns without the dot or as an empty string
                // when there is none.
                fileType = FileUtil.getImageType(filePath);
            } else {
                fileType = MimeTypeMap.getFileExtensionFromUrl(filePath);
            }
            // The whitelist check applies only to UPLOAD_TYPE_IMAGE and is skipped when the
            // degrade key is "1".
            if (!"1".equals(ConfigCenterManager.getBusinessConfig(KEY_DEGRADE_IMAGE_FORMAT_CHECK, "0"))
                    && FileUploadType.UPLOAD_TYPE_IMAGE.equals(type)) {
                // The cached config maps allowed types to integers, and an "all" key allows every
                // type. With the built-in default, a fileType of "webp" finds neither "all" nor
                // "webp" and is converted, while "png" passes unchanged. Lookup uses the exact
                // key, so case must match.
                JSONObject imageWhiteList = OrangeConfigCacheUtil.getCachedJSONConfig("ALLOW_IMAGE_TYPE", "{\"jpg\":1,\"gif\":1,\"png\":1,\"bmp\":1,\"apng\":1,\"jpeg\":1}");
                if (imageWhiteList.getInteger("all") == null
                        && imageWhiteList.getInteger(fileType) == null) {
                    MessageLog.e(TAG, fileType + " is not supported for image space");
                    // Unsupported formats are converted to a temporary jpg, deleted after upload
                    filePath = ImageUtil.ofConvertJpgPath(localPath);
                    // Conversion writes to the path from ofConvertJpgPath; if it fails, the upload
                    // is abandoned with ERR_PIC_FORMAT_ERROR and the original file is never sent.
                    if (!ImageUtil.convertToJpg(localPath, filePath, false)) {
                        MessageLog.e(TAG, fileType + " converted to jpg fail !!");
                        if (listener != null) {
                            listener.onError(ERR_PIC_FORMAT_ERROR, "not supported image format");
                        }
                        return;
                    } else {
                        MessageLog.e(TAG, fileType + " converted to jpg success !!!");
                        // From here filePath, fileType and the flag all describe the jpg copy, so
                        // the existence check and the upload below use the converted file.
                        isImageConverted[0] = 1;
                        fileType = "jpg";
                    }
                }
            }
            // Checked after any conversion, so for a converted image this validates the jpg copy;
            // a missing or zero-length file ends with ERR_NO_LOCAL_PIC.
            File file = new File(filePath);
            if (!file.exists() || file.length() <= 0) {
                if (listener != null) {
                    listener.onError(ERR_NO_LOCAL_PIC, "localfile  not exist");
                }
                return;
            }
            if ("true".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig(USE_UPLOAD_ARUP, "true"))) {
                // The global context and a freshly built dependency are registered again on every
                // upload, before the manager is fetched.
                UploaderGlobal.setContext(Env.getApplication());
                UploaderEnvironmentImpl2 environment = new com.uploader.portal.UploaderEnvironmentImpl2(Env.getApplication());
                environment.setEnvironment(0);
                UploaderGlobal.putDependency(new UploaderDependencyImpl(Env.getApplication(), environment));

                IUploaderManager uploaderManager = UploaderCreator.get();
                // Initialization happens once per manager, and only when a dependency is found
                // under key 0.
                if (!uploaderManager.isInitialized()) {
                    IUploaderDependency dependency = UploaderGlobal.getDependency(0);
                    if (dependency != null) {
                        uploaderManager.initialize(Env.getApplication(), dependency);
                    }
                }
                // fileType is reassigned above, so it is copied into a local the anonymous task
                // can capture; the task hands ARUP the chosen biz type, the possibly converted
                // file and its type.
                String finalBizType = bizType;
                String finalFileType = fileType;
                uploaderManager.uploadAsync(
                        new IUploaderTask() {
                            @NonNull
                            @Override
                            public String getBizType() {
                                return finalBizType;
                            }

                            @NonNull
                            @Override
                            public String getFilePath() {
                                return file.getAbsolutePath();
                            }

                            @NonNull
                            @Override
                            public String getFileType() {
                                return finalFileType;
                            }

                            @Nullable
                            @Override
                            public Map<String, String> getMetaInfo()
                            {
                                // No extra metadata is sent with the task.
                                return new HashMap<>();
                            }
                        },
                        new ITaskListener() {
                            @Override
                            public void onStart(IUploaderTask task) {

                            }

                            @Override
                            public void onSuccess(IUploaderTask task, ITaskResult result) {
                                // Only a converted jpg is deleted, and only on success; file holds
                                // the converted path then, so the caller's original is kept.
                                if (isImageConverted[0] == 1) {
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                }
                                if (MessageLog.isDebug()) {
                                    MessageLog.d(TAG, "uploadFile.onFinish(" + result.getResult() + ")");
                                }
                                if (listener != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    // The result map is copied into a JSONObject to read
                                    // "x-arup-file-url"; if that key is absent, the listener gets
                                    // a null URL. No extras map is passed.
                                    jsonObject.putAll(result.getResult());
                                    String url = jsonObject.getString("x-arup-file-url");
                                    listener.onFinish(url, null);
                                }
                            }

                            @Override
                            public void onFailure(IUploaderTask task, TaskError error) {
                                if (listener != null) {
                                    // A null TaskError is reported as ERR_UNKNOWN with "unknown";
                                    // otherwise the uploader's own code and info are forwarded.
                                    if (error != null) {
                                        MessageLog.e(TAG, "uploadFile.onError(" + error.code + "," + error.info + ")");
                                        listener.onError(error.code, error.info);
                                    } else {
                                        listener.onError(ERR_UNKNOWN, "unknown");
                                    }
                                }
                            }

                            @Override
                            public void onCancel(IUploaderTask task) {
                                // Cancellation is reported as an error, ERR_UNKNOWN with the text
                                // "cancel".
                                if (listener != null) {
                                    MessageLog.e(TAG, "uploadFile.onCancel");
                                    listener.onError(ERR_UNKNOWN, "cancel");
                                }
                            }

                            @Override
                            public void onProgress(IUploaderTask task, int progress) {
                                if (listener != null) {
                                    listener.onProgress(progress);
                                }
                            }

                            // Pause, resume and wait states are not passed on to the listener.
                            @Override
                            public void onPause(IUploaderTask task) {

                            }

                            @Override
                            public void onResume(IUploaderTask task) {

                            }

                            @Override
                            public void onWait(IUploaderTask task) {

                            }
                        },
                        null);
            } else {
                // Fallback uploader, used when the ARUP switch is not "true"; it receives the same
                // biz type and possibly converted path.
                FileUploadBusiness fileUploadBusiness = new FileUploadBusiness();
                fileUploadBusiness.uploadFile(bizType, filePath, new FileUploadBaseListener() {

                    // The error type is only logged; the listener gets the code and message.
                    @Override
                    public void onError(String errorType, String errCode, String erroMsg) {

                        MessageLog.e(TAG, "uploadFile.onError(" + errorType + "," + errCode + "," + erroMsg + ")");
                        if (listener != null) {
                            listener.onError(errCode, erroMsg);
                        }
                    }

                    @Override
                    public void onProgress(int i) {
                        if (listener != null) {
                            listener.onProgress(i);
                        }
                    }

                    @Override
                    public void onFinish(UploadFileInfo uploadFileInfo, String s) {
                        // The temporary jpg is found through the path reported back in
                        // uploadFileInfo, and is deleted only when a conversion happened and that
                        // path is non-empty.
                        if (isImageConverted[0] == 1 && !TextUtils.isEmpty(uploadFileInfo.filePath)) {
                            File file = new File(uploadFileInfo.filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "uploadFile.onFinish(" + uploadFileInfo + "," + s + ")");
                        }
                        if (listener != null) {
                            // The string delivered with the upload info is passed to the listener
                            // as the result URL, with no extras.
                            listener.onFinish(s, null);
                        }
                    }

                    // This single-argument finish only logs and does not notify the listener.
                    @Override
                    public void onFinish(String jsonStr) {
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "uploadFile.onFinish(" + jsonStr + ")");
                        }
                    }

                    // This two-argument error only logs; the listener is not told.
                    @Override
                    public void onError(String errCode, String erroMsg) {
                        MessageLog.e(TAG, "uploadFile.onError(" + errCode + "," + erroMsg + ")");
                    }

                    @Override
                    public void onStart() {

                    }

                });
            }
        }
    }

    @Override
    public void downloadFile(String fileName, String filePath, FileDownloadListener listener, Map<String, Object> extMap) {

    }

}
