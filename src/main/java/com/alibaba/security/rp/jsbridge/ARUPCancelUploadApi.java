/*
 * Cancels uploads that were registered in RPUploadTaskCache and reports the outcome through
 * mWVCallBack. It cancels either the single task looked up by the photoId in the JSON params or
 * every cached task. rpApiImpl parses params and dispatches to one of the two private helpers.
 * Both helpers cancel through the uploader manager from UploaderCreator, then drop the cancelled
 * entries from the cache so a later lookup no longer finds them.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.utils.RPUploadTaskCache;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ARUPCancelUploadApi extends RPJSApi {

    private static final String TAG = ARUPCancelUploadApi.class.getSimpleName();

    private static final String CANCELALL = "";

    private static final String CANCELSUCCESS = "cancelSuccess";

    private static final String CANCELFAILURE = "cancelFailure";

    @Override
    protected boolean rpApiImpl(String params) {
        String photoId = "";
        // On any JSONException (malformed params or no photoId key) photoId keeps its fallback
        // value, so the request is still answered instead of the exception escaping.
        try {
            JSONObject jsonObject = new JSONObject(params);
            photoId =  jsonObject.getString("photoId");
        } catch (JSONException e) {
            photoId = "";
        }
        // Matching CANCELALL selects the bulk cancel; any other id cancels just that one task.
        if (CANCELALL.equals(photoId)) {
            cancelAllTaskCallBack();
        } else {
            cancelTaskCallBack(photoId);
        }
        return false;
    }

    private void cancelTaskCallBack(String photoId) {
        WVResult wvResult = new WVResult();
        // getTask returns Object, hence the cast. A null result goes to the error branch, which
        // happens for an id never cached or one whose upload already succeeded or failed, since
        // ARUPUploadApi removes it then.
        IUploaderTask task = (IUploaderTask) RPUploadTaskCache.getInstance().getTask(photoId);
        if (task != null) {
            IUploaderManager uploaderManager = UploaderCreator.get();
            uploaderManager.cancelAsync(task);
            wvResult.addData("photoId", photoId);
            wvResult.addData("errorMsg", CANCELSUCCESS);
            wvResult.setSuccess();
            mWVCallBack.success(wvResult);
            // Removing the entry after the callback means a repeated cancel for the same id
            // reports cancelFailure.
            RPUploadTaskCache.getInstance().remove(photoId);
        } else {
            wvResult.addData("photoId", photoId);
            wvResult.addData("errorMsg", CANCELFAILURE);
            mWVCallBack.error(wvResult);
        }
    }

    private void cancelAllTaskCallBack() {
        WVResult wvResult = new WVResult();
        Set<Map.Entry<String, Object>> set = RPUploadTaskCache.getInstance().getAll();
        Iterator<Map.Entry<String, Object>> iterator = set.iterator();
        IUploaderManager uploaderManager = UploaderCreator.get();
        while (iterator.hasNext()) {
            Map.Entry<String,Object> entry = iterator.next();
            // The cast assumes each cached value is an IUploaderTask, as ARUPUploadApi stores
            // them.
            uploaderManager.cancelAsync((IUploaderTask) entry.getValue());
        }
        // Cleared once after the loop rather than inside it, so the entry set is not changed while
        // it is being iterated; with an empty cache the call still reports success.
        RPUploadTaskCache.getInstance().clear();
        wvResult.setSuccess();
        wvResult.addData("errorMsg", CANCELSUCCESS);
        Log.i(TAG,"cancelAll.wvResult:"+wvResult.toJsonString());
        mWVCallBack.success(wvResult);
    }
}
