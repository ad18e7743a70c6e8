/*
 * Wraps the remote roaming-expression calls behind IRoamServer and turns their raw replies into
 * RoamServerCallback results. The calls cover reading and writing the face_index directory, and
 * reading, saving, batch-saving and deleting packages. Each public request first checks that the
 * network is available, then reads the stored timestamp for the package and account and passes it
 * to RoamRemoteDataSource. The reply in result[0] is either a CascRspSiteApp payload or a String,
 * and is parsed as a JSON array whose retcode chooses between onSuccess and onError. A timestamp
 * in the reply is written back, so the next request for that key carries it. Timestamps live in an
 * in-memory map backed by SharedPreferences, and every public method is synchronized on the
 * instance.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.datasdk.ext.wx.casc.CascRspSiteApp;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoamServerImp implements IRoamServer {

    private static final String TAG = "cbq@emotion";
    /**
     * In-memory cache of sync timestamps keyed by "roamv2" + packageId + accountId, filled lazily
     * from SharedPreferences by readTimeStamp and updated by writeTimeStamp.
     */
    private HashMap<String, Long> timeStampMap = new HashMap<>();

    /**
     * Fetches the face_index directory. The request always uses the fixed id "face_index" and a
     * team flag of false, so the directory timestamp is stored under that id for the account.
     */
    @Override
    public synchronized void getRoamDir(Account account, boolean isTeamAccount, final RoamServerCallback callback) {
        // Without a network no request is made, and the caller gets code 1000 at once. The same
        // guard opens every public request method.
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        // The timestamp sent is the one last stored for face_index and this account, or 0 if none
        // was ever stored.
        RoamRemoteDataSource.getInstance().getRoamExpression(account.getIdentity(), "face_index", false, readTimeStamp("face_index",account.getLid()), 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // A null result cannot be parsed, so it is reported as the same 1001 parse error
                // used for malformed replies.
                if (result == null) {
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    return;
                }
                try {
                    String content = null;
                    // The data source may deliver either a CascRspSiteApp, whose getRspData holds
                    // the JSON text, or the JSON text itself. Any other type fails the cast and is
                    // caught below as a parse error.
                    if (result[0] instanceof CascRspSiteApp) {
                        content = ((CascRspSiteApp) result[0]).getRspData();
                    } else {
                        content = (String)result[0];
                    }
                    // Only the first element of the reply array is read. An empty array or empty
                    // result throws and ends in 1001.
                    JSONArray contentArray = JSON.parseArray(content);
                    JSONObject contentObject = contentArray.getJSONObject(0);
                    // A reply object without retcode counts as unparseable, and no timestamp is
                    // saved.
                    if (!contentObject.containsKey("retcode")) {
                        callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    } else {
                        int retcode = contentObject.getIntValue("retcode");
                        WxLog.e(TAG,"getRoamDir " + retcode);
                        // The timestamp is saved before retcode is judged, so an error reply that
                        // carries one still advances the stored value.
                        if (contentObject.containsKey("timestamp")) {
                            writeTimeStamp("face_index", account.getLid(), contentObject.getLongValue("timestamp"));
                        }
                        // These four retcodes are all handed to onSuccess together with the
                        // retcode itself, so the caller can tell them apart. For example, retcode
                        // 110 yields onSuccess(data, 110).
                        if (retcode == 0 || retcode == 110 || retcode == 102 || retcode == 112) {
                            String data = contentObject.getString("data");
                            callback.onSuccess(data, retcode);
                        } else {
                            // For any other retcode, the reply's data field becomes the error
                            // message.
                            String msg = contentObject.getString("data");
                            callback.onError(retcode, msg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while extracting or parsing, such as a wrong result type or
                    // malformed JSON, is logged with its stack trace and reported as 1001.
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onError(int code, String info) {
                // Transport errors from the data source pass through with their original code and
                // text.
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Uploads a new face_index directory, sending the directory text together with the stored
     * face_index timestamp for the account.
     */
    @Override
    public synchronized void setRoamDir(Account account, String dir, final RoamServerCallback callback) {
        // The monitor event is committed before the network check, so it is recorded even when the
        // call then fails with 1000.
        AppMonitorWrapper.alarmCommitSuccess(TAG, "setRoamDir");

        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        WxLog.e(TAG,"setRoamDir face_index," + readTimeStamp("face_index",account.getLid()));
        // Both the log line above and this call read the timestamp. The map is filled on the first
        // read, so the second read returns the same cached value.
        RoamRemoteDataSource.getInstance().setRoamExpressionDir(account.getIdentity(), "face_index", dir, false, readTimeStamp("face_index",account.getLid()), 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result == null) {
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    return;
                }

                try {
                    String content = null;
                    if (result[0] instanceof CascRspSiteApp) {
                        content = ((CascRspSiteApp) result[0]).getRspData();
                    } else {
                        content = (String)result[0];
                    }
                    JSONArray contentArray = JSON.parseArray(content);
                    JSONObject contentObject = contentArray.getJSONObject(0);
                    if (!contentObject.containsKey("retcode")) {
                        callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    } else {
                        int retcode = contentObject.getIntValue("retcode");
                        if (contentObject.containsKey("timestamp")) {
                            writeTimeStamp("face_index", account.getLid(), contentObject.getLongValue("timestamp"));
                        }
                        // Only retcode 0 is a success here, and onSuccess receives just the data
                        // string with no retcode.
                        if (retcode == 0) {
                            String data = contentObject.getString("data");
                            callback.onSuccess(data);
                        } else if (retcode == 107) {
                            String data =  contentObject.getString("data");
                            callback.onError(retcode, data);
                        } else if (retcode == 102) {
                            callback.onError(retcode, MESSAGE.DATAPARSE_ERROR);
                        } else {
                            callback.onError(retcode, MESSAGE.DATAPARSE_ERROR);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }


    /**
     * Fetches one package. The request's team flag comes from a "team_" prefix on packageId, not
     * from the isTeamAccount argument.
     */
    @Override
    public synchronized void getPackage(Account account, String packageId, boolean isTeamAccount, final RoamServerCallback callback) {
        AppMonitorWrapper.alarmCommitSuccess(TAG, "getPackage");

        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        boolean isteamExpression = packageId.startsWith("team_");
        // The timestamp key is the packageId itself. For example, package "team_7" for an account
        // whose getLid() is "u1" uses the key "roamv2team_7u1".
        RoamRemoteDataSource.getInstance().getRoamExpression(account.getIdentity(), packageId, isteamExpression, readTimeStamp(packageId,account.getLid()), 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result == null) {
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    return;
                }
                try {
                    String content = null;
                    if (result[0] instanceof CascRspSiteApp) {
                        content = ((CascRspSiteApp) result[0]).getRspData();
                    } else {
                        content = (String) result[0];
                    }
                    JSONArray contentArray = JSON.parseArray(content);
                    JSONObject contentObject = contentArray.getJSONObject(0);

                    if (!contentObject.containsKey("retcode")) {
                        callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    } else {
                        int retcode = contentObject.getIntValue("retcode");
                        if (contentObject.containsKey("timestamp")) {
                            // The reply timestamp is stored under the requested packageId, so each
                            // package advances independently of the directory.
                            writeTimeStamp(packageId, account.getLid(), contentObject.getLongValue("timestamp"));
                        }
                        // This uses the same success set as getRoamDir: codes 0, 110, 102 and 112
                        // reach onSuccess together with their retcode.
                        if (retcode == 0 || retcode == 110 || retcode == 102 || retcode == 112) {
                            String data = contentObject.getString("data");
                            callback.onSuccess(data, retcode);
                        } else {
                            String msg = contentObject.getString("data");
                            callback.onError(retcode, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Saves several packages in one request. Entry i of packageIds, zipNames, the team flags and
     * the timestamps all describe the same package, and reply entry i is matched back to
     * packageIds.get(i).
     */
    @Override
    public synchronized void setPackageList(Account account, final List<String> packageIds, List<String> zipNames, final RoamServerCallback callback) {
        AppMonitorWrapper.alarmCommitSuccess(TAG, "setPackage");
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        // The team flags and timestamps are built in packageIds order, so index i in every list
        // refers to the same package. An empty packageIds still sends a request with empty lists.
        List<Boolean> isTeamAccountList = new ArrayList<>();
        List<Long> timeList = new ArrayList<>();
        for (int i = 0; i < packageIds.size(); i++) {
            if (packageIds.get(i).startsWith("team_")) {
                isTeamAccountList.add(true);
            }else{
                isTeamAccountList.add(false);
            }
            timeList.add(readTimeStamp(packageIds.get(i),account.getLid()));
        }
        // zipNames is passed through as given. Its order must follow packageIds, because nothing
        // here reorders it.
        RoamRemoteDataSource.getInstance().setRoamExpressionList(account.getIdentity(), packageIds, zipNames, isTeamAccountList, timeList, 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result == null) {
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    return;
                }

                try {
                    String content = null;
                    if (result[0] instanceof CascRspSiteApp) {
                        content = ((CascRspSiteApp) result[0]).getRspData();
                    } else {
                        content = (String)result[0];
                    }
                    JSONArray contentArray = JSON.parseArray(content);

                    List<Integer> failedIndexs = new ArrayList<>();
                    List<Integer> successIndexs = new ArrayList<>();
                    List<Integer> existIndexs = new ArrayList<>();
                    List<String> exsitMsgs = new ArrayList<>();

                    // Unlike the single-item calls, every element of the reply array is examined,
                    // and each one is sorted by index into success, exist or failed.
                    for (int i = 0; i < contentArray.size(); i++) {
                        JSONObject contentObject = contentArray.getJSONObject(i);
                        // An entry without retcode counts as failed, and no timestamp is stored
                        // for it.
                        if (!contentObject.containsKey("retcode")) {
                            failedIndexs.add(i);
                        } else {
                            int retcode = contentObject.getIntValue("retcode");
                            if (contentObject.containsKey("timestamp")) {
                                // The timestamp is stored for the package at the same position as
                                // this reply entry, whatever that entry's retcode turns out to be.
                                writeTimeStamp(packageIds.get(i), account.getLid(), contentObject.getLongValue("timestamp"));
                            }
                            if (retcode == 0) {
                                String data = contentObject.getString("data");
                                successIndexs.add(i);
                            } else if (retcode == 107) {
                                String data = contentObject.getString("data");
                                existIndexs.add(i);
                                exsitMsgs.add(data);
                            } else {
                                // Any other retcode is logged with the whole reply object and
                                // counted as failed.
                                WxLog.e(TAG, "setPackageList:" + contentObject);
                                failedIndexs.add(i);
                            }
                        }
                    }
                    // The batch always ends in onSuccess, even if every entry failed. Per-package
                    // outcomes are carried only by the index lists, and onError is reserved for
                    // transport or parse failures.
                    callback.onSuccess("", successIndexs, failedIndexs, existIndexs, exsitMsgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Uploads the content of one package. The team flag is again taken from a "team_" prefix on
     * packageId.
     */
    @Override
    public synchronized void setPackage(Account account, final String packageId, String content, final RoamServerCallback callback) {
        AppMonitorWrapper.alarmCommitSuccess(TAG, "setPackage");

        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        boolean isTeamAccount = packageId.startsWith("team_");
        WxLog.e(TAG,"setPackage " + packageId + "," + readTimeStamp(packageId,account.getLid()));
        RoamRemoteDataSource.getInstance().setRoamExpression(account.getIdentity(), packageId, content, isTeamAccount, readTimeStamp(packageId,account.getLid()), 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result == null) {
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    return;
                }
                try {
                    String retContent = null;
                    if (result[0] instanceof CascRspSiteApp) {
                        retContent = ((CascRspSiteApp) result[0]).getRspData();
                    } else {
                        retContent = (String)result[0];
                    }
                    JSONArray contentArray = JSON.parseArray(retContent);
                    JSONObject contentObject = contentArray.getJSONObject(0);
                    if (!contentObject.containsKey("retcode")) {
                        callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    } else {
                        int retcode = contentObject.getIntValue("retcode");
                        if (contentObject.containsKey("timestamp")) {
                            writeTimeStamp(packageId, account.getLid(), contentObject.getLongValue("timestamp"));
                        }
                        // Retcode 0 passes the reply data to onSuccess, retcode 107 passes it as
                        // the error text, and other codes get an empty message.
                        if (retcode == 0) {
                            String data = contentObject.getString("data");
                            callback.onSuccess(data);
                        } else if (retcode == 107) {
                            String data = contentObject.getString("data");

                            callback.onError(retcode, data);
                        } else {
                            callback.onError(retcode, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }


    /**
     * Deletes one package on the server, sending the stored timestamp so the server can compare it
     * with its own.
     */
    @Override
    public synchronized void deletePackage(Account account, final String packageId, final RoamServerCallback callback) {
        AppMonitorWrapper.alarmCommitSuccess(TAG, "deletePackage");

        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            callback.onError(1000, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        boolean isTeamAccount = packageId.startsWith("team_");

        WxLog.e(TAG,"deletePackage " + packageId + "," + readTimeStamp(packageId,account.getLid()));
        RoamRemoteDataSource.getInstance().delRoamExpression(account.getIdentity(), packageId, isTeamAccount, readTimeStamp(packageId,account.getLid()), 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result == null) {
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    return;
                }
                try {
                    String content = null;
                    if (result[0] instanceof CascRspSiteApp) {
                        content = ((CascRspSiteApp) result[0]).getRspData();
                    } else {
                        content = (String)result[0];
                    }
                    JSONArray contentArray = JSON.parseArray(content);
                    JSONObject contentObject = contentArray.getJSONObject(0);
                    if (!contentObject.containsKey("retcode")) {
                        callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                    } else {
                        int retcode = contentObject.getIntValue("retcode");
                        // Unlike the other calls, the reply timestamp is saved only for retcode 0
                        // or 107. Any other retcode leaves the stored value unchanged.
                        if (retcode == 0) {
                            String data = contentObject.getString("data");
                            if (contentObject.containsKey("timestamp")) {
                                writeTimeStamp(packageId, account.getLid(), contentObject.getLongValue("timestamp"));
                            }
                            callback.onSuccess(data);
                        } else if (retcode == 107) {
                            if (contentObject.containsKey("timestamp")) {
                                writeTimeStamp(packageId, account.getLid(), contentObject.getLongValue("timestamp"));
                            }
                            String data = contentObject.getString("data");
                            callback.onError(retcode, data);
                        } else {
                            // Other failures carry their retcode with an empty message, as in
                            // setPackage.
                            callback.onError(retcode, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1001, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 读取增量表情时间戳
     */
    private long readTimeStamp(String packageId, String accountId) {
        // The key is a plain concatenation with no separator between packageId and accountId.
        Long timestamp = timeStampMap.get("roamv2" + packageId + accountId);
        // On a cache miss the value is loaded from SharedPreferences with 0 as the default and
        // then cached. A key that was never written therefore reads as 0 on every call.
        if (timestamp == null) {
            timestamp = SharedPreferencesUtil.getLongSharedPreference("roamv2" + packageId + accountId, 0L);
            timeStampMap.put("roamv2" + packageId + accountId, timestamp);
        }
        MessageLog.e(TAG, "readTimeStamp:" + packageId + "@" + accountId + ", with time:" + timestamp);
        return timestamp;
    }


    /**
     * Records a timestamp for a package and account. It is called from the reply handlers and can
     * also be called directly.
     */
    @Override
    public synchronized void writeTimeStamp(String packageId, String accountId, long time) {

        MessageLog.e(TAG, "writeTimeStamp:" + packageId + "@" + accountId + ", with time:" + time);
        // The map and the stored preference are updated together, so a later readTimeStamp gets
        // the new value from the cache and a fresh instance gets it from SharedPreferences.
        timeStampMap.put("roamv2" + packageId + accountId, time);
        SharedPreferencesUtil.addLongSharedPreference("roamv2" + packageId + accountId, time);
    }


    /**
     * Writing 0 makes the next request for this package and account send the same value as one
     * that was never synced.
     */
    @Override
    public synchronized void resetTimeStamp(String packageId, String accountId) {
        writeTimeStamp(packageId, accountId, 0L);
    }

}
