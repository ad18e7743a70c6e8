/*
 * Supplies a device ID from a process-wide singleton. It consults the in-memory value, then shared
 * preferences, then a remote newDeviceId call that sends brand, model, IMEI, IMSI, MAC address,
 * serial number and Android ID. getDeviceID runs that lookup on a background thread and hands back
 * the same Future while one is still pending. getLocalDeviceID reads only memory and preferences,
 * on the caller's thread. The deviceId_created flag kept in preferences tells the server whether
 * an ID was issued before.
 */
package android.taobao.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.common.i.IDeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import mtop.sys.newDeviceId.Data;
import mtop.sys.newDeviceId.Request;
import mtop.sys.newDeviceId.Response;

public class DeviceIDManager implements IDeviceIDManager {

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static DeviceIDManager sInstance = null;

    // 内存中缓存的id
    private String mDeviceId;

    //是否创建过Id
    private boolean mCreated;

    /**
     * Synchronized so two first callers cannot each create their own instance.
     */
    public static synchronized DeviceIDManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceIDManager();
        }

        return sInstance;
    }

    private DeviceIDManager() {
    }

    @Override
    public void clear(Context context, String appKey) {
        // With memory cleared, the next getDeviceID falls through to preferences and then the
        // remote call. mCreated and the stored created flag are left as they are, so that request
        // still reports the device as not new.
        mDeviceId = null;
        deleteDeviceID(context);
    }

    private static final String DEVICEID_STORE="deviceId_store";

    private static final String DEVICEID_JSONINFO = "deviceId_jsoniInfo";

    /**
     * Holds "1" once a remote ID has been saved; the default read is "0".
     */
    private static final String DEVICEID_CREATED = "deviceId_created";

    private static final String TAG = "DeviceIdManager";

    private static final String DEVICEID = "deviceId";


    private String getRemoteDeviceID(Context context) {
        Request request = new Request();
        // new_device is true only while neither memory nor the stored flag records an issued ID.
        // The lookup task reads that flag into mCreated before it gets here.
        request.setNew_device(!mCreated);
        request.setC0(Build.BRAND);
        request.setC1(Build.MODEL);
        request.setC2(PhoneInfo.getOriginalImei(context));
        request.setC3(PhoneInfo.getOriginalImsi(context));
        request.setC4(PhoneInfo.getLocalMacAddress(context));
        request.setC5(PhoneInfo.getSerialNum());
        request.setC6(PhoneInfo.getAndroidId(context));

        // Uses the plain MTOP helper with Response as the output class, so ApiResult.data holds a
        // Response on success.
        MTOPConnectorHelper connectorHelper = new MTOPConnectorHelper(
                Response.class);
        connectorHelper.setInputObj(request);
        // Blocks until the call finishes; the only caller is the lookup task that getDeviceID runs
        // on its own thread.
        Object localObject1 = ApiRequestMgr.getInstance().syncConnect(connectorHelper,
                null);
        String ret = null;
        if ((localObject1 != null) && ((localObject1 instanceof ApiResult))) {
            ApiResult apiResult = (ApiResult) localObject1;
            // Both the transport status and the API status must succeed. Otherwise null is
            // returned and nothing is stored, so the next getDeviceID tries the server again.
            if (apiResult.isSuccess() && apiResult.isApiSuccess()) {
                Response response = (Response) ((ApiResult) localObject1).data;
                Data data = response.getData();
                ret = data.getDevice_id();
                // 存储到本地存储
                saveDeviceID(context, ret);
            }
        }
        return ret;
    }

    private String getSharePreferenceDeviceID(Context context) {
        String ret = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(DEVICEID_STORE,
                            Context.MODE_PRIVATE);
            // GET稳定性id信息json
            String deviceInfo = sharedPreferences.getString(DEVICEID_JSONINFO, "");
            // Any stored value other than "1" leaves mCreated unchanged; nothing here sets it back
            // to false.
            if (TextUtils.equals(sharedPreferences.getString(DEVICEID_CREATED, "0"), "1")) {
                mCreated = true;
            }

            TaoLog.Logi(TAG, "mydeviceId " + " getSharedPreferences " + " deviceInfo:" + deviceInfo);

            if (!TextUtils.isEmpty(deviceInfo)) {
            }
        }
        return ret;
    }

    private void saveDeviceID(Context context, String deviceId) {
        // A null or empty ID is ignored, so neither memory nor the created flag changes.
        if (!TextUtils.isEmpty(deviceId)) {
            mDeviceId = deviceId;

            Map jsonMaps = new HashMap();
            jsonMaps.put(DEVICEID, deviceId);

            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(DEVICEID_STORE,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DEVICEID_JSONINFO, "");
            // This flag is what makes new_device false on later remote requests, including after a
            // restart. commit writes synchronously, which is acceptable because callers run on the
            // lookup thread.
            editor.putString(DEVICEID_CREATED, "1");
            editor.commit();
        }
        return;
    }

    private void deleteDeviceID(Context context) {
        TaoLog.Logi(TAG, "deleteSharePreferenceId");
        // Unlike getSharePreferenceDeviceID, there is no null check on context here, so clear must
        // be given a non-null Context.
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(DEVICEID_STORE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICEID_JSONINFO, "");
        editor.commit();
        return;
    }

    /**
     * 异步获取id：先查本地存储，没有则向服务端请求；若上一次请求尚未完成则返回上一次的Future
     *
     * @param context
     * @param appKey
     * @return 结果为id的Future
     */
    @Override
    public Future<String> getDeviceID(final Context context, String appKey) {
        ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
        // Callers share one pending lookup: while mLastFuture is not done, it is returned as is.
        // Once it is done, a fresh task runs, and that task returns quickly from memory if the
        // last lookup stored an ID.
        if (mLastFuture != null && !mLastFuture.isDone()) {
            TaoLog.Logi(TAG, "getDeviceID return last");
            return mLastFuture;
        } else {
            TaoLog.Logi(TAG, "getDeviceID work");
            FutureTask<String> future = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() {
                    // Each source is tried only while the ID is still empty, so a cached ID never
                    // triggers a preference read or a network call.
                    if (TextUtils.isEmpty(mDeviceId)) {
                        mDeviceId = getSharePreferenceDeviceID(context);
                    }

                    if (TextUtils.isEmpty(mDeviceId)) {
                        mDeviceId = getRemoteDeviceID(context);
                    }
                    // Can be null when no source supplies an ID; the next call then starts a new
                    // lookup.
                    return mDeviceId;
                }
            });
            mLastFuture = future;
            fixedThreadPool.execute(future);
            return mLastFuture;
        }
    }

    /**
     * Holds the most recent lookup task; it is read and replaced only in getDeviceID.
     */
    private Future<String> mLastFuture;

    @Override
    public String getLocalDeviceID(Context context, String appKey) {
        // Never contacts the server; it returns whatever memory holds after the preference lookup,
        // which may be null.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = getSharePreferenceDeviceID(context);
        }
        return mDeviceId;
    }
}
