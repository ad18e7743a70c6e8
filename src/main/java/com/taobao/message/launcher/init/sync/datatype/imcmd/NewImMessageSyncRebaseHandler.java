/*
 * Rebuilds command sync state by sending one rebase request and reporting the sync point the
 * server returns. rebase builds the request with the access key and token for the type and sends
 * it through connection 1 for the identifier. On a 200 result it parses responseData into
 * SyncItemModel. Its namespace, data type and sync id are sent with FIRST_PAGE_INIT_SUCCESS,
 * followed by INIT_SUCCESS. Any other code, empty data or parse error ends in INIT_FAILED.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.provider.init.InitLifeCallback;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.init.sync.datatype.imcmd.command.MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest;
import com.taobao.message.sync_sdk.SyncRebaseHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NewImMessageSyncRebaseHandler implements SyncRebaseHandler {

    private static final String TAG = "NewImMessageSyncRebaseHandler";

    private String identifier;
    private String type;

    public NewImMessageSyncRebaseHandler(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    @Override
    public void rebase(InitLifeCallback callback) {
        MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest request = new MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest();
        request.setAccessKey(Env.getMtopAccessKey(type));
        request.setAccessToken(Env.getMtopAccessToken(type));
        Map<String, Object> result = ConnectionAdapterManager.instance().getConnection(1).syncRequest(identifier,request.toRequestMap());
        if(200 == (Integer) result.get("resultCode")){
            String responseData = (String) result.get("responseData");
            if(!TextUtils.isEmpty(responseData)){
                try{
                    SyncItemModel model = JSON.parseObject(responseData,SyncItemModel.class);
                    //通知首轮结束  通知初始化成功
                    InitSyncLocalSyncIdData initSyncLocalSyncIdData = new InitSyncLocalSyncIdData(model.namespace,
                            model.syncDataType,model.syncId);
                    Map<String, Object>  firstPageMap = new HashMap<>();
                    firstPageMap.put("localSyncIdData", initSyncLocalSyncIdData);
                    initLifeCallback(callback, "FIRST_PAGE_INIT_SUCCESS",firstPageMap);
                    initLifeCallback(callback, "INIT_SUCCESS",null);
                    // Returning here skips the INIT_FAILED report at the end, so each call sends
                    // either the two success signals or the one failure.
                    return;
                }catch (Exception e){
                    MessageLog.e(TAG, e);
                }
            }
        }
        initLifeCallback(callback, "INIT_FAILED",null);
    }

    /**
     * Passes the state name and optional data straight to the callback; every report in rebase
     * goes through here.
     */
    public void initLifeCallback(InitLifeCallback callback,String success, Map<String, Object> firstPageMap) {
        callback.callback(success, firstPageMap);
    }

    /**
     * Target of the JSON mapping for responseData. It has only a private no-argument constructor,
     * so instances come from parsing.
     */
    public static class SyncItemModel implements  Serializable{

        public int namespace;
        public String syncDataType;
        public long syncId;

        private SyncItemModel() {}
    }
}
