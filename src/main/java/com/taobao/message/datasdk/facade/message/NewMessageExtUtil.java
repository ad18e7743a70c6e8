/*
 * Reads and writes flags and nested maps inside a message's ext, local ext and view maps. It also
 * finds URLs in text messages and checks whether a text message is a single goods link. It maps
 * message-type codes to a category and a description: built-in defaults come first, and remote
 * config entries are laid over them. The URL parser stores its result in local ext as one
 * space-joined string under "urlsInTextMsg". getUrlsInExt splits that string again, and the goods
 * checks read it, so the parse must run before either check can return true. Three static lookup
 * maps are built lazily on first use and shared by every caller.
 */
package com.taobao.message.datasdk.facade.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, and the class keeps no per-instance state.
 */
public class NewMessageExtUtil {

  /**
   * Every method reads this field first. When it is set, the call goes to ipc$dispatch with a
   * method descriptor string and the boxed arguments, and that result is returned in place of the
   * body's.
   */
  public static transient volatile IpChange $ipChange;

  public static final String ROAMING_FLAG = "roaming_flag";
  public static final String ISPUSH = "ispush";
  public static final String SILENT = "silent";
  private static final String TAG = "NewMessageExtUtil";

  /**
   * A text longer than this is skipped by parseTextMessageUrlContent. For example, 1501 characters
   * are skipped and 1500 are parsed.
   */
  private static final int LENGTH_LIMIT = 1500;

  /**
   * Built on the first getType2Desc call and never rebuilt. The remote config is read only at that
   * moment, so later config changes are not seen.
   */
  private static Map<String, String> sType2DescTMap;
  /**
   * Built on the first getMsgType call from four defaults plus config. Keys are the decimal string
   * form of a message-type code.
   */
  private static Map<String, Integer> sMsgType2TypeMap;
  /**
   * Built on the first getMsgDesc call. Keys are int codes, so lookups autobox the argument.
   */
  private static Map<Integer, String> sMsgType2DescMap;

  /**
   * Key names used inside ext maps and body ext maps by the accessors below.
   */
  public interface Field{

    String AUTHOR_NAME = "author_name";

    String MSG_EXT_INFO = "msg_ext_info";          //IMAGE&VIDEO ext字段

    String IS_TRANSPARENT = "isTransparent";         //消息透传； true：消息透传、 false：正常消息

    String NO_PERSISTENCE = "noPersistence";      //消息不存储

    String BIZDATAEXT = "bizDataExt";           //消息携带额外的业务信息

    String IS_LOCAL = "isLocal";            //是否是本地临时消息

    String IS_INTERNAL = "isInternal";          //是否是内置消息

    String TEMPLATE_DYNAMIC_EXT = "templateDynamicData";   //消息携带的模版动态数据
  }

  /**
   * 取消息的Ext map中的 isLocal
   */
  public static boolean isLocal(Message message) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (boolean) ipChange.ipc$dispatch("isLocal.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Z", new Object[]{message});
    }

    // Reads from the ext map, not the view map where direction lives.
    return ValueUtil.getBoolean(message.getExt(), Field.IS_LOCAL);
  }

  /**
   * 设置本地消息
   */
  public static void setLocal(Map<String, Object> map, boolean isLocal) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setLocal.(Ljava/util/Map;Z)V", new Object[]{map, new Boolean(isLocal)});
      return;
    }

    // Writes straight into the caller's map. No map is created here.
    ValueUtil.putValue(map, Field.IS_LOCAL, isLocal);
  }

  public static void setLocal(SendMessageModel sendTypeMessage, boolean isLocal) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setLocal.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Z)V", new Object[]{sendTypeMessage, new Boolean(isLocal)});
      return;
    }

    // Unlike the Message overload, this one does not create an ext map when the model has none.
    ValueUtil.putValue(sendTypeMessage.getExt(), Field.IS_LOCAL, isLocal);
  }

  public static void setLocal(Message message, boolean isLocal) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setLocal.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Z)V", new Object[]{message, new Boolean(isLocal)});
      return;
    }

    // The ext map is created first so the flag has a map to be stored in.
    if (message.getExt() == null) {
      message.setExt(new HashMap<String, Object>());
    }
    ValueUtil.putValue(message.getExt(), Field.IS_LOCAL, isLocal);
  }

  /**
   * 设置消息透传类型
   */
  public static void setTransparent(SendMessageModel messageModel, boolean isTransparent) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setTransparent.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Z)V", new Object[]{messageModel, new Boolean(isTransparent)});
      return;
    }

    // Stored through the model's own ext setter.
    messageModel.setExtValue(Field.IS_TRANSPARENT, isTransparent);
  }

  /**
   * 设置消息是否不存储
   */
  public static void setNoPersistence(SendMessageModel messageModel, boolean noPersistence) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setNoPersistence.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Z)V", new Object[]{messageModel, new Boolean(noPersistence)});
      return;
    }

    // Same key as the Message overload, so both models carry the flag identically.
    messageModel.setExtValue(Field.NO_PERSISTENCE, noPersistence);
  }

  public static void setNoPersistence(Message message, boolean noPersistence) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setNoPersistence.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Z)V", new Object[]{message, new Boolean(noPersistence)});
      return;
    }

    message.setExtValue(Field.NO_PERSISTENCE, noPersistence);
  }


  /**
   * Direction is stored as an int in the view map under DIRECTION: SEND is 0 and RECEIVE is 1.
   */
  public enum Direction {
    SEND(0), RECEIVE(1);

    public static transient volatile IpChange $ipChange;

    public static String DIRECTION = "direction";

    public int value;

    Direction(int v) {
      value = v;
    }

    public int getValue() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Number) ipChange.ipc$dispatch("getValue.()I", new Object[]{this})).intValue();
      }
      return value;
    }

    /**
     * The reverse of getValue. It overloads the enum's built-in valueOf(String). Any other int,
     * for example 2, throws IllegalArgumentException.
     */
    public static Direction valueOf(int value) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return (Direction) ipChange.ipc$dispatch("valueOf.(I)Lcom/taobao/message/datasdk/facade/message/NewMessageExtUtil$Direction;", new Object[]{new Integer(value)});
      }
      switch (value) {
      case 0:
        return SEND;
      case 1:
        return RECEIVE;
      default:
        throw new IllegalArgumentException("unknown direction type:" + value);
      }
    }
  }

  public static void setDirection(Message message, Direction direction) {
    //Must be a view message
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setDirection.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/datasdk/facade/message/NewMessageExtUtil$Direction;)V", new Object[]{message, direction});
      return;
    }

    // Writes into the message's view map, not its ext, and does not create that map.
    ValueUtil.putValue(message.getViewMap(), Direction.DIRECTION, direction.getValue());
  }

  public static void setDirection(Map<String, Object> viewMap, Direction direction) {
    //Must be a view message
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setDirection.(Ljava/util/Map;Lcom/taobao/message/datasdk/facade/message/NewMessageExtUtil$Direction;)V", new Object[]{viewMap, direction});
      return;
    }

    // Same write as the Message overload, for callers that hold only the view map.
    ValueUtil.putValue(viewMap, Direction.DIRECTION, direction.getValue());
  }

  public static int getDirection(Message message) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getDirection.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)I", new Object[]{message})).intValue();
    }

    // Returns the raw int rather than a Direction. A message with no stored direction reads as
    // RECEIVE (1).
    return ValueUtil.getInteger(message.getViewMap(), Direction.DIRECTION, Direction.RECEIVE.value);
  }

  public static void addMsgBizDataExt(SendMessageModel sendTypeMessage, String key, Object data) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addMsgBizDataExt.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{sendTypeMessage, key, data});
      return;
    }

    // A null model is ignored without error.
    if (sendTypeMessage == null) {
      return;
    }
    if (sendTypeMessage.getExt() == null) {
      sendTypeMessage.setExt(new HashMap<String, Object>());
    }
    // Any value already stored under bizDataExt must be a Map. A value of another type makes this
    // cast throw ClassCastException.
    Map<String, Object> map = (Map<String, Object>) sendTypeMessage.getExt().get(Field.BIZDATAEXT);
    if (map == null) {
      map = new HashMap<String, Object>();
      // The new nested map is stored back so later calls add to the same map. Putting an existing
      // key again overwrites its value.
      sendTypeMessage.getExt().put(Field.BIZDATAEXT, map);
    }

    map.put(key, data);
  }

  /**
   * 添加模版动态数据
   *
   * @param key
   * @param value
   */
  public static void setTemplateDynamicExt(SendMessageModel message, String key, Object value) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setTemplateDynamicExt.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{message, key, value});
      return;
    }

    if (message == null) {
      return;
    }
    // The ext map is created if absent, as in addMsgBizDataExt.
    if (message.getExt() == null) {
      message.setExt(new HashMap<String, Object>());
    }
    // As with bizDataExt, an existing value under this key must be a Map for the cast to succeed.
    Map<String, Object> templateMap = (Map<String, Object>) message.getExt().get(Field.TEMPLATE_DYNAMIC_EXT);
    if (templateMap == null) {
      templateMap = new HashMap<>();
      message.getExt().put(Field.TEMPLATE_DYNAMIC_EXT, templateMap);
    }
    templateMap.put(key, value);
  }

  /**
   * 新增模版动态数据字段
   *
   * @param body
   * @param key
   * @param value
   */
  public static void setTemplateDynamicExt(BaseMsgBody body, String key, Object value) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setTemplateDynamicExt.(Lcom/taobao/message/datasdk/facade/message/newmsgbody/BaseMsgBody;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{body, key, value});
      return;
    }

    // Unlike the model overload, body is not null-checked, so callers must pass a non-null body.
    if (body.getMsgExt() == null) {
      body.setMsgExt(new HashMap<String, Object>());
    }
    Map<String, Object> templateMap = (Map<String, Object>) body.getMsgExt().get(Field.TEMPLATE_DYNAMIC_EXT);
    if (templateMap == null) {
      templateMap = new HashMap<>();
      body.getMsgExt().put(Field.TEMPLATE_DYNAMIC_EXT, templateMap);
    }
    templateMap.put(key, value);
  }

  public static Map<String, Object> getTemplateDynamicExt(Message m) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Map<String, Object>) ipChange.ipc$dispatch("getTemplateDynamicExt.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Ljava/util/Map;", new Object[]{m});
    }

    if (m == null) {
      return null;
    }
    // Null ext passes through and yields null from the map overload.
    return getTemplateDynamicExt(m.getExt());
  }

  public static Map<String, Object> getTemplateDynamicExt(Map<String, Object> extMap) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Map<String, Object>) ipChange.ipc$dispatch("getTemplateDynamicExt.(Ljava/util/Map;)Ljava/util/Map;", new Object[]{extMap});
    }

    if (extMap == null) {
      return null;
    }
    // Only a Map value is returned. A JSON string stored under the key gives null here, whereas
    // getMsgTemplateDynamicExtValue parses such strings.
    if (extMap.get(Field.TEMPLATE_DYNAMIC_EXT) instanceof Map) {
      return (Map<String, Object>) extMap.get(Field.TEMPLATE_DYNAMIC_EXT);
    } else {
      return null;
    }
  }

  /**
   * Template扩展字段
   */
  public static Object getMsgTemplateDynamicExtValue(Message message, String key, Object defaultValue) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ipChange.ipc$dispatch("getMsgTemplateDynamicExtValue.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{message, key, defaultValue});
    }
    if (null == message) {
      return defaultValue;
    }
    if (null == message.getExt()) {
      return defaultValue;
    }
    // The nested data may be held either as a Map or as serialized JSON, and the two branches
    // handle each form.
    if (message.getExt().get(Field.TEMPLATE_DYNAMIC_EXT) instanceof Map) {
      Map<String, Object> map = (Map<String, Object>) message.getExt().get(Field.TEMPLATE_DYNAMIC_EXT);
      if (map == null) {
        return defaultValue;
      }
      // A key that maps to null is treated the same as a missing key.
      Object o = map.get(key);
      if (o == null) {
        return defaultValue;
      }
      return o;
    } else {
      // Any other value is turned into text and parsed by fastjson. Text that cannot be read as a
      // JSON object throws, because nothing here catches it.
      JSONObject jsonObject = JSONObject.parseObject(String.valueOf(message.getExt().get(Field.TEMPLATE_DYNAMIC_EXT)));
      if (jsonObject == null || !jsonObject.containsKey(key)) {
        return defaultValue;
      }
      // A present key with a JSON null value still yields defaultValue.
      Object o = jsonObject.get(key);
      if (o == null) {
        return defaultValue;
      }
      return o;
    }
  }

  public static Object getMsgBizDataExt(Message message, String key, Object defaultValue) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ipChange.ipc$dispatch("getMsgBizDataExt.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{message, key, defaultValue});
    }

    if (null == message) {
      return defaultValue;
    }
    if (null == message.getExt()) {
      return defaultValue;
    }
    // Same two-form lookup as getMsgTemplateDynamicExtValue, but under the bizDataExt key.
    if (message.getExt().get(Field.BIZDATAEXT) instanceof Map) {
      Map<String, Object> map = (Map<String, Object>) message.getExt().get(Field.BIZDATAEXT);
      if (map == null) {
        return defaultValue;
      }
      Object o = map.get(key);
      if (o == null) {
        return defaultValue;
      }
      return o;
    } else {
      // Non-map values are parsed as JSON object text. Parse errors are not caught here.
      JSONObject jsonObject = JSONObject.parseObject(String.valueOf(message.getExt().get(Field.BIZDATAEXT)));
      if (jsonObject == null || !jsonObject.containsKey(key)) {
        return defaultValue;
      }

      Object o = jsonObject.get(key);
      if (o == null) {
        return defaultValue;
      }
      return o;
    }
  }

  /**
   * 获取图片、视频ext 数据
   */
  public static Map<String, String> getMsgExtInfo(Message message) {

    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Map<String, String>) ipChange.ipc$dispatch("getMsgExtInfo.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Ljava/util/Map;", new Object[]{message});
    }

    // Reads the image and video info map kept under msg_ext_info in ext.
    return ValueUtil.getMap(message.getExt(), Field.MSG_EXT_INFO);
  }

  public static boolean isGoodsUrlMessage(Message message) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (boolean) ipChange.ipc$dispatch("isGoodsUrlMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Z", new Object[]{message});
    }

    if (message == null) {
      return false;
    }
    // Text comes from original data. URLs and goods info come from local ext, not ext.
    return isGoodsUrlMessage(message.getMsgType(), message.getOriginalData(), message.getLocalExt());
  }

  public static boolean isGoodsUrlMessage(SendMessageModel sendTypeMessage) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (boolean) ipChange.ipc$dispatch("isGoodsUrlMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;)Z", new Object[]{sendTypeMessage});
    }

    if (sendTypeMessage == null) {
      return false;
    }
    // Same check as the Message overload, using the model's original data and local ext.
    return isGoodsUrlMessage(sendTypeMessage.getMsgType(), sendTypeMessage.getOriginalData(), sendTypeMessage.getLocalExt());
  }

  public static boolean containGoodsUrlMessage(Message message) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (boolean) ipChange.ipc$dispatch("containGoodsUrlMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Z", new Object[]{message});
    }

    if (message == null) {
      return false;
    }
    // Delegates to the looser check, which does not look for goods data.
    return containGoodsUrlMessage(message.getMsgType(), message.getOriginalData(), message.getLocalExt());
  }

  /**
   * A looser test than isGoodsUrlMessage. It needs type 101, a non-null first parsed URL and
   * non-empty text. It does not compare the text with the URL or look at goodsExt.
   */
  private static boolean containGoodsUrlMessage(int msgType, Map<String, Object> originalMap, Map<String, Object> ext) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (boolean) ipChange.ipc$dispatch("containGoodsUrlMessage.(ILjava/util/Map;Ljava/util/Map;)Z", new Object[]{new Integer(msgType), originalMap, ext});
    }

    //文本类型消息
    if (msgType != 101) {
      return false;
    }
    String textContent = new TextMsgBody(originalMap).getText();
    //解析urlsInTextMsg
    List<String> urls = getUrlsInExt(ext);

    // URLs exist only after parseTextMessageUrlContent has stored them. Before that, the list is
    // null and the result is false.
    if (urls == null || urls.size() == 0 || urls.get(0) == null) {
      return false;
    }

    if (TextUtils.isEmpty(textContent)) {
      return false;
    } else {
      return true;
    }
  }

  private static boolean isGoodsUrlMessage(int msgType, Map<String, Object> originalMap, Map<String, Object> ext) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (boolean) ipChange.ipc$dispatch("isGoodsUrlMessage.(ILjava/util/Map;Ljava/util/Map;)Z", new Object[]{new Integer(msgType), originalMap, ext});
    }

    //文本类型消息
    if (msgType != 101) {
      return false;
    }
    // Text is read from original data alone; the parser also passes ext when building TextMsgBody.
    String textContent = new TextMsgBody(originalMap).getText();
    //解析urlsInTextMsg
    List<String> urls = getUrlsInExt(ext);

    // A non-null list means ext was non-null, so the later ext.get calls always receive a real
    // map.
    if (urls == null || urls.size() == 0 || urls.get(0) == null) {
      return false;
    }

    //消息校验不通过：文本为空、第一个url不等于文本或者没有goodsExt
    if (TextUtils.isEmpty(textContent) || !TextUtils.equals(urls.get(0).trim(), textContent.trim()) || ext.get("goodsExt") == null) {
      return false;
    }

    //取出商品信息
    List<Map<String, String>> l = getGoodsExt(ext);
    // Exactly one goods entry is required. An empty list or two entries both give false.
    if (null == l || l.size() != 1) {
      return false;
    }
    Map<String, String> map = l.get(0);
    String goodsId = map.get("goodsId");
    String title = map.get("title");
    String price = map.get("price");
    String url = map.get("picUrl");

    // All four fields must be non-empty. For example, text " u1 " with urlsInTextMsg "u1 u2"
    // matches the first URL after trimming. One goods entry with goodsId, title, price and picUrl
    // set then gives true; if price is empty, the result is false.
    if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(url)) {
      return true;
    }

    return false;
  }

  /**
   * 获取扩展字段中得商品信息
   */
  public static List<Map<String, String>> getGoodsExt(Map<String, Object> ext) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (List<Map<String, String>>) ipChange.ipc$dispatch("getGoodsExt.(Ljava/util/Map;)Ljava/util/List;", new Object[]{ext});
    }

    if (ext == null) {
      return null;
    }
    // goodsExt may be stored as JSON text or as an already-built list.
    if (null != ext.get("goodsExt")) {
      List<Map<String, String>> l = null;
      try {
        Object goodsObj = ext.get("goodsExt");
        if (goodsObj instanceof String) {
          // The anonymous TypeReference keeps the generic list-of-maps type so fastjson builds
          // maps of strings.
          l = JSON.parseObject((String) goodsObj, new TypeReference<List<Map<String, String>>>() {
          });
        } else {
          // A non-string value is cast directly. A value that is not a List throws
          // ClassCastException, which the catch below turns into null.
          l = (List<Map<String, String>>) ext.get("goodsExt");
        }
        return l;
      } catch (Exception e) {
        // Parse and cast failures are logged and reported as null rather than thrown.
        MessageLog.e(TAG, "getGoodsExt:" + e);
        return null;
      }
    } else {
      return null;
    }
  }

  public static void addLocalData(SendMessageModel sendTypeMessage, String key, String data) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addLocalData.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{sendTypeMessage, key, data});
      return;
    }

    // Written to local ext, not ext. The model is not null-checked.
    sendTypeMessage.setLocalExtValue(key, data);
  }

  /**
   * 解析文本消息中的url
   */
  public static void parseTextMessageUrlContent(List<Message> messageList) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("parseTextMessageUrlContent.(Ljava/util/List;)V", new Object[]{messageList});
      return;
    }

    // Only text messages, type 101, are scanned. Other types are left untouched.
    for (Message message : messageList) {
      if (message.getMsgType() == 101) {
        // Unlike the goods checks, the text here is built from both original data and ext.
        String content = new TextMsgBody(message.getOriginalData(),message.getExt()).getText();
        //消息文本为空或数据过大则跳过
        if (TextUtils.isEmpty(content) || (!TextUtils.isEmpty(content) && content.length() > LENGTH_LIMIT)) {
          continue;
        }
        // A case-sensitive pre-check that avoids URL extraction when no "http" appears. Text that
        // has only "HTTP" is skipped.
        if (!content.contains("http")) {
          continue;
        }
        // Local ext is created when absent, with small capacity, because at most one key is added
        // here.
        if (message.getLocalExt() == null) {
          message.setLocalExt(new HashMap<String, Object>(4));
        } else {
          // A stored value that does not start with '[' is already in the space-joined form, so
          // the message is skipped. A value starting with '[' is parsed again and overwritten. The
          // stored value must be a String for this cast.
          String urls = (String) message.getLocalExt().get("urlsInTextMsg");
          if (urls != null && urls.charAt(0) != '[') {
            continue;
          }
        }
        List<String> urls = URLUtil.getUrlsInTextContent(content);
        // Nothing is written when no URL is found, so a later pass scans the message again.
        if (urls.size() > 0) {
          StringBuilder valueBuilder = new StringBuilder();
          for (int i = 0; i < urls.size(); i++) {
            if (i < urls.size() - 1) {
              valueBuilder.append(urls.get(i));
              valueBuilder.append(" ");
            } else {
              valueBuilder.append(urls.get(i));
            }
          }
          // URLs are joined with single spaces, so ["a","b"] becomes "a b". getUrlsInExt splits on
          // the same separator.
          message.getLocalExt().put("urlsInTextMsg", valueBuilder.toString());
        }
      }
    }

  }

  public static List<String> getUrlsInExt(Message m) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (List<String>) ipChange.ipc$dispatch("getUrlsInExt.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Ljava/util/List;", new Object[]{m});
    }

    // Returns null when the message or its local ext is absent.
    if (m != null && m.getLocalExt() != null) {
      return getUrlsInExt(m.getLocalExt());
    } else {
      return null;
    }
  }

  public static List<String> getUrlsInExt(SendMessageModel sendMessageModel) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (List<String>) ipChange.ipc$dispatch("getUrlsInExt.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;)Ljava/util/List;", new Object[]{sendMessageModel});
    }

    // Same as the Message overload, for a model about to be sent.
    if (sendMessageModel != null && sendMessageModel.getLocalExt() != null) {
      return getUrlsInExt(sendMessageModel.getLocalExt());
    } else {
      return null;
    }
  }

  private static List<String> getUrlsInExt(Map<String, Object> ext) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (List<String>) ipChange.ipc$dispatch("getUrlsInExt.(Ljava/util/Map;)Ljava/util/List;", new Object[]{ext});
    }

    if (ext != null) {
      Object urlsValue = ext.get("urlsInTextMsg");
      // String.valueOf lets non-string values be read too.
      String urlsExts = urlsValue == null ? null : String.valueOf(urlsValue);
      // Only the space-joined form is accepted. A value starting with '[' returns null, which
      // matches the parser's rule for values it rewrites.
      if (urlsExts != null && urlsExts.charAt(0) != '[') {
        // Runs of spaces produce empty pieces, which the loop drops. For example, "a  b" splits
        // into ["a","","b"] and yields [a, b].
        String[] urls = urlsExts.split(" ");
        List<String> urlList = new ArrayList<>(urls.length + 2);
        for (String url : urls) {
          if (!TextUtils.isEmpty(url)) {
            urlList.add(url);
          }
        }
        return urlList;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  public static int getMsgType(String msgType) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getMsgType.(Ljava/lang/String;)I", new Object[]{msgType})).intValue();
    }

    // Defaults map codes 102 and 103 to category 1, 105 to 2 and 111 to 3. The same codes and
    // categories carry matching descriptions in getMsgDesc and getType2Desc.
    if (sMsgType2TypeMap == null) {
      sMsgType2TypeMap = new HashMap<>(4);

      sMsgType2TypeMap.put(String.valueOf(102), 1);
      sMsgType2TypeMap.put(String.valueOf(103), 1);
      sMsgType2TypeMap.put(String.valueOf(105), 2);
      sMsgType2TypeMap.put(String.valueOf(111), 3);

      // get map json
      String map = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "sMsgType2TypeMap", "");
      // Config entries are added after the defaults, so a config entry for the same code overrides
      // its default.
      if (!com.taobao.message.kit.util.TextUtils.isEmpty(map)) {
        try {
          JSONObject jsonObject = JSON.parseObject(map);
          for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            // Keys that read as -1 are skipped. Values must be Integer objects, otherwise 0 is
            // stored. For example, {"120":4,"121":"5"} adds 120 mapped to 4 and 121 mapped to 0.
            int type = ValueUtil.getInteger(entry.getKey(), -1);
            int value = entry.getValue() instanceof Integer ? (Integer) entry.getValue() : 0;
            if (type != -1) {
              sMsgType2TypeMap.put(String.valueOf(type), value);
            }
          }
        } catch (Exception e) {
          // Failures are only logged. The defaults stay in place, and the map is not rebuilt
          // later, so config is not retried.
          MessageLog.e(TAG, "getMsgType[json] " + e.toString());
        }
      }
    }

    // An unknown code gives 0, and so does a null argument, since HashMap accepts null in
    // containsKey.
    return sMsgType2TypeMap.containsKey(msgType) ? sMsgType2TypeMap.get(msgType) : 0;
  }

  public static String getType2Desc(String type) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getType2Desc.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{type});
    }

    // Built once on first use from three defaults plus config, like sMsgType2TypeMap.
    if (sType2DescTMap == null) {

      sType2DescTMap = new HashMap<>(3);
      sType2DescTMap.put("1", "图片");
      sType2DescTMap.put("2", "视频");
      sType2DescTMap.put("3", "宝贝");

      // get map json
      String map = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(
          "mpm_business_switch", "type2DescMapping", "");
      if (!com.taobao.message.kit.util.TextUtils.isEmpty(map)) {
        try {
          JSONObject jsonObject = JSON.parseObject(map);
          for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            // Unlike getMsgType, keys that read as -1 are not skipped. They are stored under "-1".
            int typeInt = ValueUtil.getInteger(entry.getKey(), -1);

            // A non-string config value is stored as an empty description.
            String value = entry.getValue() instanceof String ? (String) entry.getValue() : "";
            sType2DescTMap.put(String.valueOf(typeInt), value);
          }
        } catch (Exception e) {
          MessageLog.e(TAG, "getType2Desc[json] " + e.toString());
        }

      }
    }

    // Returns null for any category with no entry.
    return sType2DescTMap.get(type);
  }

  public static String getMsgDesc(int msgType) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getMsgDesc.(I)Ljava/lang/String;", new Object[]{new Integer(msgType)});
    }

    // Built once on first use. Codes 102 and 103 share one description.
    if (sMsgType2DescMap == null) {

      sMsgType2DescMap = new HashMap<>(4);
      sMsgType2DescMap.put(102, "图片");
      sMsgType2DescMap.put(103, "图片");
      sMsgType2DescMap.put(105, "视频");
      sMsgType2DescMap.put(111, "宝贝");

      // get map json
      String map = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(
          "mpm_business_switch", "msgType2DescMapping", "");
      if (!com.taobao.message.kit.util.TextUtils.isEmpty(map)) {
        try {
          JSONObject jsonObject = JSON.parseObject(map);
          for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            // Keys that read as -1 are stored under -1 rather than skipped. A non-string value
            // becomes an empty description.
            int type = ValueUtil.getInteger(entry.getKey(), -1);

            String value = entry.getValue() instanceof String ? (String) entry.getValue() : "";
            sMsgType2DescMap.put(type, value);
          }
        } catch (Exception e) {
          // The failure is logged, the defaults stay, and config is not read again because the map
          // is now non-null.
          MessageLog.e(TAG, "getMsgDesc[json] " + e.toString());
        }

      }
    }

    // Returns null for any code with no entry.
    return sMsgType2DescMap.get(msgType);
  }
}
