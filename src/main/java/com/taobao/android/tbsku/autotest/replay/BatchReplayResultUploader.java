/*
 * Listens for the end of one auto-test replay, uploads the recorded JSON array, and records the
 * outcome in a container passed in by the caller. The container holds a running count and an
 * expected total. Each upload result, success or failure, is counted on the main thread. Once the
 * count reaches the total, the map of case ids to addresses is wrapped into a JSON array and
 * submitted under the task id. setTaskId and setCaseId must be called before the test finishes,
 * because the callbacks read both fields. Status lines go to the replay UI, with failures tinted
 * red.
 */
package com.taobao.android.tbsku.autotest.replay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sku.autotest.AutoTestManager;
import com.taobao.android.sku.autotest.DownloadManager;
import com.taobao.android.sku.autotest.UploadManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BatchReplayResultUploader implements AutoTestManager.IAutoTestListener {

    /**
     * Every container update is posted through this main-looper handler, so the increment and the
     * completion check run on one thread whichever thread the upload listener calls back on.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    public IUIReplayUpdate mReplayUpdate;
    public BatchReplaySubmitContainer mSubmitContainer;
    public String mTaskId;
    public String mCaseId;

    public BatchReplayResultUploader(Context context, IUIReplayUpdate replayUpdate, BatchReplaySubmitContainer submitContainer) {
        this.mContext = context;
        this.mReplayUpdate = replayUpdate;
        this.mSubmitContainer = submitContainer;
    }

    public BatchReplayResultUploader setTaskId(String taskId) {
        this.mTaskId = taskId;
        return this;
    }

    public BatchReplayResultUploader setCaseId(String caseId) {
        this.mCaseId = caseId;
        return this;
    }


    @Override
    public void onAutoTestFinished(JSONArray jsonArray) {
        // Both outcomes go through updateBatchReplayResult, so a failed upload still counts toward
        // the total and does not keep the batch submit from happening.
        UploadManager.getInstance().uploadData(mContext, jsonArray, new UploadManager.OnUploadListener() {

            @Override
            public void onSuccess(String address) {
                updateBatchReplayResult(address);
                mReplayUpdate.mainHandlerAppendDesc("caseId: " + mCaseId + " " + "OssUrl: " + address);
            }

            @Override
            public void onFailure(String error) {
                // A null address marks the failure; it is stored as an empty string in the map.
                updateBatchReplayResult(null);
                Spannable spannable = new SpannableStringBuilder("caseId: " + mCaseId + " " + "OssUrl: " + error);
                mReplayUpdate.mainHandlerAppendDesc(decorateRedText(spannable));
            }
        });
    }

    public Spannable decorateRedText(Spannable spannable) {
        // Colours the whole text opaque red (ARGB 0xffff4444) and returns the same Spannable
        // instance.
        spannable.setSpan(new ForegroundColorSpan(0xffff4444), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onRenderDataPrepared(String logTag, JSONObject dataObject) {

    }


    @Override
    public void onEventTriggered(String logTag, String componentKey, JSONObject eventObj, JSONObject actionObj, JSONObject fields, JSONObject datasource) {
    }

    @Override
    public void onJsRenderFinished(String logTag, JSONObject response, JSONObject startRenderObj, JSONObject actionObj, JSONObject jsResultObj) {

    }


    public void updateBatchReplayResult(String address) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Increment comes before the check. With a total of 3, the third result makes the
                // count 3 and triggers the submit. With a total of 0, the first result triggers
                // it. The count is never reset, so any result after the total submits the batch
                // again.
                ++mSubmitContainer.mCurrentSize;
                // ConcurrentHashMap rejects null values; a failed upload is recorded with an empty address
                mSubmitContainer.mSubmitAddress.put(mCaseId, address != null ? address : "");
                if (mSubmitContainer.mCurrentSize >= mSubmitContainer.mTotalSize) {
                    // Submits under this uploader's mTaskId, not the container's mTaskId.
                    submitBatchResult(mTaskId, wrapperBatchRerunResult(mSubmitContainer.mSubmitAddress));
                }
            }
        });


    }

    public void submitBatchResult(String taskId, JSONArray batchResult) {
        // Success and failure both hide the progress bar; only the failure text is tinted red.
        DownloadManager.getInstance().submitRerunTcResult(mContext, taskId, batchResult, new DownloadManager.OnSubmitListener() {

            @Override
            public void onSuccess(String response) {
                mReplayUpdate.mainHandlerShowText("批量重放结果Uploaded: " + response);
                mReplayUpdate.setProgressBarState(View.GONE);
            }

            @Override
            public void onFailure(String response) {
                Spannable spannable = new SpannableStringBuilder("批量重放结果Upload Failed: " + response);
                mReplayUpdate.mainHandlerShowText(decorateRedText(spannable));
                mReplayUpdate.setProgressBarState(View.GONE);
            }
        });

    }

    /**
     * Each entry becomes its own single-key object, so {"c1":"url1","c2":""} becomes
     * [{"c1":"url1"},{"c2":""}], in the map's iteration order.
     */
    public JSONArray wrapperBatchRerunResult(Map<String, String> map) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(entry.getKey(), entry.getValue());
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * mTaskId is stored here but is not read anywhere in this class.
     */
    public static class BatchReplaySubmitContainer {
        public ConcurrentHashMap<String, String> mSubmitAddress;
        public volatile String mTaskId;
        public volatile int mCurrentSize;
        public volatile int mTotalSize;

        public BatchReplaySubmitContainer(ConcurrentHashMap<String, String> submitAddress, String taskId, int size) {
            this.mSubmitAddress = submitAddress;
            this.mTaskId = taskId;
            this.mTotalSize = size;
        }
    }
}
