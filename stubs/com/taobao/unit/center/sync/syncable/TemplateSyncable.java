/* Stand-in for the unit center's template sync (outside the first commit): asks the gateway for the templates
 * changed since the last sync time (a page of pageSize at a time) or for one template, and hands the answer's data
 * (with its "model") to the caller. The last sync time is kept in the module's preferences. */
package com.taobao.unit.center.sync.syncable;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.unit.center.sync.model.TemplateRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TemplateSyncable {
    private static final String TAG = "TemplateSyncable";
    private static final String API_NAME = "mtop.taobao.alimp.bentley.template.sync";
    private static final String API_VERSION = "1.0";
    private static final String KEY_INC_TIMESTAMP = "KEY_TEMPLATE_INC_TIMESTAMP";

    /** Told of a sync answer: its data object. */
    public interface SyncCallback {
        void onSuccess(JSONObject response);
    }

    private static final TemplateSyncable sInstance = new TemplateSyncable();

    /** True while a sync of changed templates is under way. */
    public final AtomicBoolean isSyncing = new AtomicBoolean(false);

    public static TemplateSyncable getInstance() {
        return sInstance;
    }

    public long getLocalIncTimeStamp() {
        String value = SharedPreferencesUtil.getStringSharedPreference(KEY_INC_TIMESTAMP);
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void updateLocalIncTimeStamp(long timestamp) {
        SharedPreferencesUtil.addStringSharedPreference(KEY_INC_TIMESTAMP, String.valueOf(timestamp));
    }

    /** Asks for the templates changed since the last sync time. */
    public void doRemoteSync(TemplateRequest request, SyncCallback callback) {
        send(request, getLocalIncTimeStamp(), callback);
    }

    /** Asks for the one template of the request. */
    public void doRemoteSyncSingle(TemplateRequest request, SyncCallback callback) {
        send(request, 0, callback);
    }

    private void send(TemplateRequest request, long timestamp, final SyncCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("pageSize", request.pageSize);
            data.put("timestamp", timestamp);
            if (request.templateId != null) {
                data.put("templateId", request.templateId);
            }
        } catch (JSONException e) {
            isSyncing.set(false);
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(API_NAME);
        mtopRequest.setVersion(API_VERSION);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setData(data.toString());
        RemoteBusiness.build(mtopRequest).registeListener(new IRemoteListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object context) {
                JSONObject answer = null;
                try {
                    byte[] body = response.getBytedata();
                    answer = body == null ? null : new JSONObject(new String(body, "UTF-8")).optJSONObject("data");
                } catch (Exception e) {
                    MessageLog.e(TAG, "template sync answer is no JSON: " + e);
                }
                if (answer == null) {
                    isSyncing.set(false);
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(answer);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                MessageLog.e(TAG, "template sync failed " + (response == null ? "" : response.getRetCode()));
                isSyncing.set(false);
            }
        }).startRequest();
    }
}
