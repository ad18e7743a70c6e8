/*
 * Implements the app-relation adapter over Mtop remote requests. Each public method builds a
 * request object and sends it with business id 72 through CMRemoteBusiness, then maps the
 * listener's success, system-error and error callbacks onto a DataCallback. The two query methods
 * move JSON parsing of the response onto the shared thread pool, so their onData runs on a pool
 * thread, while failures are passed straight from the listener with null code and info and the
 * listener's extra object as the error. parseAppRelationItemFromRemote is the shared converter
 * from one data protocol item to relations.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch.ImbaAppswitchSettingRequest;
import com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch.ImbaAppswitchSettingResponseData;
import com.taobao.message.datasdk.ext.relation.apprelation.request.rebase.ImbaSync2SettingRebaseRequest;
import com.taobao.message.datasdk.ext.relation.apprelation.request.rebase.ImbaSync2SettingRebaseResponse;
import com.taobao.message.datasdk.ext.relation.apprelation.request.refuseapp.BentleyBizownerRefusedappsRequest;
import com.taobao.message.datasdk.ext.relation.apprelation.request.refuseapp.BentleyBizownerRefusedappsResponseData;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用Mtop远端接口
 *
 */

public class AppRelationImbaAdapterImpl implements IAppRelationAdapter {
    private String identifier;
    /**
     * Selects which access key and token Env supplies; the refused-apps query sends neither, so it
     * does not depend on this value.
     */
    private String type;
    private static final String TAG = "AppRelationImbaAdapterImpl";

    public AppRelationImbaAdapterImpl(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * Fetches every relation through the rebase request with sync data type "imbaCmd" and returns
     * them paired with the server's sync position.
     */
    @Override
    public void listAllRelations(final DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> callback) {
        ImbaSync2SettingRebaseRequest baseRequest = new ImbaSync2SettingRebaseRequest();
        baseRequest.setAccessKey(Env.getMtopAccessKey(type));
        baseRequest.setAccessToken(Env.getMtopAccessToken(type));
        baseRequest.setSyncDataType("imbaCmd");
        CMRemoteBusiness.build(Env.getApplication(), baseRequest, Env.getTTID()).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo outDo,
                                  Object o) {
                MessageLog.e(TAG, "onSuccess() called with: requestType = [" + i + "], mtopResponse = [" + mtopResponse + "], baseOutDo = [" + outDo + "], o = [" + o + "]");
                // Parsing runs off the listener thread, so onData is called from a pool thread.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        JSONObject jo = mtopResponse.getDataJsonObject();
                        List<AppRelation> list = new ArrayList<>();
                        InitSyncLocalSyncIdData localSyncIdData = null;
                        // Exceptions here, such as a missing dataProtocols or syncData key, are
                        // only logged. onData still fires with whatever relations were collected,
                        // and the sync id stays null if the sync block was not fully read.
                        try {
                            JSONArray array = jo.getJSONArray("dataProtocols");
                            for (int j = 0; j < array.length(); j++) {
                                // One protocol item can add several relations. An item that fails
                                // to parse adds none and does not stop the loop, because the
                                // parser catches its own exceptions.
                                list.addAll(parseAppRelationItemFromRemote(array.getJSONObject(j)));
                            }
                            JSONObject syncData = jo.getJSONObject("syncData");
                            // syncNamespace and syncId arrive as strings and are parsed here; a
                            // non-numeric value throws, which leaves localSyncIdData null.
                            int syncNamespace = Integer.valueOf(syncData.getString("syncNamespace"));
                            String syncDataType = syncData.getString("syncDataType");
                            long syncId = Long.valueOf(syncData.getString("syncId"));
                            localSyncIdData = new InitSyncLocalSyncIdData(syncNamespace, syncDataType, syncId);
                        } catch (Exception e) {
                            MessageLog.e("BaseRunnable", e.toString());
                        }
                        callback.onData(Result.obtain(new Pair<>(list, localSyncIdData)));
                    }
                });

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                callback.onError(null, null, o);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                callback.onError(null, null, o);
            }
        }).setBizId(72).startRequest(ImbaSync2SettingRebaseResponse.class);
    }

    /**
     * Asks for the apps refused in one channel under namespace 0. Each returned source app becomes
     * a relation with status 0 and the given group type.
     */
    @Override
    public void queryRefuseRelationsByGroupType(final String groupType, final DataCallback<Result<List<AppRelation>>> callback) {
        BentleyBizownerRefusedappsRequest request = new BentleyBizownerRefusedappsRequest();
        request.setNamespace(0l);
        request.setChannel(groupType);
        CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID()).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                  Object o) {
                MessageLog.e(TAG, "onSuccess() called with: requestType = [" + i + "], mtopResponse = [" + mtopResponse + "], baseOutDo = [" + baseOutDo + "], o = [" + o + "]");
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        JSONObject jo = mtopResponse.getDataJsonObject();
                        List<AppRelation> relations = new ArrayList<>();
                        // Any parse failure is reported through onError and no relations are
                        // returned.
                        try {
                            // Expected shape is data.model.sourceApps, an array of objects each
                            // carrying an id. For example, entries with ids "5" and "9" yield two
                            // relations with those app ids; a missing key sends onError and no
                            // data.
                            JSONArray array = jo.getJSONObject("model").getJSONArray("sourceApps");
                            for (int j = 0; j < array.length(); j++) {
                                AppRelation relation = new AppRelation();
                                relation.setStatus(0);
                                relation.setGroupType(groupType);
                                relation.setAppId(array.getJSONObject(j).getString("id"));
                                relations.add(relation);
                            }
                        } catch (Exception e) {
                            MessageLog.e(TAG, e.toString());
                            callback.onError(null, null, e);
                            return;
                        }
                        callback.onData(Result.obtain(relations));
                    }
                });
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                callback.onError(null, null, o);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                callback.onError(null, null, o);
            }
        }).setBizId(72).startRequest(BentleyBizownerRefusedappsResponseData.class);
    }

    /**
     * Sends the new status for one app in one group. The target id is parsed as an int before
     * anything is sent, so a null or non-numeric id throws NumberFormatException to the caller.
     * The callback is optional because every branch checks it for null, and success is reported
     * with onComplete rather than onData.
     */
    @Override
    public void updateRelationStatus(Target target, final int status, final DataCallback<AppRelation> callback) {
        ImbaAppswitchSettingRequest request = new ImbaAppswitchSettingRequest();
        request.setAccessKey(Env.getMtopAccessKey(type));
        request.setAccessToken(Env.getMtopAccessToken(type));
        request.setStatus(status);
        request.setAppId(Integer.valueOf(target.getTargetId()));
        request.setGroupType(target.getTargetType());
        CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID()).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                MessageLog.e(TAG, "onSuccess() called with: requestType = [" + i + "], mtopResponse = [" + mtopResponse + "], baseOutDo = [" + baseOutDo + "], o = [" + o + "]");
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(null, null, o);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(null, null, o);
                }
            }
        }).setBizId(72).startRequest(ImbaAppswitchSettingResponseData.class);
    }

    /**
     * Reads body.typeData of one protocol item with fastjson into an AccountAppRelations and
     * copies that object's groupType onto each of its apps. Any exception, for instance a missing
     * key or a null appList, ends parsing and returns the relations added so far. A bad item
     * therefore yields an empty or partial list and never throws.
     */
    public static List<AppRelation> parseAppRelationItemFromRemote(JSONObject jo) {
        List<AppRelation> list = new ArrayList<>();
        try {
            JSONObject body = jo.getJSONObject("body");
            JSONObject typeData = body.getJSONObject("typeData");
            AccountAppRelations relations = JSON.parseObject(typeData.toString(), AccountAppRelations.class);
            for (AppRelation relation : relations.appList) {
                relation.setGroupType(relations.groupType);
                list.add(relation);
            }
            return list;
        } catch (Exception e) {
        }
        return list;
    }
}
