/*
 * Sends roaming-property requests for an account over the socket channel and turns each server
 * reply into a call on a RoamServerCallback. Every request method first checks the network, then
 * reads the timestamp last stored for the property id and account and sends it with the request.
 * It then parses the reply as a JSON array of result objects, whose retcode decides between
 * onSuccess and onError. A timestamp carried by a reply is written back into both an in-memory map
 * and preferences, so the next request on that id sends the newer value. The face_index property
 * holds the directory, and each package has its own id.
 */
package com.alibaba.mobileim.roam;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫游业务后台服务接口，用于表情库漫游
 */
public class RoamServerImp implements IRoamServer {
    /**
     * Used both as the log tag and as the module name for the AppMonitorWrapper counts.
     */
    private static final  String TAG = "RoamCenter";
    /**
     * Caches timestamps keyed by "roam" + id + lid, the same key used in preferences. For id
     * face_index and lid u1, the key is roamface_indexu1. The map is touched only through
     * readTimeStamp and writeTimeStamp, and both run inside synchronized methods.
     */
    private HashMap<String,Long> timeStampMap = new HashMap<String,Long>();
    /**
     * 漫游属性，读取表情目录
     */
    public synchronized void getRoamDir(Account account, final RoamServerCallback callback) {

        // Without a network, the callback fails at once with NETWORK_UNCONNECT and nothing is
        // sent, so no timestamp is read or written.
        if (!NetworkUtil.isNetworkAvailable(IMChannel.getApplication())) {
            callback.onError(CODE.NETWORK_UNCONNECT, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        // Requests face_index as a non-team property. A timestamp that was never written, or was
        // reset, goes out as 0.
        SocketChannel.getInstance().getRoamExpression(account.getWXContext(),"face_index", false, readTimeStamp("face_index", account.getLid()), 10, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // The reply's first argument must be a CascRspSiteApp. Anything else, including a
                // null array, is reported as DATAPARSE_ERROR.
                if (arg0 != null && arg0[0] instanceof CascRspSiteApp) {
                    CascRspSiteApp rspSiteApp = (CascRspSiteApp)arg0[0];
                    try {
                        // Only the first object of the array is used. An empty array or invalid
                        // JSON throws, and the catch below turns that into DATAPARSE_ERROR.
                        JSONArray array = new JSONArray(rspSiteApp.getRspData());
                        JSONObject object = array.getJSONObject(0);
                        if (object.has("retcode")) {
                            int retCode = object.optInt("retcode");
                            WxLog.i(TAG, "getRoamDir "+retCode);
                            // The timestamp is stored before the retcode is judged, so it is kept
                            // even when the call then reports an error. optLong stores 0 if the
                            // value is not a number.
                            if (object.has("timestamp")) {
                            	writeTimeStamp("face_index", account.getLid(), object.optLong("timestamp"));
                            }
                            // Retcodes 0, 110, 102 and 112 all count as success and are handed to
                            // onSuccess as the extra value, so a found property is told from a
                            // missing or deleted one by that number. For example, retcode 102
                            // gives onSuccess(data, 102). Any other retcode goes to onError, with
                            // the server's data field as the info text.
                            if(retCode == 0 || retCode == CODE.Error_GetPropertyAlready || retCode == CODE.Error_PropertyNotExist || retCode == CODE.Error_PropertyDeleted){
                                String data = object.optString("data");
                                callback.onSuccess(data,retCode);
                            }else{
                                String data = object.optString("data");
                                callback.onError(retCode, data);
                            }
                        } else {
                            callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                    }

                } else {
                    callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            // Channel errors are forwarded with the channel's own code and text, not mapped to
            // CODE values.
            @Override
            public void onError(int errCode, String info) {
                callback.onError(errCode, info);
            }
        });

    }

    /**
     * 设置和更新漫游属性表情目录
     *
     * @param dirs 目录名
     */
    public synchronized void setRoamDir(Account account, String dirs, final RoamServerCallback callback) {
    	// Counts the call before the network check, so attempts made while offline are counted
    	// too.
    	AppMonitorWrapper.alarmCommitSuccess(TAG, "setRoamDir");
        if (!NetworkUtil.isNetworkAvailable(IMChannel.getApplication())) {
            callback.onError(CODE.NETWORK_UNCONNECT, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        WxLog.i(TAG, "setRoamDir face_index,"+readTimeStamp("face_index", account.getLid()));
        // Sends the new directory text for face_index together with its stored timestamp. The
        // reply's timestamp, if any, replaces the stored one below.
        SocketChannel.getInstance().setRoamExpressionDir(account.getWXContext(), "face_index", dirs, false,readTimeStamp("face_index", account.getLid()), 10, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 != null && arg0[0] instanceof CascRspSiteApp) {
                    CascRspSiteApp rspSiteApp = (CascRspSiteApp)arg0[0];
                    try {
                        JSONArray array = new JSONArray(rspSiteApp.getRspData());
                        JSONObject object = array.getJSONObject(0);
                        if (object.has("retcode")) {
                            // getInt throws if retcode is not a number, which lands in the catch
                            // as DATAPARSE_ERROR. getRoamDir reads the same field with optInt,
                            // which yields 0 instead.
                            int retCode = object.getInt("retcode");
                            if (object.has("timestamp")) {
                            	writeTimeStamp("face_index", account.getLid(), object.optLong("timestamp"));
                            }
                            // Only retcode 0 succeeds here, and onSuccess gets the data with no
                            // extra values. Retcode 107 fails and carries the server's data field.
                            // Retcode 102, and every other retcode, fails with the DATAPARSE_ERROR
                            // text but keeps the server's retcode as the code.
                            if (retCode == 0) {
                                String data = object.optString("data");
                                callback.onSuccess(data);
                            } else if (retCode == CODE.Error_SetPropertyAlready) {
                                String data = object.optString("data");
                                callback.onError(retCode, data);
                            } else if (retCode == CODE.Error_PropertyNotExist) {
                                callback.onError(retCode, MESSAGE.DATAPARSE_ERROR);
                            } else {
                                callback.onError(retCode, MESSAGE.DATAPARSE_ERROR);
                            }
                        } else {
                            callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                    }

                } else {
                    callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String info) {
                callback.onError(errCode, info);
            }
        });

    }

    /**
     * 读取某一包表情列表
     *
     * @param id
     */
    public synchronized void getPackage(Account account, final String id, final RoamServerCallback callback) {
    	AppMonitorWrapper.alarmCommitSuccess(TAG, "getPackage");
        if (!NetworkUtil.isNetworkAvailable(IMChannel.getApplication())) {
            callback.onError(CODE.NETWORK_UNCONNECT, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        // Ids beginning with team_, such as team_42, are sent with the team flag set. The
        // timestamp is looked up under the id itself, so each package keeps its own.
        final boolean isTeam = id.startsWith("team_");
        SocketChannel.getInstance().getRoamExpression(account.getWXContext(),id, isTeam, readTimeStamp(id, account.getLid()), 10, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 != null && arg0[0] instanceof CascRspSiteApp) {
                    CascRspSiteApp rspSiteApp = (CascRspSiteApp)arg0[0];
                    try {
                        JSONArray array = new JSONArray(rspSiteApp.getRspData());
                        JSONObject object = array.getJSONObject(0);
                        if (object.has("retcode")) {
                            int retCode = object.getInt("retcode");
                            if (object.has("timestamp")) {
                            	// Stored under the package id rather than face_index.
                            	writeTimeStamp(id, account.getLid(), object.optLong("timestamp"));
                            }
                            // Uses the same success set as getRoamDir: 0, 110, 102 and 112 reach
                            // onSuccess with the retcode as the extra value.
                            if(retCode == 0 || retCode == CODE.Error_GetPropertyAlready || retCode == CODE.Error_PropertyNotExist || retCode == CODE.Error_PropertyDeleted){
                                String data = object.optString("data");
                                callback.onSuccess(data,retCode);
                            }else{
                                String data = object.optString("data");
                                callback.onError(retCode, data);
                            }
                        } else {
                            callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                    }

                } else {
                    callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String info) {
                callback.onError(errCode, info);
            }
        });
    }

    /**
     * 一次上传多包表情
     *
     * @param idList
     * @param dataList
     */
    public synchronized void setPackageList(Account account, final List<String> idList, final List<String> dataList, final RoamServerCallback callback) {
    	// Reported under the same name as setPackage, so the monitor does not separate single
    	// uploads from list uploads.
    	AppMonitorWrapper.alarmCommitSuccess(TAG, "setPackage");
        if (!NetworkUtil.isNetworkAvailable(IMChannel.getApplication())) {
            callback.onError(CODE.NETWORK_UNCONNECT, MESSAGE.NETWORK_UNCONNECT);
            return;
        }
        
        // Builds isTeams and timeStamps parallel to idList, with one entry per id at the same
        // index. dataList is sent unchanged alongside them.
        final List<Boolean> isTeams = new ArrayList<Boolean>();
        final List<Long> timeStamps = new ArrayList<Long>();
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).startsWith("team_")) {
                isTeams.add(true);
            } else {
                isTeams.add(false);
            }
            timeStamps.add(readTimeStamp(idList.get(i), account.getLid()));
        }
        
        SocketChannel.getInstance().setRoamExpressionList(account.getWXContext(),idList, dataList, isTeams, timeStamps, 10, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 != null && arg0[0] instanceof CascRspSiteApp) {
                    CascRspSiteApp rspSiteApp = (CascRspSiteApp)arg0[0];
                    try {

                        // Unlike the single-package calls, every object in the array is read.
                        // Object i is taken to answer idList entry i, and its timestamp is written
                        // under idList.get(i). If the array has more entries than idList, get(i)
                        // throws and the whole call reports DATAPARSE_ERROR.
                        JSONArray array = new JSONArray(rspSiteApp.getRspData());

                        // Each response index lands in one of three lists. Retcode 0 goes to
                        // successIndex; 107 goes to changeIndex, with its data added to
                        // changeDataList at the matching position; any other or missing retcode
                        // goes to notChangeIndex. For example, retcodes [0, 107, 102] give
                        // successIndex [0], changeIndex [1] and notChangeIndex [2].
                        List<Integer> successIndex = new ArrayList<Integer>();
                        List<Integer> notChangeIndex = new ArrayList<Integer>();
                        List<Integer> changeIndex = new ArrayList<Integer>();
                        List<String> changeDataList = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object.has("retcode")) {
                                int retCode = object.getInt("retcode");
                                if (object.has("timestamp")) {
                                	writeTimeStamp(idList.get(i), account.getLid(), object.optLong("timestamp"));
                                }
                                if (retCode == 0) {
                                    object.optString("data");
                                    successIndex.add(i);
                                } else if (retCode == CODE.Error_SetPropertyAlready) {
                                    String data = object.optString("data");
                                    changeIndex.add(i);
                                    changeDataList.add(data);
                                } else {
                                    WxLog.i(TAG, "setPackageList:"+object);
                                    notChangeIndex.add(i);
                                }
                            } else {
                                notChangeIndex.add(i);
                            }
                        }
                        // Failures of individual packages do not reach onError. The call succeeds
                        // with empty data and four extra values, in the order successIndex,
                        // notChangeIndex, changeIndex, changeDataList.
                        callback.onSuccess("", successIndex, notChangeIndex, changeIndex, changeDataList);

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                    }

                } else {
                    callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String info) {
                callback.onError(errCode, info);
            }
        });

    }

    /**
     * 修改其中一包数据
     *
     * @param id
     * @param data
     */
    public synchronized void setPackage(Account account, final String id, final String data, final RoamServerCallback callback) {
    	AppMonitorWrapper.alarmCommitSuccess(TAG, "setPackage");
        if (!NetworkUtil.isNetworkAvailable(IMChannel.getApplication())) {
            callback.onError(CODE.NETWORK_UNCONNECT, MESSAGE.NETWORK_UNCONNECT);
            return;
        }

        // As in getPackage, the team_ prefix selects the team flag, and the package's own stored
        // timestamp goes with the upload.
        boolean isTeam = id.startsWith("team_");
        WxLog.i(TAG, "setPackage "+id+","+readTimeStamp(id, account.getLid()));
        SocketChannel.getInstance().setRoamExpression(account.getWXContext(),id, data, isTeam, readTimeStamp(id, account.getLid()), 10, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 != null && arg0[0] instanceof CascRspSiteApp) {
                    CascRspSiteApp rspSiteApp = (CascRspSiteApp)arg0[0];
                    try {
                        JSONArray array = new JSONArray(rspSiteApp.getRspData());
                        JSONObject object = array.getJSONObject(0);
                        if (object.has("retcode")) {
                            int retCode = object.getInt("retcode");
                            if (object.has("timestamp")) {
                            	writeTimeStamp(id, account.getLid(), object.optLong("timestamp"));
                            }
                            // Retcode 0 succeeds with the server's data. 107 fails but still
                            // passes the server's data field as info. Any other retcode fails with
                            // an empty info string.
                            if (retCode == 0) {
                                String data = object.optString("data");
                                callback.onSuccess(data);
                            } else if (retCode == CODE.Error_SetPropertyAlready) {
                                String data = object.optString("data");
                                callback.onError(retCode, data);
                            } else {
                                String data = "";
                                callback.onError(retCode,data);
                            }
                        } else {
                            callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                    }

                } else {
                    callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String info) {
                callback.onError(errCode, info);
            }
        });
    }

    /**
     * 删除其中一包数据
     *
     * @param id
     */
    public synchronized void deletePackage(Account account, final String id, final RoamServerCallback callback) {
    	AppMonitorWrapper.alarmCommitSuccess(TAG, "deletePackage");
        if (!NetworkUtil.isNetworkAvailable(IMChannel.getApplication())) {
            callback.onError(CODE.NETWORK_UNCONNECT, MESSAGE.NETWORK_UNCONNECT);
            return;
        }

        boolean isTeam = id.startsWith("team_");
        WxLog.i(TAG, "deletePackage "+id+","+readTimeStamp(id, account.getLid()));
        SocketChannel.getInstance().delRoamExpression(account.getWXContext(),id, isTeam, readTimeStamp(id, account.getLid()), 10, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 != null && arg0[0] instanceof CascRspSiteApp) {
                    CascRspSiteApp rspSiteApp = (CascRspSiteApp)arg0[0];
                    try {
                        JSONArray array = new JSONArray(rspSiteApp.getRspData());
                        JSONObject object = array.getJSONObject(0);
                        if (object.has("retcode")) {
                            int retCode = object.getInt("retcode");
                            // Here the timestamp is saved only for retcode 0 and 107, and read
                            // with getLong. Other retcodes leave the stored value untouched, and a
                            // non-numeric timestamp ends in DATAPARSE_ERROR.
                            if (retCode == 0) {
                                String data = object.optString("data");
                                if (object.has("timestamp")) {
                                	writeTimeStamp(id, account.getLid(), object.getLong("timestamp"));
                                }
                                callback.onSuccess(data);
                            } else if (retCode == CODE.Error_SetPropertyAlready) {
                                if (object.has("timestamp")) {
                                	writeTimeStamp(id, account.getLid(), object.getLong("timestamp"));
                                }
                                String data = object.optString("data");
                                callback.onError(retCode, data);
                            } else {
                                String data = "";
                                callback.onError(retCode, data);
                            }
                        } else {
                            callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                    }

                } else {
                    callback.onError(CODE.DATAPARSE_ERROR, MESSAGE.DATAPARSE_ERROR);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String info) {
                callback.onError(errCode, info);
            }
        });
    }

    /**
     * On the first read for a key, loads the value from preferences with a default of 0 and caches
     * it. Later reads use the cache, including a cached 0, until writeTimeStamp replaces the
     * value.
     */
    private long readTimeStamp(String id,String lid) {
    	Long timeStamp = timeStampMap.get("roam"+id+lid);
    	if (timeStamp == null) {
    		timeStamp = IMPrefsTools.getLongPrefs(IMChannel.getApplication(), "roam" + id + lid, 0L);
    		timeStampMap.put("roam"+id+lid, timeStamp);
    	}
        return timeStamp;
    }
    
    /**
     * Updates the cache and preferences together so they agree. It is synchronized on this object
     * like the request methods, so writes made from reply callbacks are serialized with them.
     */
    public synchronized void writeTimeStamp(String id, String lid, long timeStamp) {
    	timeStampMap.put("roam"+id+lid, timeStamp);
        IMPrefsTools.setLongPrefs(IMChannel.getApplication(), "roam" + id + lid, timeStamp);
    }

    /**
     * Writing 0 makes the next request for this id and account send timestamp 0, the same value
     * sent when nothing was ever stored.
     */
    public synchronized void resetTimeStamp(String id, String lid) {
    	writeTimeStamp(id, lid, 0L);
    }
}
