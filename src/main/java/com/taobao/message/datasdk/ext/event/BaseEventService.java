/*
 * Sends an event description to the server as a JSON request. It first checks a remotely
 * configured downgrade list that can suppress chosen event types. The outcome goes to the optional
 * DataCallback: onData then onComplete on success, and onError for a downgrade, a system error or
 * a business error. The identifier type also selects the access key and secret for the request,
 * and userId goes with it.
 */
package com.taobao.message.datasdk.ext.event;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.event.req.MessageboxEventSubmitRequest;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseEventService implements EventService {

  public static final String TAG = "BaseEventService";

  private String identifier;

  private String identifierType;

  private long userId;

  public BaseEventService(String identifier, String identifierType, long userId) {
    this.identifier = identifier;
    this.identifierType = identifierType;
    this.userId = userId;
  }

  /**
   *  降级开关，根据下发降级策略，过滤一些不需要的事件上报
   */
  private boolean isDowngrade(EventParam eventParam) {
    // An empty setting for this group and key turns downgrading off entirely.
    String line = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch","event_downgrade_config","");
    if (TextUtils.isEmpty(line)) {
      return false;
    }

    try {
      // The config is expected to be a JSON array of strings.
      List<String> downgrades = JSON.parseArray(line,String.class);
      if (CollectionUtil.isEmpty(downgrades)) {
        return false;
      }

      Set<String> singleEventDowngrade = new HashSet<>();
      Set<String> compoundEventDowngrade = new HashSet<>();

      // An entry with an underscore is taken as an eventType_bizType pair, and any other entry as
      // a bare event type. For example, ["3","5_imMsg"] suppresses every type 3 event, but type 5
      // events only when bizType is imMsg.
      for (String downgrade : downgrades) {
        if (downgrade.contains("_")) {
          compoundEventDowngrade.add(downgrade);
        } else {
          singleEventDowngrade.add(downgrade);
        }
      }

      //单事件降级优先级高于组合事件降级
      if (singleEventDowngrade.contains(String.valueOf(eventParam.eventType)) ||
          compoundEventDowngrade.contains(eventParam.eventType + "_" + eventParam.bizType)) {
        return true;
      }

    } catch (Exception exception) {
      //业务解析失败，直接上报不处理
    }

    // Also reached when parsing throws, so a malformed config lets events through instead of
    // blocking them.
    return false;
  }

  @Override
  public void sendEvent(EventParam eventParamModel, DataCallback<Boolean> callback) {
    //检测事件是否降级
    if (isDowngrade(eventParamModel)) {
      MessageLog.e(TAG,eventParamModel + " is downgrade");
      if (callback != null) {
        // A downgrade gives a null error code and no onComplete call.
        callback.onError((String) null, "event is downgrade", (Object) null);
      }
      return;
    }

    MessageboxEventSubmitRequest request = new MessageboxEventSubmitRequest();
    // The key and the secret are both looked up by this service's identifier type.
    request.setAccessKey(Env.getMtopAccessKey(getType()));
    request.setAccessSecret(Env.getMtopAccessToken(getType()));
    // The whole parameter model is serialized and sent as the event string.
    request.setEventStr(JSON.toJSONString(eventParamModel));
    // userId is boxed to Long and sent together with the TTID from Env.
    CMRemoteBusiness.build(request, Env.getTTID(),Long.valueOf(userId))
        .registerListener(new IRemoteBaseListener() {
          @Override
          public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            MessageLog.e(TAG, "enterConversation system error! errorCode:" + mtopResponse.getRetCode());
            if (callback != null) {
              // The listener's int argument is turned into the error code string, and the raw
              // response is passed as the extra data.
              callback.onError(String.valueOf(i),"enterConversation system error!", mtopResponse);
            }
          }

          @Override
          public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            MessageLog.d(TAG, "enterConversation success!");
            if (callback != null) {
              // onComplete is called only on this path, so on failure callers see only onError.
              callback.onData(true);
              callback.onComplete();
            }
          }

          @Override
          public void onError(int i, MtopResponse mtopResponse, Object o) {
            MessageLog.e(TAG, "enterConversation error! errorCode:" + mtopResponse.getRetCode());
            if (callback != null) {
              callback.onError(String.valueOf(i),"enterConversation error!", mtopResponse);
            }
          }
        }).startRequest();
  }

  @Override
  public String getIdentifier() {
    return identifier;
  }

  @Override
  public String getType() {
    return identifierType;
  }

}
