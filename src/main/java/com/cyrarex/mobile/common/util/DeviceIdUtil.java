/*
 * Supplies a device ID that is cached in memory, kept in private SharedPreferences and, when
 * neither has one, requested from the server on a background thread. getDeviceId answers at once
 * from memory or storage and only starts the fetch, so early calls on a fresh install can return
 * an empty string. The worker loads storage again, asks the server only if still empty, saves a
 * non-empty answer, and registers any ID it holds with Mtop. The volatile fields carry the ID and
 * the running flag between the calling thread and the worker.
 */
package com.cyrarex.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.common.data.DeviceIdData;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.PhoneInfo;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

/**
 * 设备ID
 */
public class DeviceIdUtil {

    private static final String C0_KEY = "c0";
    private static final String C1_KEY = "c1";
    private static final String C2_KEY = "c2";
    private static final String C3_KEY = "c3";
    private static final String C4_KEY = "c4";
    private static final String C5_KEY = "c5";
    private static final String C6_KEY = "c6";
    private static final String DEVICE_GLOBAL_ID_KEY = "device_global_id";
    private static final String NEW_DEVICE_KEY = "new_device";
    private static final String STORE_NAME = "etao_device_id";
    private static final String STORE_KEY = "etao4android";

    private static DeviceIdUtil instance;
    private volatile String deviceId;
    /**
     * Keeps more than one fetch from running at a time; beginGetDeviceIdFromServer checks and sets
     * it under its lock, and doGetDeviceId clears it when done so a later call can retry.
     */
    private volatile boolean taskRunning;

    private DeviceIdUtil() {
    }

    public static DeviceIdUtil getInstance() {
        if (instance == null) {
            instance = new DeviceIdUtil();
        }
        return instance;
    }

    /**
     * 从服务器获取
     */
    private synchronized void beginGetDeviceIdFromServer() {
        if (!taskRunning) {
            taskRunning = true;
            new Thread() {
                @Override
                public void run() {
                    doGetDeviceId();
                }
            }.start();
        }
    }

    /**
     * 具体去服务器获取，并存储
     */
    public void doGetDeviceId() {
        // Set here too, so a direct call also keeps getDeviceId from starting a second fetch
        // meanwhile.
        taskRunning = true;
        loadDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            // The request is synchronous and blocks this thread until the server answers;
            // getDeviceId runs it on a thread of its own.
            EtaoMtopResult<DeviceIdData> result = getDeviceIdFromServer();
            if (result != null && result.isSuccess()) {
                if (result.getData() != null) {
                    DeviceIdData data = result.getData();
                    deviceId = data.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        EtaoLog.d("DeviceIdUtil", "生成设备号成功");
                        saveDeviceId(deviceId);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(deviceId)) {
            // Registration also happens for an ID that came from storage, not only for a newly
            // fetched one.
            Mtop.instance(TaoApplication.context).registerDeviceId(deviceId);
        }
        taskRunning = false;
    }

    /**
     * 从服务器获取
     */
    private EtaoMtopResult<DeviceIdData> getDeviceIdFromServer() {
        Map<String, String> bizParams = new HashMap<String, String>();
        Context context = TaoApplication.context;
        Device d = DeviceInfo.getDevice(context);
        // The global ID is udid, IMEI and IMSI joined with no separator, and new_device is always
        // sent as false.
        String globalId = d.getUdid() + d.getImei() + d.getImsi();
        bizParams.put("device_global_id", globalId);
        bizParams.put("new_device", "false");
        bizParams.put("c0", Build.BRAND);
        bizParams.put("c1", Build.MODEL);
        bizParams.put("c2", PhoneInfo.getImei(context));
        bizParams.put("c3", PhoneInfo.getImsi(context));
        bizParams.put("c4", PhoneInfo.getLocalMacAddress(context));
        bizParams.put("c5", PhoneInfo.getSerialNum());
        bizParams.put("c6", PhoneInfo.getAndroidId(context));
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.DEVICE_ID);
        EtaoMtopResult<DeviceIdData> result = connector.syncRequest(bizParams);
        return result;
    }

    /**
     * 保存设备 ID
     */
    private void saveDeviceId(String deviceId) {
        this.deviceId = deviceId;
        writeDeviceId();
    }


    /**
     * 写入设备 ID
     */
    private boolean writeDeviceId() {
        boolean suc = false;
        try {
            SharedPreferences preferences = TaoApplication.context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(STORE_KEY, deviceId);
            // commit writes synchronously and reports whether the write succeeded; an exception is
            // logged and gives false.
            suc = editor.commit();
        } catch (Exception e) {
            Log.e("DeviceIdUtil", "设备ID写入失败", e);
        }
        return suc;
    }

    /**
     * 读取设备 ID
     */
    private String readDeviceId() {
        String strDeviceId = "";
        try {
            SharedPreferences preferences = TaoApplication.context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            // A missing entry and a read error both give an empty string, which getDeviceId treats
            // as no ID.
            strDeviceId = preferences.getString(STORE_KEY, "");
        } catch (Exception e) {
            Log.e("DeviceIdUtil", "设备ID读取失败", e);
        }
        return strDeviceId;
    }


    /**
     * 获取保存的 设备ID
     */
    public String getDeviceId() {
        loadDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            beginGetDeviceIdFromServer();
        }
        return deviceId;
    }

    private void loadDeviceId(){
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId();
        }
    }
}
