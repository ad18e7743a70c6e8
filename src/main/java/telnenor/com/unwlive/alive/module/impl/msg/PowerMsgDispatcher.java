/*
 * Receives messages pushed by PowerMsgService and relays them, converted from PowerMessage to
 * TLiveMsg, to the single ITLiveMsgDispatcher set through setLiveMsgDispatcher. During conversion
 * it records a click-tracking event for two particular message types. For messages that
 * DataProcessUtils recognises, it also posts a showcase event on the main thread. Errors are
 * logged and then forwarded. Until a target is set, incoming messages and their side effects are
 * skipped.
 */
package telnenor.com.unwlive.alive.module.impl.msg;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwlive.alive.DataProcessUtils;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;
import java.util.Map;

public class PowerMsgDispatcher implements IPowerMsgDispatcher {
  // Hot-patch hook: when set, calls are redirected through it.
  public static transient volatile IpChange $ipChange;
  
  /**
   * Target for converted messages. While it is null, messages are dropped, but errors are still
   * logged.
   */
  private ITLiveMsgDispatcher liveMsgDispatcher;
  
  public ITLiveMsgDispatcher getLiveMsgDispatcher() {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange))
      return this.liveMsgDispatcher; 
    return (ITLiveMsgDispatcher)ipChange.ipc$dispatch("getLiveMsgDispatcher.()Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgDispatcher;", new Object[] { this });
  }
  
  public void setLiveMsgDispatcher(ITLiveMsgDispatcher dispatcher) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      this.liveMsgDispatcher = dispatcher;
    } else {
      ipChange.ipc$dispatch("setLiveMsgDispatcher.(Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgDispatcher;)V", new Object[] { this, dispatcher });
    } 
  }
  
  /**
   * The null check comes before conversion, so with no target neither the tracking event nor the
   * showcase event fires. A null result from convertLiveMg, for example after an exception, drops
   * the message quietly.
   */
  public void onDispatch(PowerMessage powerMessage) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      if (this.liveMsgDispatcher != null) {
        TLiveMsg message = convertLiveMg(powerMessage);
        if (message != null)
          this.liveMsgDispatcher.onDispatch(message); 
      } 
    } else {
      ipChange.ipc$dispatch("onDispatch.(Lcom/taobao/tao/powermsg/common/PowerMessage;)V", new Object[] { this, powerMessage });
    } 
  }
  
  public void onError(int errorCode, Object extra) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      // Logged before forwarding so the error is recorded even when no target is set.
      UNWManager.getInstance().getLogger().error("live", "pmDispatchError", "code: " + errorCode);
      if (this.liveMsgDispatcher != null)
        this.liveMsgDispatcher.onError(errorCode, extra); 
    } else {
      ipChange.ipc$dispatch("onError.(ILjava/lang/Object;)V", new Object[] { this, Integer.valueOf(errorCode), extra });
    } 
  }
  
  /**
   * Returns null when anything before the TLiveMsg is built throws. For example, a null message or
   * null data makes the field access or new String(...) throw; the catch prints the trace and the
   * null return makes onDispatch skip the message.
   */
  private TLiveMsg convertLiveMg(PowerMessage message) {
    IpChange ipChange = $ipChange;
    if (!(ipChange instanceof IpChange)) {
      TLiveMsg liveMsg = null;
      try {
        // Tracking is optional: it is skipped when no UT adapter is installed and limited to the
        // two listed type codes.
        if (TLiveAdapter.getInstance().getUTAdapter() != null && (message.type == 10086 || message.type == 10101)) {
          Map<String, String> map = new HashMap<String, String>();
          map.put("msgType", String.valueOf(message.type));
          TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "PM_onDispatch", map);
        } 
        // new String(data) decodes with the platform default charset, and the payload is decoded
        // again on the next line for extraction.
        if (DataProcessUtils.isEtaoMsg(String.valueOf(message.type), new String(message.data))) {
          final Map map = DataProcessUtils.transfCardInfo(DataProcessUtils.getEtaoMsgExtend(new String(message.data)));

          (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public static transient volatile IpChange $ipChange;
                
                public void run() {
                  IpChange ipChange = $ipChange;
                  if (!(ipChange instanceof IpChange)) {
                    // A null or empty map produces no event.
                    if (map != null && map.size() > 0)
                      TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_addGoodShowCase", map); 
                  } else {
                    ipChange.ipc$dispatch("run.()V", new Object[] { this });
                  } 
                }
              });
        } 
        // Conversion still proceeds for showcase messages, so they reach the target dispatcher as
        // well as the event center.
        liveMsg = new TLiveMsg();
        liveMsg.data = message.data;
        liveMsg.type = message.type;
        liveMsg.bizCode = message.bizCode;
        liveMsg.from = message.from;
        liveMsg.messageId = message.messageId;
        liveMsg.needAck = message.needAck;
        liveMsg.priority = message.priority;
        liveMsg.qosLevel = message.qosLevel;
        liveMsg.sendFullTags = message.sendFullTags;
        liveMsg.tags = message.tags;
        liveMsg.timestamp = message.timestamp;
        liveMsg.to = message.to;
        liveMsg.topic = message.topic;
        liveMsg.userId = message.userId;
      } catch (Exception e) {
        e.printStackTrace();
      } 
      return liveMsg;
    } 
    return (TLiveMsg)ipChange.ipc$dispatch("convertLiveMg.(Lcom/taobao/tao/powermsg/common/PowerMessage;)Lcom/taobao/taolive/sdk/model/message/TLiveMsg;", new Object[] { this, message });
  }
}
