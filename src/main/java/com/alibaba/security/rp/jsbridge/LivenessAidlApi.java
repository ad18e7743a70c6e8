/*
 * Runs a face liveness check in a separate service over AIDL and returns the captured images to
 * the web page. rpApiImpl asks LivenessServiceHelper to bind, and once onConnection fires it calls
 * livenessImpl and then disconnects. livenessImpl reads options from the JSON params, packs them
 * into a Bundle and calls process on the service with an IAuthCallback stub. The stub's onSuccess
 * registers the quality image and two images for each of two actions in RPPhotoCache, then answers
 * with their ids and virtual paths. onError forwards the error code, and onMessage forwards
 * doRecord data to tracking.
 */
package com.alibaba.security.rp.jsbridge;

import android.os.Bundle;
import android.os.RemoteException;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.biometrics.aidl.IAuthCallback;
import com.alibaba.security.rp.track.RPEasyTrack;
import com.alibaba.security.rp.utils.ILivenessServiceConnCallback;
import com.alibaba.security.rp.utils.LivenessDataUtils;
import com.alibaba.security.rp.utils.LivenessServiceHelper;
import com.alibaba.security.rp.utils.RPPhotoCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessAidlApi extends RPJSApi {

    public static final String TAG = LivenessAidlApi.class.getSimpleName();

    private static final int IOS_CANCEL_LIVENNES = 100;

    /**
     * onError rewrites this code to IOS_CANCEL_LIVENNES, so the page receives the latter for a
     * cancelled check.
     */
    private static final int ANDROID_CANCEL_LIVENESS = 159;

    /**
     * One helper per API instance; it holds the binding used by connectService, getAuthAidlService
     * and disConnectService.
     */
    LivenessServiceHelper livnessServiceHelper = new LivenessServiceHelper();

    @Override
    protected boolean rpApiImpl(String params) {
        // connectService only reports whether binding could start; the liveness flow itself begins
        // in onConnection.
        boolean connected = livnessServiceHelper.connectService(new ILivenessServiceConnCallback() {
            @Override
            public void onConnection() {
                Log.i(TAG, "linveness service connected.");
                livenessImpl(params);
                // Disconnects as soon as livenessImpl returns, that is right after process has
                // been called; the results arrive through the IAuthCallback stub.
                livnessServiceHelper.disConnectService();
            }

            @Override
            public void onDisConnection() {
            }
        });

        // A failed bind is answered with an empty error, and the method still returns true.
        if (!connected) {
            mWVCallBack.error();
            Log.i(TAG, "linveness connect Service error.");
        }
        return true;
    }

    public void livenessImpl(String params) {

        // Each option is read in its own try, so a missing key keeps only that option's default:
        // poseDetectInterval 0, userName null, showTip 0. Params that are not valid JSON keep all
        // three defaults.
        int poseDetectInterval = 0;
        String userName = null;
        int showTip = 0;
        try {
            JSONObject json = new JSONObject(params);
            try {
                poseDetectInterval = json.getInt("poseDetectInterval");
            } catch (JSONException e) {
            }
            try {
                userName = json.getString("userName");
            } catch (JSONException e) {
            }
            try {
                showTip = json.getInt("showTip");
            } catch (JSONException e) {
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putFloat("KEY_ACTIVE_ACTION_THRESHOLD", 1.2f);
        bundle.putFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", 1.2f);

        bundle.putBoolean("STEP_NAV", false);
        bundle.putInt("KEY_SENSORDATA_INTERVALS", poseDetectInterval);
        Log.i(TAG, "set poseDetectInterval to liveness:" + poseDetectInterval);
        bundle.putBoolean("SHOW_CHECK_DIALOG", true);

        if (userName != null) {
            bundle.putString("KEY_USERNAME", userName);
        }
        // This second put replaces the earlier STEP_NAV value, so showTip alone decides it: 0
        // gives false and any other number gives true.
        bundle.putBoolean("STEP_NAV", showTip != 0);
        try {
            // process is called with 0 and the options bundle; any exception here, including
            // RemoteException, is answered by the catch below with an empty error.
            livnessServiceHelper.getAuthAidlService().process(0, bundle,
                    new IAuthCallback.Stub() {

                        @Override
                        public void onSuccess(Bundle bundle) throws RemoteException {
                            Log.i(TAG, "linveness onSuccess.");
                            try {
                                // All six string entries must be present, otherwise an empty error
                                // is returned. The two action-type ints are not checked, and
                                // Bundle.getInt gives 0 for a missing key.
                                if (!(bundle.containsKey(FIELD_FACELIVENESS_KEY)
                                        && bundle.containsKey(FIELD_FACELIVENESS_QUALITYIMG_PATH)
                                        && bundle.containsKey(FIELD_FACELIVENESS_ACT1_IMG1_PATH)
                                        && bundle.containsKey(FIELD_FACELIVENESS_ACT1_IMG2_PATH)
                                        && bundle.containsKey(FIELD_FACELIVENESS_ACT2_IMG1_PATH)
                                        && bundle.containsKey(FIELD_FACELIVENESS_ACT2_IMG2_PATH))) {
                                    Log.i(TAG, "linveness containsKey error");
                                    mWVCallBack.error();
                                    return;
                                }
                                String key = bundle.getString(FIELD_FACELIVENESS_KEY);
                                String qualityImgPath = bundle.getString(FIELD_FACELIVENESS_QUALITYIMG_PATH);
                                String act1_img1_localPath = bundle.getString(FIELD_FACELIVENESS_ACT1_IMG1_PATH);
                                String act1_img2_localPath = bundle.getString(FIELD_FACELIVENESS_ACT1_IMG2_PATH);
                                String act2_img1_localPath = bundle.getString(FIELD_FACELIVENESS_ACT2_IMG1_PATH);
                                String act2_img2_localPath = bundle.getString(FIELD_FACELIVENESS_ACT2_IMG2_PATH);

                                int action1Type = bundle.getInt(FIELD_FACELIVENESS_ACT1_TYPE);
                                int action2Type = bundle.getInt(FIELD_FACELIVENESS_ACT2_TYPE);

                                // Each action's two image paths become one movement object through
                                // getMovementJson, all registered under the same key.
                                String[] act1ImgPaths = new String[]{act1_img1_localPath, act1_img2_localPath};
                                JSONObject movement_0 = getMovementJson(key, act1ImgPaths, action1Type);

                                String[] act2ImgPaths = new String[]{act2_img1_localPath, act2_img2_localPath};
                                JSONObject movement_1 = getMovementJson(key, act2ImgPaths, action2Type);

                                WVResult wvResult = new WVResult();
                                JSONObject json = new JSONObject();
                                String oldPath = qualityImgPath;
                                // The quality image is registered under key with mContext, and the
                                // returned id yields the virtual path the page receives in place
                                // of the local file path.
                                String imageID = RPPhotoCache.getInstance().put(oldPath, key, mContext);
                                String virtualPath = RPPhotoCache.getInstance().getVirtualPath(imageID);
                                try {
                                    json.put("imageId", imageID);
                                    json.put("imageUrl", virtualPath);
                                } catch (JSONException e) {
                                    Log.i(TAG, "linveness json parse error.");
                                    e.printStackTrace();
                                    mWVCallBack.error();
                                    return;
                                }
                                wvResult.addData("bigImage", json);
                                wvResult.addData("movement_0", movement_0);
                                wvResult.addData("movement_1", movement_1);
                                wvResult.setSuccess();
                                Log.i(TAG, "linveness json success.(" + wvResult.toJsonString() + ")");
                                mWVCallBack.success(wvResult);
                            } catch (Exception e) {
                                Log.i(TAG, "liveness exception:" + e.toString());
                                mWVCallBack.error();
                            }

                        }

                        @Override
                        public void onError(int errorCode, Bundle bundle)
                                throws RemoteException {
                            // For example, a code of 159 is sent as errorMsg "100", while every
                            // other code is sent unchanged as its decimal string.
                            if (errorCode == ANDROID_CANCEL_LIVENESS) {
                                errorCode = IOS_CANCEL_LIVENNES;
                            }
                            WVResult wvResult = new WVResult();
                            wvResult.addData("errorMsg", String.valueOf(errorCode));
                            mWVCallBack.error(wvResult);
                            Log.i(TAG, "linveneess onError,errorMsg:" + String.valueOf(errorCode));
                        }

                        @Override
                        public void onMessage(String action, Bundle bundle) throws RemoteException {
                            // Only the doRecord action is handled: each bundle key and value is
                            // copied into a map for RPEasyTrack.livenessTrace, and a null bundle
                            // records nothing.
                            if ("doRecord".equals(action)) {
                                Map<String, Object> dataMap = new HashMap<String, Object>();
                                if (bundle != null) {
                                    Iterator<String> it = bundle.keySet().iterator();
                                    String key = "";
                                    while (it.hasNext()) {
                                        key = it.next();
                                        dataMap.put(key, bundle.get(key));
                                    }
                                    RPEasyTrack.livenessTrace(dataMap);
                                    Log.i(TAG, "linveneess onTrace");
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            Log.i(TAG, "linveneess onProcess error");
            mWVCallBack.error();
        }
    }


    /**
     * Builds an object with actionType and image_0, image_1 and so on. Each path is registered in
     * RPPhotoCache under key and stored as {imageId, imageUrl}. actionType is the text
     * LivenessDataUtils gives for the numeric type and is rewritten with the same value on every
     * pass. Returns null if any put throws JSONException, discarding images already added.
     */
    public JSONObject getMovementJson(String key, String[] filePaths, int actionType) {
        JSONObject movementJson = new JSONObject();
        String action = LivenessDataUtils.getActionType(actionType);
        for (int i = 0; i < filePaths.length; i++) {
            JSONObject json = new JSONObject();
            String oldPath = filePaths[i];
            String imageID = RPPhotoCache.getInstance().put(oldPath, key, mContext);
            String virtualPath = RPPhotoCache.getInstance().getVirtualPath(imageID);
            try {
                json.put("imageId", imageID);
                json.put("imageUrl", virtualPath);
                movementJson.put("actionType", action);
                movementJson.put("image_" + i, json);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return movementJson;
    }

    /**
     * Bundle keys of the liveness service result. onSuccess requires this key and the five path
     * entries, and reads the two type entries without checking them.
     */
    public static String FIELD_FACELIVENESS_KEY = "k";

    public static String FIELD_FACELIVENESS_ACT1_TYPE = "a1t";

    public static String FIELD_FACELIVENESS_ACT2_TYPE = "a2t";

    public static String FIELD_FACELIVENESS_QUALITYIMG_PATH = "qp";

    public static String FIELD_FACELIVENESS_ACT1_IMG1_PATH = "a1p1";

    public static String FIELD_FACELIVENESS_ACT1_IMG2_PATH = "a1p2";

    public static String FIELD_FACELIVENESS_ACT2_IMG1_PATH = "a2p1";

    public static String FIELD_FACELIVENESS_ACT2_IMG2_PATH = "a2p2";

}
