/*
 * Implements CascProtocolService by resolving the caller's identifier to an account through
 * AccountContainer. Each method copies its arguments into a CascRequest or GetTokenRequest and
 * passes it to the CascBizService singleton. The account's user id is used as the identifier for
 * that call. No state is kept between calls.
 */
package com.taobao.message.datasdk.facade.bc;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.casc.protocol.CascRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.GetTokenRequest;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;

public class NewCascRequestManager implements CascProtocolService {
    public static transient volatile IpChange $ipChange;

    @Override
    public void cascRequest(String identifier, String appId, String site, String reqData, RequestCallbackWrapper<String> wrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cascRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, identifier, appId, site, reqData, wrapper});
            return;
        }
        // The user id is passed on as a decimal string, which CascBizService.mtopRequest parses
        // back into a long for the request.
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        CascRequest req = new CascRequest();
        // This overload sets no receiver or channel type. Calls with appId "qianniu_server" or
        // "cloud_auto_reply" therefore reach the receiver check in requestData with whatever
        // receiver CascRequest holds by default.
        req.setReqData(reqData);
        req.setAppId(appId);
        req.setSite(site);
        CascBizService.getInstance().requestData(String.valueOf(account.getUserId()), req, wrapper);
    }

    /**
     * 带receiver和channelType的请求
     * @param identifier
     * @param request
     * @param wrapper
     */
    @Override
    public void cascRequest(String identifier, CascProtocolReq request, RequestCallbackWrapper<String> wrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cascRequest.(Ljava/lang/String;Lcom/taobao/message/datasdk/ext/wx/casc/CascProtocolReq;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, identifier, request, wrapper});
            return;
        }
        // Same account lookup as the other overload, so the identifier must name an account known
        // to AccountContainer.
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        CascRequest req = new CascRequest();
        req.setReqData(request.getData());
        req.setAppId(request.getAppId());
        req.setSite(request.getSite());
        // The receiver set here is what requestData checks for the two appIds that require one.
        req.setReceiver(request.getReceiver());
        req.setChannelType(request.getChannelType());
        CascBizService.getInstance().requestData(String.valueOf(account.getUserId()), req, wrapper);
    }

    /**
     * 获取token
     * @param identifier
     * @param sceneType 场景类型
     * @param params
     * @param wrapper
     */
    @Override
    public void getToken(String identifier, byte sceneType, @Nullable String params, RequestCallbackWrapper<String> wrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getToken.(Ljava/lang/String;BLjava/lang/String;Lcom/taobao/message/kit/tools/callback/RequestCallbackWrapper;)V", new Object[]{this, identifier, new Byte(sceneType), params, wrapper});
            return;
        }
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        // sceneType is stored as the request type, and params, which may be null, is stored
        // unchanged as userData for packing.
        GetTokenRequest request = new GetTokenRequest();
        request.setType(sceneType);
        request.setUserData(params);
        CascBizService.getInstance().getToken(String.valueOf(account.getUserId()), request, wrapper);
    }
}
