/*
 * Implements the live-message service interface by forwarding every call to the static
 * PowerMsgService and translating between the two libraries' types along the way. Outgoing
 * TLiveMsg objects are turned into PowerMessage by convert2PM before sendMessage, sendText and
 * report run. Incoming messages flow the other way through one PowerMsgDispatcher, which
 * registerDispatcher creates lazily and keeps in a field. Each asynchronous call wraps the
 * caller's ITLiveMsgCallback in an anonymous IPowerMsgCallback that forwards the error code, extra
 * map and arguments unchanged. Every method first checks the static hook; when one is installed,
 * the method hands its signature string and boxed arguments to the hook instead of running its
 * body.
 */
package telnenor.com.unwlive.alive.module.impl.msg;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgService;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.Map;

public class PowerMsgAdapter implements ITLiveMsgService {
  // Hot-patch hook: when set, calls are redirected through it.
  public static transient volatile IpChange $ipChange;
  /**
   * One dispatcher shared by all registrations made through this adapter. It is created on the
   * first registerDispatcher call and is not replaced after that; later calls only change the
   * target it forwards to.
   */
  private PowerMsgDispatcher powerMsgDispatcher;

  /**
   * Registers the shared PowerMsgDispatcher for the given bizID and groupID and returns
   * PowerMsgService's result code unchanged. Because the same instance is reused, registering a
   * second ITLiveMsgDispatcher, say for group B after group A, retargets the earlier registration
   * too. Whatever PowerMsgService later delivers for group A is then forwarded to the newer
   * dispatcher.
   */
  public int registerDispatcher(int bizID, String groupID, ITLiveMsgDispatcher dispatcher) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      if (this.powerMsgDispatcher == null) {
        this.powerMsgDispatcher = new PowerMsgDispatcher();
      }
      // The target is set before registering so that a message delivered right after registration
      // already has somewhere to go. Setting it afterwards would let an early first message be
      // dropped by onDispatch's null check.
      this.powerMsgDispatcher.setLiveMsgDispatcher(dispatcher);
      return PowerMsgService.registerDispatcher(bizID, groupID, this.powerMsgDispatcher);
    }
    // On the hook route, the arguments are boxed into an Object array with this first, and the
    // returned Number is unboxed to the int result.
    return ((Number) ipChange
        .ipc$dispatch("registerDispatcher.(ILjava/lang/String;Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgDispatcher;)I",
            new Object[] { this, Integer.valueOf(bizID), groupID, dispatcher }))
        .intValue();
  }

  /**
   * Passes the mode straight through. This class gives modeId no meaning of its own and does not
   * validate it.
   */
  public void setSubscribeMode(int bizID, String groupID, int modeId) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.setSubscribeMode(bizID, groupID, modeId);
    } else {
      ipChange.ipc$dispatch("setSubscribeMode.(ILjava/lang/String;I)V", new Object[] { this, Integer.valueOf(bizID), groupID, Integer.valueOf(modeId) });
    }
  }

  /**
   * Same pass-through shape as setSubscribeMode, but it sets the fetch mode for the bizID and
   * groupID pair.
   */
  public void setMsgFetchMode(int bizID, String groupID, int modeId) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.setMsgFetchMode(bizID, groupID, modeId);
    } else {
      ipChange.ipc$dispatch("setMsgFetchMode.(ILjava/lang/String;I)V", new Object[] { this, Integer.valueOf(bizID), groupID, Integer.valueOf(modeId) });
    }
  }

  /**
   * Group-based subscribe. The varargs array args is handed to PowerMsgService as its trailing
   * arguments, and the result comes back only through listener.
   */
  public void subscribe(int bizID, String groupID, String topic, String subExpression, String filter, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      // Each call builds a fresh anonymous callback that captures listener, which is why the
      // parameter is final. Nothing is stored in the adapter, so this class keeps no subscription
      // bookkeeping.
      PowerMsgService.subscribe(bizID, groupID, topic, subExpression, filter, new IPowerMsgCallback() {
            // Each anonymous callback class carries its own hook field, separate from the outer
            // class's field.
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                // A null listener is allowed; the result is then discarded instead of causing a
                // NullPointerException.
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("subscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), groupID, topic, subExpression, filter, listener, args });
    } 
  }
  
  /**
   * Overload that takes code and urls in place of groupID, subExpression and filter. It wraps the
   * callback the same way as the group form.
   */
  public void subscribe(int bizID, String topic, String code, String urls, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.subscribe(bizID, topic, code, urls, new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("subscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), topic, code, urls, listener, args });
    } 
  }

  /**
   * Takes the same arguments as the group subscribe. Its result reaches listener through a new
   * wrapper built for this call, not through the one created at subscribe time.
   */
  public void unSubscribe(int bizID, String groupID, String topic, String subExpression, String filter, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.unSubscribe(bizID, groupID, topic, subExpression, filter, new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("unSubscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), groupID, topic, subExpression, filter, listener, args });
    } 
  }

  /**
   * Overload without filter; otherwise identical forwarding and callback wrapping.
   */
  public void unSubscribe(int bizID, String groupID, String topic, String subExpression, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.unSubscribe(bizID, groupID, topic, subExpression, new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("unSubscribe.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), groupID, topic, subExpression, listener, args });
    } 
  }

  /**
   * A null message returns immediately without invoking listener. A caller waiting on the callback
   * therefore gets no result at all in that case.
   */
  public void sendMessage(int bizID, TLiveMsg message, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      if (message == null)
        return; 
      // Conversion runs on the caller's thread before the send is handed to PowerMsgService.
      PowerMsgService.sendMessage(bizID, convert2PM(message), new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("sendMessage.(ILcom/taobao/taolive/sdk/model/message/TLiveMsg;Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), message, listener, args });
    } 
  }
  
  /**
   * Builds a new PowerMessage field by field from the TLiveMsg. Object fields such as data and
   * tags are assigned by reference, so later changes to those shared objects are visible through
   * both messages. A field added to either type has to be added here and in
   * PowerMsgDispatcher.convertLiveMg to keep the two directions symmetric. message must be
   * non-null; every caller in this class checks before calling.
   */
  private PowerMessage convert2PM(TLiveMsg message) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMessage powerMessage = new PowerMessage();
      powerMessage.bizCode = message.bizCode;
      powerMessage.from = message.from;
      powerMessage.messageId = message.messageId;
      powerMessage.qosLevel = message.qosLevel;
      powerMessage.priority = message.priority;
      powerMessage.type = message.type;
      powerMessage.userId = message.userId;
      powerMessage.needAck = message.needAck;
      powerMessage.topic = message.topic;
      powerMessage.to = message.to;
      powerMessage.timestamp = message.timestamp;
      powerMessage.sendFullTags = message.sendFullTags;
      powerMessage.tags = message.tags;
      powerMessage.data = message.data;
      return powerMessage;
    } 
    return (PowerMessage)ipChange.ipc$dispatch("convert2PM.(Lcom/taobao/taolive/sdk/model/message/TLiveMsg;)Lcom/taobao/tao/powermsg/common/PowerMessage;", new Object[] { this, message });
  }

  /**
   * Follows the same path as sendMessage plus a null check on the converted message. Both end in
   * PowerMsgService.sendMessage, so text is not sent through a separate service call here.
   */
  public void sendText(int bizID, TLiveMsg message, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      if (message == null)
        return; 
      PowerMessage powerMessage = convert2PM(message);
      if (powerMessage == null)
        return; 
      PowerMsgService.sendMessage(bizID, powerMessage, new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("sendText.(ILcom/taobao/taolive/sdk/model/message/TLiveMsg;Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), message, listener, args });
    } 
  }

  /**
   * values maps names to Double amounts and isAvg is passed on as given. The adapter performs no
   * aggregation or averaging itself.
   */
  public void countValue(int bizID, String apiName, Map<String, Double> values, boolean isAvg, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.countValue(bizID, apiName, values, isAvg, new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("countValue.(ILjava/lang/String;Ljava/util/Map;ZLcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), apiName, values, Boolean.valueOf(isAvg), listener, args });
    } 
  }

  /**
   * Fire-and-forget with no callback. A null message is skipped without any signal to the caller,
   * and sendTags is forwarded untouched.
   */
  public void report(int bizID, TLiveMsg message, int sendTags) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      if (message == null)
        return; 
      PowerMsgService.report(bizID, convert2PM(message), sendTags);
    } else {
      ipChange.ipc$dispatch("report.(ILcom/taobao/taolive/sdk/model/message/TLiveMsg;I)V", new Object[] { this, Integer.valueOf(bizID), message, Integer.valueOf(sendTags) });
    } 
  }

  /**
   * v, ver and timeout are forwarded unchanged; the adapter adds no default timeout and no retry.
   */
  public void sendRequest(int bizID, String apiName, int v, int ver, int timeout, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.sendRequest(bizID, apiName, v, ver, timeout, new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("sendRequest.(ILjava/lang/String;IIILcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), apiName, Integer.valueOf(v), Integer.valueOf(ver), Integer.valueOf(timeout), listener, args });
    } 
  }

  /**
   * maxnum is passed through without bounds checking, and the outcome is reported only through
   * listener, as with the other callback methods.
   */
  public void pullMessages(int bizID, String topic, int maxnum, final ITLiveMsgCallback listener, Object... args) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      PowerMsgService.pullMessages(bizID, topic, maxnum, new IPowerMsgCallback() {
            public static transient volatile IpChange $ipChange;
            
            public void onResult(int errorCode, Map<String, Object> ext, Object... args) {
              IpChange ipChange = $ipChange;
              if (!(ipChange instanceof IpChange)) {
                if (listener != null)
                  listener.onResult(errorCode, ext, args); 
              } else {
                ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), ext, args });
              } 
            }
          },  args);
    } else {
      ipChange.ipc$dispatch("pullMessages.(ILjava/lang/String;ILcom/taobao/taolive/sdk/adapter/message/ITLiveMsgCallback;[Ljava/lang/Object;)V", new Object[] { this, Integer.valueOf(bizID), topic, Integer.valueOf(maxnum), listener, args });
    } 
  }
}
