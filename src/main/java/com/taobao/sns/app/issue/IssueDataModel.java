package com.taobao.sns.app.issue;

import android.text.TextUtils;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Publishes a post to a topic: uploads the post's images one after another with the file uploader,
 * then sends the topic ("site_id"), the text ("content") and the uploaded image URLs ("images",
 * comma separated) with API_WANKE_PUBLISH. The listener hears of a failed upload, a failed request
 * or the published post.
 */
public class IssueDataModel {
    private static final String BIZ_TYPE = "wanke";

    public interface OnIssueListener {
        void onUploadError(String statsType, String errorType, String errorCode);

        void onRequestFail(FailData failData);

        void onRequestFinish(JsonData res);
    }

    private OnIssueListener mListener;

    public void setOnIssueListener(OnIssueListener listener) {
        mListener = listener;
    }

    public void publish(String topicId, String content, ArrayList<IssueImg> imgs) {
        upload(topicId, content, imgs, 0, new ArrayList<String>());
    }

    private void upload(final String topicId, final String content, final ArrayList<IssueImg> imgs, final int index,
            final List<String> urls) {
        if (index >= imgs.size()) {
            send(topicId, content, urls);
            return;
        }
        final String path = imgs.get(index).imgPath;
        IUploaderTask task = new IUploaderTask() {
            @Override
            public String getBizType() {
                return BIZ_TYPE;
            }

            @Override
            public String getFilePath() {
                return path;
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };
        UploaderCreator.get().uploadAsync(task, new ITaskListener() {
            @Override
            public void onWait(IUploaderTask task) {
            }

            @Override
            public void onStart(IUploaderTask task) {
            }

            @Override
            public void onProgress(IUploaderTask task, int progress) {
            }

            @Override
            public void onPause(IUploaderTask task) {
            }

            @Override
            public void onResume(IUploaderTask task) {
            }

            @Override
            public void onCancel(IUploaderTask task) {
                if (mListener != null) {
                    mListener.onUploadError("upload", "cancel", "");
                }
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                urls.add(result.getFileUrl());
                upload(topicId, content, imgs, index + 1, urls);
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                if (mListener != null) {
                    mListener.onUploadError("upload", error.subcode, error.code);
                }
            }
        }, null);
    }

    private void send(String topicId, String content, List<String> urls) {
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_PUBLISH);
        request.getRequestData().addPostData("site_id", topicId);
        request.getRequestData().addPostData("content", content);
        request.getRequestData().addPostData("images", TextUtils.join(",", urls));
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (mListener != null) {
                    mListener.onRequestFinish(jsonData);
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                if (mListener != null) {
                    mListener.onRequestFail(failData);
                }
            }
        });
        request.send();
    }
}
