/*
 * Serves the message SDK wrapper's IMtopProxy by sending its requests through the Mtop
 * RemoteBusiness client on behalf of one account identifier. startRequest logs the request and
 * converts it to an Mtop request with params serialised to JSON. It sends the request by POST,
 * tied to the account's user id when that account is known, and lets an optional domain provider
 * adjust it. Success hands the JSON body to the callback with a default ResultCode. Both error
 * paths use ResultCode(6, response code), with the server's retCode and retMsg passed through.
 */
package com.taobao.message.launcher.connect;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.provider.IMtopDomainProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.MtopRequest;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopProxyImpl implements IMtopProxy {

    public static transient volatile IpChange $ipChange;

    private String mIdentifier;
    /**
     * Read once in the constructor and used only in log lines; startRequest looks the account up
     * again when building the request, so a later login reaches the request but not these logs.
     */
    private String mUserId;
    private IMtopDomainProvider mIMtopDomainProvider;
    private final static String TAG = "MtopProxyImpl";

    public MtopProxyImpl(String identifier){
        mIdentifier = identifier;
        // An identifier with no account at construction leaves mUserId as the empty string, not
        // null.
        if(AccountContainer.getInstance().getAccount(identifier) != null){
            mUserId = String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
        }else{
            mUserId = "";
        }
        // Captured once; if ConfigManager yields null here, startRequest skips the domain step for
        // this instance's whole lifetime.
        mIMtopDomainProvider = ConfigManager.getInstance().getIMtopDomainProvider();
    }

    @Override
    public void startRequest(MtopRequest request, final ICallbackResultCode<String> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startRequest.(Lcom/taobao/messagesdkwrapper/messagesdk/model/MtopRequest;Lcom/taobao/messagesdkwrapper/messagesdk/model/ICallbackResultCode;)V", new Object[]{this, request, callback});
            return;
        }
        if(Env.isDebug()){
            MessageLog.i(TAG, "startRequest(" + request + " mIdentifier " + mIdentifier + " userId  "+ mUserId);
        }
        // Requests to the login token API are logged at error level with their version; every
        // other request goes to the formatted log with type 2 and module 17.
        if(request != null && TextUtils.equals("mtop.taobao.login.token.get", request.api)){
            MessageLog.e(TAG, " 重点注意--->: " + request.version + " mIdentifier " + mIdentifier + " userId  "+ mUserId + " --> "+request.toString());
        }else{
            MessageLog.ftl(new MessageLog.FormatLog
                    .Builder()
                    .type(2)
                    .module(17)
                    .ext("tag", TAG,
                            "request", request.toString(),
                            "mIdentifier", mIdentifier,
                            "userId", mUserId)
                    .build());
        }

        final mtopsdk.mtop.domain.MtopRequest mopRequest = new mtopsdk.mtop.domain.MtopRequest();
        mopRequest.setApiName(request.api);
        // The second argument false turns off pretty formatting, so the request data is compact
        // JSON.
        mopRequest.setData(JSONObject.toJSONString(request.params, false));
        mopRequest.setVersion(request.version);
        mopRequest.setNeedEcode(request.needEcode);
        mopRequest.setNeedSession(request.needSession);

        RemoteBusiness business ;
        // The account is looked up again here, so whether the business carries a user id depends
        // on the container's state at request time, not at construction.
        if(AccountContainer.getInstance().getAccount(mIdentifier) != null){
            business = CMRemoteBusiness.build(mopRequest, Env.getTTID(), AccountContainer.getInstance().getAccount(mIdentifier).getUserId());
        }else{
            business = CMRemoteBusiness.build(mopRequest, Env.getTTID());
        }

        // Every request from this proxy is sent as POST.
        business.reqMethod(MethodEnum.POST);
        // The user id is set only when both checks pass and AccountContainer yields a non-empty
        // id; see isSetCurrentUserInfo for when the first check can pass.
        if(isSetCurrentUserInfo() && Env.isSellerApp()) {
            String userId = AccountContainer.getUserId(mIdentifier);
            MessageLog.i(TAG, "startRequest set userId is " + userId);
            if(!TextUtils.isEmpty(userId)) {
                business.setUserInfo(userId);
            }
        }

        // The provider gets the API name and the business before the listener is registered and
        // the request starts, so any domain it sets applies to this call.
        if(mIMtopDomainProvider != null){
            MessageLog.e(TAG,"setDomain set userId is " + mIdentifier);
            mIMtopDomainProvider.onSetDomain(request.api,business);
        }

        // Each listener method calls the callback at most once and does nothing for a null
        // callback.
        business.registeListener(new IRemoteBaseListener() {


            @Override
            public void onSuccess(int type, MtopResponse response,
                                  BaseOutDo baseOutDo, Object outObject) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(type), response, baseOutDo, outObject});
                    return;
                }
                // A response without a JSON body throws here and is reported as ResultCode(1, 1)
                // with null data. An exception thrown after the callback has been called is logged
                // and does not lead to a second callback call.
                boolean delivered = false;
                try {
                    String responseData = response.getDataJsonObject().toString();
                    if(Env.isDebug()) {
                        MessageLog.i(TAG, "mtop onSuccess: " + responseData);
                    }
                    // Times only the callback itself, not the network round trip; the cost goes to
                    // the formatted log.
                    long beginTime = System.currentTimeMillis();
                    if(callback != null){
                        delivered = true;
                        callback.run(new ResultCode(), responseData);
                        long cost = System.currentTimeMillis() - beginTime;
                        MessageLog.ftl(new MessageLog.FormatLog
                                .Builder()
                                .type(2)
                                .module(17)
                                .ext("tag", TAG,
                                        "cost", String.valueOf(cost))
                                .build());
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, "mtop onSuccess exception: " + e);
                    if(!delivered && callback != null){
                        callback.run(new ResultCode(1, 1), null);
                    }
                }

            }

            @Override
            public void onSystemError(int type, MtopResponse response,
                                      Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(type), response, context});
                    return;
                }
                MessageLog.ftl(new MessageLog.FormatLog
                        .Builder()
                        .type(1)
                        .module(17)
                        .ext("tag", TAG,
                                "type", "onSystemError",
                                "response", response.toString())
                        .build());

                // Example: a response code of 500 gives ResultCode(6, 500), with retCode and
                // retMsg copied into the passthrough fields; retMsg is also passed as the
                // callback's data.
                int code = response.getResponseCode();
                String message = response.getRetMsg();
                ResultCode resultCode = new ResultCode(6, code);
                resultCode.passthroughErrorCode = response.getRetCode();
                resultCode.passthroughError = response.getRetMsg();
                long beginTime = System.currentTimeMillis();
                if(callback != null){
                    callback.run(resultCode, message);
                    long cost = System.currentTimeMillis() - beginTime;
                    MessageLog.e(TAG,"onSystemError do run time is " + cost);
                }
            }


            @Override
            public void onError(int type, MtopResponse response, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(type), response, context});
                    return;
                }
                // Same mapping as onSystemError, except that the callback's data is null and no
                // callback timing is logged.
                int code = response.getResponseCode();
                MessageLog.ftl(new MessageLog.FormatLog
                        .Builder()
                        .type(1)
                        .module(17)
                        .ext("tag", TAG,
                                "type", "onError",
                                "response", response.toString())
                        .build());

                if(callback != null){
                    ResultCode resultCode = new ResultCode(6, code);
                    resultCode.passthroughErrorCode = response.getRetCode();
                    resultCode.passthroughError = response.getRetMsg();
                    callback.run(resultCode, null);
                }
            }
        }).startRequest();
    }

    /**
     * The body shown always returns false; only an object installed in $ipChange can make it
     * return true.
     */
    public boolean isSetCurrentUserInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSetCurrentUserInfo.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
