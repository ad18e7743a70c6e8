/*
 * Keeps the current chat page's tracking context in static fields and turns chat UI events into
 * click and exposure records. Callers such as ChatUT set the page name, bizType, target id, SPM
 * and conversation code through the update methods. Later ctrlClick and expose calls read the page
 * name, bizType, target id and conversation code, so that context must be set before events
 * arrive, and it is shared by every chat until it is overwritten. Each record gets its properties
 * from appendTargetId and goes out through UTWrapper.recordClick or ExposeTraceUtils.traceExpose.
 */
package com.taobao.message.chat.track;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.statistic.CT;

import java.util.HashMap;
import java.util.Map;

public class ChatTBSUtil {
  private static String sPageName;
  private static String sSPM;
  /**
   * Starts at 0 before any update, and isGroup counts 0 as a group, so events recorded before
   * updateTarget are tagged as group chats.
   */
  private static int sBizType;
  private static String sTargetId;
  private static String sCCode;


  public static void updatePageName(String pageName) {
    sPageName = pageName;
  }

  public static void updateSPM(String spm) {
    sSPM = spm;
  }

  /**
   * bizType and targetId are set together because appendTargetId uses bizType to decide whether
   * targetId is sent as a group id or a user id.
   */
  public static void updateTarget(int bizType, String targetId) {
    sBizType = bizType;
    sTargetId = targetId;
  }

  public static void updateBizType(int bizType) {
    sBizType = bizType;
  }
  public static void updateCCode(String cCode) {
    sCCode = cCode;
  }

  public static String getPageName(){
    return sPageName;
  }

  /**
   * Maps a bubble event name to a fixed control name and records it as a button click. Names that
   * are not listed fall to default and record nothing. Each call fills a fresh map through
   * appendTargetId, so properties from one click never carry into the next.
   */
  public static void ctrlClick(BubbleEvent event) {
    Map<String, String> accurateProperties = new HashMap<String, String>(2);
    switch (event.name) {
      case "click_expression_search":
        UTWrapper.recordClick(sPageName, CT.Button, "Expression_GIF", getBizType(), appendTargetId(accurateProperties));
        break;
      case "click_expression_package_manager":
        UTWrapper.recordClick(sPageName, CT.Button, "Expression_AddedExpression_Manage", getBizType(), appendTargetId(accurateProperties));
        break;
      case "EVENT_HEAD_CLICK":
        UTWrapper.recordClick(sPageName, CT.Button, "Head_Click", getBizType(), appendTargetId(accurateProperties));
        break;
      //输入框start
      case "voice": //语音
        UTWrapper.recordClick(sPageName, CT.Button, "Voice_Icon", getBizType(), appendTargetId(accurateProperties));
        break;
      case "plus": //添加
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_Add", getBizType(), appendTargetId(accurateProperties));
        break;
      case "emotion": //表情
        UTWrapper.recordClick(sPageName, CT.Button, "Expression_Icon", getBizType(), appendTargetId(accurateProperties));
        break;
      case "send": //发送
        UTWrapper.recordClick(sPageName, CT.Button, "Message_Send", getBizType(), appendTargetId(accurateProperties));
        break;
      case "album": //相册
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_Photo", getBizType(), appendTargetId(accurateProperties));
        break;
      case "takephoto": //拍照
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_TakePhoto", getBizType(), appendTargetId(accurateProperties));
        break;
      case "shortvideo": //小视频
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_ShortVideo", getBizType(), appendTargetId(accurateProperties));
        break;
      case "redpacket": //红包
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_Hongbao", getBizType(), appendTargetId(accurateProperties));
        break;
      case "goods": //商品
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_Goods", getBizType(), appendTargetId(accurateProperties));
        break;
      case "position": //位置
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_Location", getBizType(), appendTargetId(accurateProperties));
        break;
      case "shopItem": //店铺
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_Shop", getBizType(), appendTargetId(accurateProperties));
        break;
      case "feedCards": //名片
        UTWrapper.recordClick(sPageName, CT.Button, "Plugin_NameCard", getBizType(), appendTargetId(accurateProperties));
        break;
      case "url": //宝贝
        // A url input item counts as a goods click only when its title equals 宝贝; any other url
        // item records nothing.
        ChatInputItemVO itemVO = (ChatInputItemVO) event.object;
        if ("宝贝".equals(itemVO.title)) {
          UTWrapper.recordClick(sPageName, CT.Button, "Plugin_Goods", getBizType(), appendTargetId(accurateProperties));
        }
        break;

      case "voice_state_changed": //语音
        // intArg0 carries a voice state code, and only the listed codes record a click. Codes 7
        // and 2 both record Voice_RecordCancel. Code 0 uses boolArg0 to choose between
        // Message_ChangeToText and ClickStartTakling.
        if (event.intArg0 == 6) {
          UTWrapper.recordClick(sPageName, CT.Button, "Voice_RecordChangeToTextSend", getBizType(), appendTargetId(accurateProperties));
        } else if (event.intArg0 == 7 || event.intArg0 == 2) {
          UTWrapper.recordClick(sPageName, CT.Button, "Voice_RecordCancel", getBizType(), appendTargetId(accurateProperties));
        } else if (event.intArg0 == 5) {
          UTWrapper.recordClick(sPageName, CT.Button, "Voice_RecordSendOriginalVoice", getBizType(), appendTargetId(accurateProperties));
        } else if (event.intArg0 == 8) {
          UTWrapper.recordClick(sPageName, CT.Button, "Voice_RecordChangeToText", getBizType(), appendTargetId(accurateProperties));
        } else if (event.intArg0 == 9) {
          UTWrapper.recordClick(sPageName, CT.Button, "Voice_Send", getBizType(), appendTargetId(accurateProperties));
        } else if (event.intArg0 == 0) {
          UTWrapper.recordClick(sPageName, CT.Button, event.boolArg0 ? "Message_ChangeToText" : "ClickStartTakling", getBizType(), appendTargetId(accurateProperties));
        }
        break;

      case "MPMMIEventBubbleClicked"://Voice_Play 语音播放
        // A bubble click records Voice_Play only when the MessageVO it carries holds Audio
        // content. Other bubble clicks, or a missing entry, record nothing.
        Object msgObj = event.data.get("MPMMLMessageVO");
        if (msgObj instanceof MessageVO) {
          if (((MessageVO)msgObj).content instanceof Audio) {
            UTWrapper.recordClick(sPageName, CT.Button, "Voice_Play", getBizType(), appendTargetId(accurateProperties));
          }
        }
        break;

      case "event.message.record.startReady": //Voice_Record 语音录音
        UTWrapper.recordClick(sPageName, CT.Button, "Voice_Record", getBizType(), appendTargetId(accurateProperties));
        break;

      case "event.message.msgflow.maskBottomClick":
        UTWrapper.recordClick(sPageName, CT.Button, "ChatWindow_OperationArea_CloseFullState", getBizType(), appendTargetId(accurateProperties));
        break;

      case "event.message.msgflow.listPullDownToLoad":
        UTWrapper.recordClick(sPageName, CT.Button, "ChatWindow_LoadMoreMessages", getBizType(), appendTargetId(accurateProperties));
        break;
      case "event.message.input.focus":
        UTWrapper.recordClick(sPageName, CT.Button, "Message_Write", getBizType(), appendTargetId(accurateProperties));
        break;
      case "event.message.input.clipboard":
        UTWrapper.recordClick(sPageName, CT.Button, "Message_Paste", getBizType(), appendTargetId(accurateProperties));
        break;
      //输入框end
      default:
        break;
    }
  }

  /**
   * The header-right choice uses the bizType passed by the caller, while the biztype property on
   * the record still comes from sBizType through the single-argument overload.
   */
  public static void ctrlClick(NotifyEvent event, int bizType) {
    switch (event.name) {
      case "event.header.left.click": //后退
        ctrlClick("ChatWindow_Back");
        break;
      case "event.header.more.click": //more
        ctrlClick("ChatWindow_Setting");
        break;
        case "event.header.subTitle.click": //subTitle
          ctrlClick("ChatWindow_OperationArea_OpenOrClose");
          break;
      case "event.header.right.click": //right
        // bizType is compared as text against three values. For example, 12001 records
        // ChatWindow_GoToShop, while 12002 records ChatWindow_ChatGoods.
        if ("12001".equals(String.valueOf(bizType)) || "11001".equals(String.valueOf(bizType)) || "1".equals(String.valueOf(bizType))) {
          ctrlClick("ChatWindow_GoToShop");
        } else {
          ctrlClick("ChatWindow_ChatGoods");
        }
        break;
      case "event.base.container.onActivityResult": //onActivityResult: intArg0 is the request code, intArg1 the result code
        // -1 is Android's Activity.RESULT_OK, so a cancelled picker records nothing. Each listed
        // request code maps to its own send event.
        if (event.intArg1 == -1) {
          if (event.intArg0 == 2001) {
            ctrlClick("Goods_Send");
          }
          if (event.intArg0 == 2002) {
            ctrlClick("Shop_Send");
          }
          if (event.intArg0 == 2003) {
            ctrlClick("NameCard_Send");
          }
          if (event.intArg0 == 100) {
            ctrlClick("Location_Send");
          }
        }
        break;
    }
  }

  /**
   * Records eventId as a button click, with a fresh map that holds only the context properties.
   */
  public static void ctrlClick(String eventId) {
    Map<String, String> params = new HashMap<>(1);
    appendTargetId(params);
    UTWrapper.recordClick(sPageName, CT.Button, eventId, getBizType(), params);
  }

  /**
   * params must not be null because the context properties are written into the caller's own map.
   * Keys such as biztype or utparam-cnt that it already holds are replaced.
   */
  public static void ctrlClick(String eventId, Map<String, String> params) {

    appendTargetId(params);
    UTWrapper.recordClick(sPageName, CT.Button, eventId, getBizType(), params);
  }

  /**
   * Sends an exposure record rather than a click. ExposeTraceUtils turns the event name into the
   * page name, an underscore and ctrlEventId, and the null argument means no spm-cnt is added.
   */
  public static void expose(String ctrlEventId) {
    Map<String, String> params = new HashMap<>(1);
    appendTargetId(params);
    ExposeTraceUtils.traceExpose(sPageName, ctrlEventId, null, params);
  }

  public static String getBizType() {
    return String.valueOf(sBizType);
  }


  /**
   * Adds the chat context to params and returns that same map. A bizType from 0 to 9999 counts as
   * a group: utparam-cnt gets JSON with a groupid converted by AmpUtil, and tbmsg_groupId holds
   * the raw target. Any other bizType puts userid in the JSON instead. For example, sBizType 11001
   * with sTargetId "abc" gives utparam-cnt {"userid":"abc"}, biztype "11001" and targetId "abc".
   * targetId and conversationId are added only when non-empty, so an older value already in the
   * map is kept.
   */
  public static Map<String, String> appendTargetId(Map<String, String> params) {
    JSONObject object = new JSONObject();
    if (isGroup(sBizType)) {
      object.put("groupid", AmpUtil.getOldGroupCcodeFromGroupId(sTargetId));
      params.put("tbmsg_groupId", sTargetId);
    }else {
      object.put("userid", sTargetId);
    }

    params.put("utparam-cnt", object.toJSONString());
    params.put("biztype", getBizType());
    if (!TextUtils.isEmpty(sTargetId)) {
      params.put("targetId", sTargetId);
    }
    if (!TextUtils.isEmpty(sCCode)) {
      params.put("conversationId", sCCode);
    }
    return params;
  }
  private static boolean isGroup(int bizType) {
    // The -1 used when no bizType is known falls outside this range, so it is treated as a single
    // chat.
    return bizType >= 0 && bizType < 10000;
  }
}
