/*
 * Fetches a chat background for a target from a remote request, parses the JSON reply into an
 * MPChatBackground and returns it through a DataCallback. requestChatBackground builds the request
 * for the account registered under identifier and sends it. A successful reply is handed to a
 * thread-pool task, which turns it into a string and passes it to parseResponseData.
 * parseResponseData copies the refresh interval and update time, then picks one image URL by
 * screen width. When $ipChange is set, each method passes its name and arguments to it and returns
 * without running its own body.
 */
package com.taobao.message.uibiz.chat.chatbg.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.chatbg.adapter.mtop.MtopCbCustomBgRequest;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BcChatBackgroundAdapter implements MPChatBackgroundService {
  public static transient volatile IpChange $ipChange;

  private static final String TAG = "BcChatBackgroundAdapter";
  private static final String MTOP_ERROR = "MTop_Error";
  /**
   * Key for looking up the account whose user id goes on each request; identifierType is only
   * copied into every parsed background.
   */
  private final String identifier;
  private String identifierType;

  public BcChatBackgroundAdapter(String identifier, String identifierType) {
    this.identifier = identifier;
    this.identifierType = identifierType;
  }

  /**
   * Sends one remote request per call and reports through callback: onData then onComplete for a
   * parsed reply, onError otherwise; a null callback silently drops the outcome.
   */
  @Override
  public void requestChatBackground(String targetId, Map<String, Object> params,
      final DataCallback<MPChatBackground> callback) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("requestChatBackground.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/uikit/callback/DataCallback;)V", new Object[]{this, targetId, params, callback}); return ;}
    MtopCbCustomBgRequest request = new MtopCbCustomBgRequest();
    // The request account is derived from the short nick taken from targetId, not from the local
    // account.
    request.account = AccountUtils.getMainAccountId(AccountUtils.getShortNick(targetId));
    // The user id comes from the account registered under identifier; getAccount's result is used
    // without a null check.
    CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID(), AccountContainer.getInstance().getAccount(identifier).getUserId())
        .registerListener(new IRemoteBaseListener() {
          public static transient volatile IpChange $ipChange;

          @Override
          public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, outDo, requestContext}); return ;}
            //处理请求返回的结果
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
              public static transient volatile IpChange $ipChange;

              @Override
              public void execute() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("execute.()V", new Object[]{this}); return ;}
                // The data object is turned into a string and compared with MTOP_ERROR; any other
                // string is parsed, and an exact match is reported as onError with the ret code
                // and that string as the message.
                String json = response.getDataJsonObject().toString();
                if(!TextUtils.equals(json, MTOP_ERROR)){
                  MPChatBackground chatBackground = parseResponseData(targetId, json);
                  // onComplete follows onData only on this path; the error paths never call it.
                  if (callback != null) {
                    callback.onData(chatBackground);
                    callback.onComplete();
                  }
                }else{
                  if(callback != null) {
                    callback.onError(response.getRetCode(), json, response);
                  }
                }
              }
            });
          }

          // System errors and business errors are forwarded the same way, with the response's ret
          // code and ret message.
          @Override
          public void onSystemError(int requestType, MtopResponse resp, Object requestContext) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), resp, requestContext}); return ;}
            if(callback != null) {
              callback.onError(resp.getRetCode(), resp.getRetMsg(), resp);
            }
          }

          @Override
          public void onError(int requestType, MtopResponse resp, Object requestContext) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), resp, requestContext}); return ;}
            if(callback != null) {
              callback.onError(resp.getRetCode(), resp.getRetMsg(), resp);
            }
          }
        }).startRequest();
  }

  /**
   * Always returns a background carrying identifierType and targetId; each other field is set only
   * when the JSON supplies it, except the update time, which has a fallback.
   */
  public MPChatBackground parseResponseData(String targetId, String json) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) { return (MPChatBackground) ipChange.ipc$dispatch("parseResponseData.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/uibiz/chat/chatbg/model/MPChatBackground;", new Object[]{this, targetId, json}); }
    MPChatBackground chatBackground = new MPChatBackground();
    chatBackground.setIdentifierType(identifierType);
    chatBackground.setTargetId(targetId);

    try {
      JSONObject pojo = JSON.parseObject(json);
      // Example: an intervalTime of 3600 becomes 3,600,000; MPChatBackgroundModel adds this to the
      // update time to decide whether a stored copy is still fresh.
      if(pojo.containsKey("intervalTime")) {
        // intervalTime is given in seconds
        chatBackground.setIntervalTime(pojo.getLong("intervalTime") * 1000);
      }
      // Without appLastUpdateTime the current timestamp is used, so the freshness window starts at
      // parse time.
      if(pojo.containsKey("appLastUpdateTime")) {
        chatBackground.setLastUpdateTime(pojo.getLong("appLastUpdateTime"));
      }else{
        chatBackground.setLastUpdateTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
      }
      // Width buckets: up to 480 uses img480_560, 481 to 750 uses img750_1040, wider uses
      // img1080_1330; a width of 720 picks img750_1040 and 1080 picks img1080_1330.
      int width = DisplayUtil.getScreenWidth();
      if(pojo.containsKey("module")){
        JSONObject moduleObj = pojo.getJSONObject("module");
        // If module or backgroundImages is absent, the image URL stays unset, which the model
        // reports to its presenter as a failure.
        if(moduleObj.containsKey("backgroundImages")){
          JSONObject obj = moduleObj.getJSONObject("backgroundImages");
          if(width <= 480){
            MessageLog.v(TAG,"setBackImageUrl 480*560");
            chatBackground.setBackImageUrl(obj.getString("img480_560"));
          } else if(width <= 750){
            MessageLog.v(TAG,"setBackImageUrl 750*1040");
            chatBackground.setBackImageUrl(obj.getString("img750_1040"));
          }else{
            MessageLog.v(TAG,"setBackImageUrl 1080*1330");
            chatBackground.setBackImageUrl(obj.getString("img1080_1330"));
          }
        }
      }
    } catch (Exception e) {
      MessageLog.e(TAG, "parseBgImages failed!" + e.getMessage());
    }
    return chatBackground;
  }
}
