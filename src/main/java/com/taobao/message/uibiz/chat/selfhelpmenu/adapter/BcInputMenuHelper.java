/*
 * Handles taps on the chat self-help input menu and runs the action each menu item carries.
 * onMenuClick records tracking events, raises the item's click count and writes that count back
 * into the item's action URI. It then routes the action: a dial action opens the phone dialer, an
 * h5 open action navigates to its url, and any other action becomes a remote mtop request. A
 * config switch chooses between a generic request built from the action's data parameter and a
 * dedicated menu-event request. A successful response either shows a goods list in the
 * recommend-item component or is repacked as a template card and pushed into the conversation as a
 * local message, while a progress popup covers the request.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.model.TemplateMsg;
import com.taobao.message.datasdk.ext.wx.model.base.ITemplatePackerMsg;
import com.taobao.message.datasdk.ext.wx.packer.TemplateMsgPacker;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBusiness;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.BcRecommendItemHelper;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.convert.MessageConvert;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.mtop.MtopCbMenuEventRequest;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Holds per-page state: the progress popup, the page lifecycle subscription and the conversation
 * that template messages are pushed into.
 */
public class BcInputMenuHelper {

  private static final String TAG = "BcInputMenuHelper";

  /**
   * Vertical offset in pixels of the progress popup below its anchor, taken from 20dp in the
   * constructor.
   */
  private int yOffset;
  /**
   * Popup width in pixels, taken from 200dp in the constructor, and also used to centre the popup
   * horizontally.
   */
  private int width;
  /**
   * Most recent progress popup; it is null until the first show and is replaced by a new
   * PopupWindow on each show.
   */
  public PopupWindow showProgressWindow;
  /**
   * Inflated once on first show and reused as the content of every later popup.
   */
  private LinearLayout progressLayout;
  public AbsComponentGroup componentGroup;
  public final OpenContext openContext;
  private final View selfHelpMenuView;
  /**
   * Subscription to page lifecycle events; it is disposed on PAGE_DESTORY so no further events
   * reach this helper.
   */
  private final Disposable disposable;
  private final Activity activity;
  /**
   * Its long nick becomes the initial target id of template messages built from mtop responses.
   */
  public IAccount account;
  /**
   * Resolved from the conversation cache in the constructor and may be null; pushMessage then
   * queries it and stores the result here.
   */
  public Conversation conversation;

  /**
   * These prefixes are matched with startsWith against the full action string, so query parameters
   * after them do not affect the match.
   */
  private static final String GOODS_LIST_ACTION = "wangx://recommendItems/show";
  private static final String GOODS_LIST_ACTION_WX = "wangx://mtop/request";
  private static final String DIAL_ACTION = "wangwang://system/dial?num=";
  private static final String H5_OPEN = "wangwang://h5/open?url=";
  /**
   * Config key for the downgrade switch: the value "0", which is also the default, selects
   * handleCommonMtopRequestV2, and any other value selects handleCommonMtopRequest.
   */
  private static final String MENU_MTOP_ACTION_SWITCH ="menu_action_switch";
  /**
   * Used for account lookup, the goods helper and the component service lookup, whereas the
   * conversation cache and the data services are keyed by openContext.getIdentifier().
   */
  public final String identifier;

  public BcInputMenuHelper(
      AbsComponentGroup componentGroup, OpenContext openContext,
      View selfHelpMenuView, IAccount account, String identifier) {
    this.componentGroup = componentGroup;
    this.openContext = openContext;

    // Lifecycle events go to handlePageLifecycle; errors from the stream are only logged.
    this.disposable = this.openContext.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
      @Override public void accept(PageLifecycle pageLifecycle) {
        handlePageLifecycle(pageLifecycle);
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        MessageLog.e(TAG, throwable.toString());
      }
    });
    this.activity = openContext.getContext();
    this.selfHelpMenuView = selfHelpMenuView;
    this.account = account;
    this.identifier = identifier;
    // Converts the dp sizes to pixels for the screen's density once, so later popups reuse the
    // same values.
    yOffset = DisplayUtil.dip2px(activity, 20);
    width = DisplayUtil.dip2px(activity, 200);
    // Builds the conversation key from runtime page params; a missing bizType becomes -1, so the
    // key's biz type string is "-1".
    Bundle param = componentGroup.getRuntimeContext().getParam();
    int bizType = param.getInt("bizType", -1);
    String entityType = param.getString("entityType");
    String targetId = param.getString("targetId");
    String targetType = param.getString("targetType");
    Target target = Target.obtain(targetType, targetId);
    ConversationIdentifier conversationIdentifier = new ConversationIdentifier(target, bizType + "", entityType);
    // The cache may not hold this conversation yet; a null here is handled later by pushMessage.
    conversation = ConversationCacheManager.getInstance(openContext.getIdentifier())
        .getConversation(conversationIdentifier);
  }

  /**
   * 处理Lifecycle消息
   */
  public void handlePageLifecycle(PageLifecycle event) {
    // PAGE_STOP hides the progress popup so it does not stay over a page that is no longer
    // visible; other events besides PAGE_DESTORY are ignored.
    switch (event) {
      case PAGE_STOP:
        hideProgressWindow();
        break;
      case PAGE_DESTORY:
        // The isDisposed check keeps a repeated destroy event from disposing twice.
        if (disposable != null && !disposable.isDisposed()) {
          disposable.dispose();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Order matters: tracking reads the action before it is rewritten, and the count is raised
   * before addClickNumToAction so the rewritten action carries the new value, e.g. a count of 1
   * becomes 2 and "clickNum":2 is embedded.
   */
  public void onMenuClick(final MPInputMenuItem menuItem) {
    doMenuClickTBS(menuItem, menuItem.getOwner());
    //增加点击次数
    menuItem.setClickNum(menuItem.getClickNum() + 1);

    addClickNumToAction(menuItem);
    //如果是打电话，特殊处理
    if (String.valueOf(menuItem.getAction()).startsWith(DIAL_ACTION)) {
      handlePhoneNumClick(String.valueOf(menuItem.getAction()));
      return;
    }

    //如果是H5打开，特殊处理
    if (String.valueOf(menuItem.getAction()).startsWith(H5_OPEN)) {
      handleH5Open(String.valueOf(menuItem.getAction()));
      return;
    }

    //降级开关为 0 时使用通用 mtop 请求
    if (TextUtils.equals("0", ConfigCenterManager.getDownGradeConfig(MENU_MTOP_ACTION_SWITCH,"0")) ){
      handleCommonMtopRequestV2(menuItem);
    } else {//降级
      handleCommonMtopRequest(menuItem);
    }

  }

  /**
   * Shows a progress popup anchored under the menu view's parent. Nothing is shown when the
   * activity is finishing.
   */
  private void showProgressWindow() {
    if (openContext.getContext().isFinishing()) {
      return;
    }

    if (progressLayout == null) {
      progressLayout =
          (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pi, null);
    }

    // Dismisses any popup still showing before its reference is overwritten, so an older popup
    // does not stay on screen with nothing left to dismiss it.
    hideProgressWindow();
    // measure(0, 0) asks for unspecified size in both directions, so the measured height is the
    // layout's natural height, which becomes the popup height.
    progressLayout.measure(0, 0);

    showProgressWindow = new PopupWindow(activity);
    showProgressWindow.setContentView(progressLayout);
    showProgressWindow.setWidth(width);
    showProgressWindow.setHeight(progressLayout.getMeasuredHeight());
    showProgressWindow.setOutsideTouchable(false);
    showProgressWindow.setBackgroundDrawable(new BitmapDrawable());
    // The x offset centres the popup when the anchor starts at the screen's left edge, e.g. a
    // screen 1080px wide and a popup 400px wide give (1080 - 400) / 2 = 340px.
    showProgressWindow.showAsDropDown((View) selfHelpMenuView.getParent(), (DisplayUtil.getScreenWidth() - showProgressWindow.getWidth()) / 2, yOffset);
  }

  /**
   * Can be called from any thread: on the main thread it dismisses directly, and elsewhere, such
   * as the pool threads that handle mtop responses, it posts the dismissal to the UI handler.
   * Calling it when no popup is showing does nothing.
   */
  public void hideProgressWindow() {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      if (showProgressWindow != null && showProgressWindow.isShowing()) {
        showProgressWindow.dismiss();
      }
    } else {
      UIHandler.post(new Runnable() {
        @Override
        public void run() {
          // The field is read again when the posted runnable runs, not when it was posted.
          if (showProgressWindow != null && showProgressWindow.isShowing()) {
            showProgressWindow.dismiss();
          }
        }
      });
    }
  }

  /**
   * 手机号点击事件
   */
  private void handlePhoneNumClick(String action) {
    // The num query parameter is percent-decoded by Uri, e.g. "...dial?num=12345" yields "12345";
    // when the parameter is empty or missing, nothing happens.
    String phone = decodeParamFromAction(action, "num");
    if (!TextUtils.isEmpty(phone)) {
      // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
      Intent intent = new Intent(Intent.ACTION_DIAL);
      Uri date = Uri.parse("tel:" + phone);
      intent.setData(date);
      // NEW_TASK is required because the activity is started from the application context rather
      // than from an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // When no app can handle the dial intent, resolveActivity returns null and the start is
      // skipped, which avoids ActivityNotFoundException.
      ComponentName componentName = intent.resolveActivity(Env.getApplication().getPackageManager());
      if (componentName != null) {
        Env.getApplication().startActivity(intent);
      }
    }
  }

  /**
   * wangwang://h5/open?url=
   */
  private void handleH5Open(String action) {
    // The url query parameter is percent-decoded by Uri before it is handed to Nav.
    String h5Url = decodeParamFromAction(action, "url");
    Nav.from(Env.getApplication()).toUri(h5Url);
  }

  /**
   * decode param from action
   */
  private String decodeParamFromAction(String action, String key) {
    // Returns null for an empty action; otherwise it returns the decoded value of the first
    // matching query parameter, or null when the key is absent.
    if (TextUtils.isEmpty(action)) {
      return null;
    }
    Uri uri = Uri.parse(action);
    return uri.getQueryParameter(key);
  }


  /**
   * Mtop请求处理 1. 商品列表数据则展示对应的商品列表 2. 否则发送模板消息
   */
  private void handleCommonMtopRequest(final MPInputMenuItem menuItem) {
    // The popup appears before any parsing so the user sees progress at once; each response
    // callback hides it again.
    showProgressWindow();
    MtopCbMenuEventRequest request = new MtopCbMenuEventRequest();
    try {
      // getMenuClickEventParam returns an empty string when data or params is missing, hence the
      // null check before the fields are copied.
      JSONObject eventParamObj =
          JSON.parseObject(getMenuClickEventParam(menuItem));
      if (eventParamObj != null) {
        request.setHandlerBonding(eventParamObj.getString("handlerBonding"));
        // eventBonding is an object (addClickNumToAction puts clickNum and itemId into it), so
        // getString yields its JSON text.
        request.setEventBonding(eventParamObj.getString("eventBonding"));
      }
    } catch (JSONException e) {
      MessageLog.e(TAG, "getMenuClickEvnetParam error e=" + e.getMessage());
      hideProgressWindow();
    }

    CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication(), Env.getTTID()), request,
        Env.getTTID(), AccountContainer.getInstance().getAccount(identifier).getUserId())
        .registerListener(new IRemoteBaseListener() {
          // Response handling moves to a pool thread through doAsyncRun; anything that touches
          // views is posted back through UIHandler.
          @Override public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
              @Override
              public void execute() {
                JSONObject response = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                if (response != null) {
                  try {
                    //支持后台错误扩展
                    if (response.containsKey("retCode")) {
                      // A retCode containing ERROR or FAIL, e.g. "SYS_FAIL", ends handling with
                      // the popup hidden and no goods or message shown.
                      String retCode = response.getString("retCode");
                      if (retCode.contains("ERROR") || retCode.contains("FAIL")) {
                        hideProgressWindow();
                        return;
                      }
                    }
                    // 1. 对应的的H5分享商品对应的商品列表
                    if (menuItem.getAction().startsWith(GOODS_LIST_ACTION) || menuItem.getAction().startsWith(GOODS_LIST_ACTION_WX)) {
                      BcRecommendItemHelper bcRecommendItemHelper = new BcRecommendItemHelper(identifier);
                      final List goodsItems =
                          bcRecommendItemHelper.parseGoodsItemList(response);
                      UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                          hideProgressWindow();
                          // The service is asked to assemble the recommend component before the
                          // group is searched for it by name; if either is missing, or parsing
                          // gave no list, nothing is shown.
                          MPChatBizComponentService goodsService =
                              GlobalContainer.getInstance()
                                  .get(MPChatBizComponentService.class,
                                      identifier, "im_bc");
                          if (goodsService != null) {
                            goodsService
                                .assembleBizComponents("MPRecommendItemComponent");
                          }
                          MPRecommendItemComponent itemComponent = (MPRecommendItemComponent)
                              componentGroup.getComponentByName("MPRecommendItemComponent");
                          if (itemComponent != null && goodsItems != null) {
                            itemComponent.show(openContext.getContext(), goodsItems);
                          }
                        }
                      });
                      // Returning here keeps goods responses out of the template message path
                      // below.
                      return;
                    }
                  } catch (JSONException jsonException) {
                    hideProgressWindow();
                    return;
                  }
                }
                // 2. 模板消息发送
                hideProgressWindow();
                // Returns null when the response has no module or no template id, in which case no
                // message is sent.
                String templateJsonString = packH5CardRequestResult(response);
                if (!TextUtils.isEmpty(templateJsonString)) {
                  // The author is the main account of the menu owner and the target is the current
                  // account's long nick; pushNewMessage later replaces both ids before sending.
                  MessageItem templateMessage = buildTemplateMessage(templateJsonString,
                      AccountUtils.getMainAccountId(menuItem.getOwner()),
                      account.getLongNick());
                  if (templateMessage != null) {
                    List<MessageItem> messageItemList = new ArrayList<>();
                    messageItemList.add(templateMessage);
                    pushMessage(messageItemList, menuItem);
                  }
                }
                // Hiding a second time is harmless because each hide checks isShowing first.
                hideProgressWindow();
              }
            });
          }

          @Override
          public void onError(int i, MtopResponse mtopResponse, Object o) {

            // Network and business errors only hide the popup and log; the user gets no message.
            hideProgressWindow();
            MessageLog.e(TAG, "MtopCbMenuEventRequest error");
          }

          @Override
          public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            hideProgressWindow();
            MessageLog.e(TAG, "onSystemError error");
          }
        }).startRequest();
  }

  /**
   * 从 action 的 data 中解析 mtop api 和参数并执行请求，
   * 若为商品列表数据则展示商品列表，否则发送模板消息
   */
  private void handleCommonMtopRequestV2(final MPInputMenuItem menuItem) {
    showProgressWindow();
    // The checks run after the popup is shown, so each early return hides it again.
    if (menuItem == null || TextUtils.isEmpty(menuItem.getAction())) {
      MessageLog.e(TAG, " menuItem is error " + menuItem);
      hideProgressWindow();
      return;
    }
    // data is percent-decoded JSON such as
    // {"api":"x.y","params":{"a":1},"needencode":false,"needSession":true}.
    String data = Uri.parse(menuItem.getAction()).getQueryParameter("data");
    if (TextUtils.isEmpty(data)) {
      MessageLog.e(TAG, " menuItem is error data is null " + menuItem);
      hideProgressWindow();
      return;
    }
    String api;
    boolean needEncode;
    boolean needSession;
    MtopRequest request = new MtopRequest();
    try {
      JSONObject dataObj = JSONObject.parseObject(data);
      api = dataObj.getString("api");
      JSONObject paramsObject = JSONObject.parseObject(dataObj.getString("params"));
      // Every param value is converted to its string form, e.g. {"a":1,"b":{"c":2}} becomes
      // {"a":"1","b":"{\"c\":2}"}; missing params or a null value throws and is caught below.
      Map<String, Object> paramsMap = paramsObject.getInnerMap();
      Map<String, String> paramsStrMap = new HashMap<>();
      Iterator<String> iterator = paramsMap.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        paramsStrMap.put(key, paramsMap.get(key).toString());
      }
      // getBoolean returns a Boolean, so a missing needencode or needSession key unboxes null and
      // throws, which aborts the request.
      needEncode = dataObj.getBoolean("needencode");
      needSession = dataObj.getBoolean("needSession");
      request.setApiName(api);
      // The second argument turns off pretty formatting, so the params are sent as compact JSON
      // text.
      request.setData(JSONObject.toJSONString(paramsStrMap, false));
      request.setNeedEcode(needEncode);
      request.setNeedSession(needSession);
      // The api version is fixed at "1.0" whatever api the action names.
      request.setVersion("1.0");
    } catch (Throwable throwable) {
      MessageLog.e(TAG, throwable.getMessage());
      hideProgressWindow();
      return;
    }

    // Sends the MtopRequest built from the action's own api and params; the response handling
    // below matches handleCommonMtopRequest.
    CMRemoteBusiness.build(request,
        Env.getTTID(), AccountContainer.getInstance().getAccount(identifier).getUserId())
        .registerListener(new IRemoteBaseListener() {
          @Override public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
              @Override
              public void execute() {
                JSONObject response = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                if (response != null) {
                  try {
                    //支持后台错误扩展
                    if (response.containsKey("retCode")) {
                      String retCode = response.getString("retCode");
                      // Same backend error rule as the older path: a retCode containing ERROR or
                      // FAIL stops handling.
                      if (retCode.contains("ERROR") || retCode.contains("FAIL")) {
                        hideProgressWindow();
                        return;
                      }
                    }
                    // 1. 对应的的H5分享商品对应的商品列表
                    if (menuItem.getAction().startsWith(GOODS_LIST_ACTION) || menuItem.getAction().startsWith(GOODS_LIST_ACTION_WX)) {
                      BcRecommendItemHelper bcRecommendItemHelper = new BcRecommendItemHelper(identifier);
                      final List goodsItems =
                          bcRecommendItemHelper.parseGoodsItemList(response);
                      UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                          hideProgressWindow();
                          MPChatBizComponentService goodsService =
                              GlobalContainer.getInstance()
                                  .get(MPChatBizComponentService.class,
                                      identifier, "im_bc");
                          if (goodsService != null) {
                            goodsService
                                .assembleBizComponents("MPRecommendItemComponent");
                          }
                          MPRecommendItemComponent itemComponent = (MPRecommendItemComponent)
                              componentGroup.getComponentByName("MPRecommendItemComponent");
                          if (itemComponent != null && goodsItems != null) {
                            itemComponent.show(openContext.getContext(), goodsItems);
                          }
                        }
                      });
                      return;
                    }
                  } catch (JSONException jsonException) {
                    hideProgressWindow();
                    return;
                  }
                }
                // 2. 模板消息发送
                hideProgressWindow();
                // A null response falls through to here, as in the older path, and is handed to
                // packH5CardRequestResult.
                String templateJsonString = packH5CardRequestResult(response);
                if (!TextUtils.isEmpty(templateJsonString)) {
                  MessageItem templateMessage = buildTemplateMessage(templateJsonString,
                      AccountUtils.getMainAccountId(menuItem.getOwner()),
                      account.getLongNick());
                  if (templateMessage != null) {
                    List<MessageItem> messageItemList = new ArrayList<>();
                    messageItemList.add(templateMessage);
                    pushMessage(messageItemList, menuItem);
                  }
                }
                hideProgressWindow();
              }
            });
          }

          @Override
          public void onError(int i, MtopResponse mtopResponse, Object o) {

            hideProgressWindow();
            MessageLog.e(TAG, "MtopCbMenuEventRequest error");
          }

          @Override
          public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            hideProgressWindow();
            MessageLog.e(TAG, "onSystemError error");
          }
        }).startRequest();
  }


  /**
   * 发送消息，会话未缓存时先查询会话
   */
  public void pushMessage(final List<MessageItem> messageItems, MPInputMenuItem menuItem) {
    // The key is rebuilt from page params because the conversation cached in the constructor may
    // still be null.
    Bundle param = componentGroup.getRuntimeContext().getParam();
    int bizType = param.getInt("bizType", -1);
    String entityType = param.getString("entityType");
    String targetId = param.getString("targetId");
    String targetType = param.getString("targetType");
    Target target = Target.obtain(targetType, targetId);
    ConversationIdentifier conversationIdentifier = new ConversationIdentifier(target, bizType + "", entityType);
    // The conversation is queried only when it is not yet known; the first result is stored in the
    // field, so later sends skip the query.
    if (conversation == null) {
      List<ConversationIdentifier> identifiers = Arrays.asList(conversationIdentifier);
      MsgSdkAPI.getInstance().getDataService(openContext.getIdentifier(),
          ChatConstants.getDataSourceType(openContext.getParam())).getConversationService()
          .listConversationByIdentifiers(identifiers, null, new DataCallback<List<Conversation>>() {
        @Override
        public void onData(List<Conversation> data) {
          if (data != null && data.size() > 0) {
            conversation = data.get(0);
          }
        }

        @Override
        public void onComplete() {
          // onComplete sends only when a conversation was found; if none was found or the query
          // failed, the messages are dropped after logging.
          if (conversation != null) {
            pushNewMessage(messageItems);
          }
        }

        @Override
        public void onError(String code, String info, Object extra) {
          MessageLog.e(TAG, "listConversation:" + code + "|" + info);
        }
      });
    } else {
      pushNewMessage(messageItems);
    }
  }

  /**
   * Requires conversation to be non-null, since it supplies the author id and the conversation
   * code.
   */
  public void pushNewMessage(List<MessageItem> data) {
    List<SendMessageModel> sendMessageModels = new ArrayList<>();
    for (MessageItem item : data
        ) {
      // Overwrites the ids set by buildTemplateMessage: the message is addressed to the current
      // user and authored by the conversation's target, so it is stored as coming from the peer.
      item.setTargetId(AccountContainer.getUserId(openContext.getIdentifier()));
      item.setAuthorId(conversation.getConversationIdentifier().getTarget().getTargetId());
      sendMessageModels.add(MessageConvert.convertTemplateMessageItemToSendMessageModel(conversation.getConversationCode(),
          item));
    }
    // The messages are stored locally and not sent over the network; only failures are acted on,
    // by logging.
    MsgSdkAPI.getInstance().getDataService(openContext.getIdentifier(),
        ChatConstants.getDataSourceType(openContext.getParam())).getMessageService()
        .sendLocalMessages(sendMessageModels, null, new DataCallback<List<Message>>() {
      @Override
      public void onData(List<Message> data) {

      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(String code, String info, Object extra) {
        MessageLog.e(TAG, "sendLocalMessages failed:" + code + "|" + info);
      }
    });
  }

  /**
   * 获取点击事件参数
   */
  private static String getMenuClickEventParam(MPInputMenuItem menuItem) {
    Uri uri = Uri.parse(menuItem.getAction());
    String data = uri.getQueryParameter("data");
    if (TextUtils.isEmpty(data)) {
      return "";
    }
    try {
      JSONObject dataObj = JSON.parseObject(data);
      if (dataObj.containsKey("params")) {
        JSONObject paramsObj = dataObj.getJSONObject("params");
        return paramsObj.toString();
      }
    } catch (JSONException exception) {
    }
    return "";
  }

  /**
   * 处理H5卡片的请求结果
   *
   * @param cbMenuJsonObj "module":{ "template": { "data":{ "text":"auto response 1" }, "id":"22001" },
   * "header":{ "title":"title", "summary":"summary" } }
   */
  public String packH5CardRequestResult(JSONObject cbMenuJsonObj) {
    try {
      if (cbMenuJsonObj.containsKey("module")) {
        JSONObject moduleJsonObject = cbMenuJsonObj.getJSONObject("module");
        String templateId = null;
        String text = null;
        if (moduleJsonObject.containsKey("template")) {
          JSONObject templateJsonObject = moduleJsonObject.getJSONObject("template");
          if (templateJsonObject.containsKey("data")) {
            JSONObject dataJsonObject = templateJsonObject.getJSONObject("data");
            // Missing keys leave text, templateId, title or summary as null.
            if (dataJsonObject.containsKey("text")) {
              text = dataJsonObject.getString("text");
            }
          }
          if (templateJsonObject.containsKey("id")) {
            templateId = templateJsonObject.getString("id");
          }
        }
        String title = null;
        String summary = null;
        if (moduleJsonObject.containsKey("header")) {
          JSONObject headerJsonObject = moduleJsonObject.getJSONObject("header");
          if (headerJsonObject.containsKey("title")) {
            title = headerJsonObject.getString("title");
          }
          if (headerJsonObject.containsKey("summary")) {
            summary = headerJsonObject.getString("summary");
          }
        }
        if (TextUtils.isEmpty(templateId)) {
          return null;
        }
        JSONObject cardJsonObject = new JSONObject();
        JSONObject headerJsonObject = new JSONObject();
        JSONObject templateJsonObject = new JSONObject();
        JSONObject userDataJsonObject = new JSONObject();
        JSONObject dataJsonObject = new JSONObject();
        // For template id 20003 the card is rebuilt from text, title and summary alone, with
        // layout forced to center and an empty userData. For example,
        // {"template":{"id":"20003","data":{"text":"hi"}},"header":{"title":"t"}} yields a
        // template with data {"text":"hi","layout":"center"}, userData {}, id "20003", and a
        // header with only title "t".
        if (Long.parseLong(templateId) == 20003L) {
          dataJsonObject.put("text", text);
          dataJsonObject.put("layout", "center");
          templateJsonObject.put("userData", userDataJsonObject);
          templateJsonObject.put("data", dataJsonObject);
          templateJsonObject.put("id", templateId);
          cardJsonObject.put("template", templateJsonObject);
          // Empty title or summary values are left out of the header rather than written as empty
          // strings.
          if (!TextUtils.isEmpty(summary)) {
            headerJsonObject.put("summary", summary);
          }
          if (!TextUtils.isEmpty(title)) {
            headerJsonObject.put("title", title);
          }
          cardJsonObject.put("header", headerJsonObject);
        } else {
          // Any other template id keeps the module's template and header objects as they are.
          cardJsonObject.put("template", moduleJsonObject.getJSONObject("template"));
          cardJsonObject.put("header", moduleJsonObject.getJSONObject("header"));
        }
        return cardJsonObject.toString();
      }
    } catch (JSONException e) {
      MessageLog.e(TAG, "packH5CardRequestResult: " + e.toString());
    }
    return null;
  }


  /**
   * build template message
   *
   * @return the message, or null if the content can't be unpacked
   */
  public MessageItem buildTemplateMessage(String content, String authorId, String targetId) {
    // Builds a local template message stamped with the current time; it returns null when the
    // packer cannot unpack the card JSON.
    long buildId = WXUtil.getUUID();
    MessageItem messageItem = new TemplateMsg(buildId);
    long timeMills = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
    messageItem.setMillisecondTime(timeMills);
    // The second-based time is derived from the millisecond time, e.g. 12345678 ms gives 12345 s.
    messageItem.setTime(messageItem.getMillisecondTime() / 1000);
    messageItem.setAuthorId(authorId);
    messageItem.setAuthorName(AccountUtils.getShortNick(authorId));
    messageItem.setTargetId(targetId);
    messageItem.setSubType(65);
    messageItem.setPreviewUrl(null);
    messageItem.setContent(content);

    // TemplateMsg is used through the packer interface so its content can be unpacked; the cast
    // requires TemplateMsg to implement ITemplatePackerMsg.
    ITemplatePackerMsg messagePacker = (ITemplatePackerMsg) messageItem;
    TemplateMsgPacker msgPacker = new TemplateMsgPacker(messagePacker);

    Map<String, String> msgExtMap = new HashMap<>(1);
    // Marks the message as local through its ext info map.
    msgExtMap.put("isLocal", String.valueOf(true));

    messageItem.setMsgExtInfo(msgExtMap);
    // A result of 0 means the content was unpacked; any other result drops the message, so the
    // caller sends nothing.
    int result = msgPacker.unpackData(content);

    return result == 0 ? messageItem : null;
  }

  /**
   * 埋点添加
   */
  private void addClickNumToAction(MPInputMenuItem menuItem) {
    if (TextUtils.isEmpty(menuItem.getAction())) {
      return;
    }
    Uri uri = Uri.parse(menuItem.getAction());
    String data = uri.getQueryParameter("data");
    if (TextUtils.isEmpty(data)) {
      return;
    }
    JSONObject dataObj = null;
    try {
      dataObj = JSON.parseObject(data);
      // When data has no params, nothing is added, but the URI is still rebuilt below with data
      // re-encoded.
      if (dataObj.containsKey("params")) {
        JSONObject paramsObj = dataObj.getJSONObject("params");
        JSONObject eventParamObj = new JSONObject();

        eventParamObj.put("clickNum", menuItem.getClickNum());
        eventParamObj.put("itemId", 0);

        paramsObj.put("eventBonding", eventParamObj);
      }
    } catch (JSONException exception) {
      MessageLog.e(TAG, "addClickNumToAction: " + exception.toString());
    }

    // dataObj stays null only if parsing failed, in which case the action is not modified.
    if (dataObj != null) {
      // The query is cleared and the other parameters are re-added with all their values in their
      // original order, so data ends up last, e.g. "?data=...&a=1" becomes "?a=1&data=...".
      Uri.Builder builder = uri.buildUpon().clearQuery();
      for (String name : uri.getQueryParameterNames()) {
        if (!"data".equals(name)) {
          for (String value : uri.getQueryParameters(name)) {
            builder.appendQueryParameter(name, value);
          }
        }
      }
      String query = builder.build().getEncodedQuery();
      StringBuilder tmp = new StringBuilder(TextUtils.isEmpty(query) ? "" : query + "&");
      tmp.append("data=");
      // Quotes, colons, commas, braces and brackets stay literal while spaces and other characters
      // are percent-encoded, e.g. {"k":"a b"} becomes {"k":"a%20b"}.
      tmp.append(Uri.encode(dataObj.toString(), "\":,{}[]"));
      // encodedQuery takes the string as already encoded, so the data value is not encoded a
      // second time.
      builder.encodedQuery(tmp.toString());

      // The item itself is changed, so the next click reads the rewritten action and the count in
      // it keeps growing.
      menuItem.setAction(builder.build().toString());
    }
  }

  /**
   * 菜单点击TBS
   */
  private void doMenuClickTBS(MPInputMenuItem item, String owner) {
    if (item == null) {
      return;
    }
    String action = item.getAction();
    if (TextUtils.isEmpty(action)) {
      return;
    }
    Map<String, String> args = new HashMap<>(2);
    args.put("nick", AccountUtils.getShortNick(owner));
    args.put("menuTitle", item.getTitle());
    // Every tracked click sends Bmenu-ClickLV1 and then exactly one category event below.
    ChatTBSUtil.ctrlClick("Bmenu-ClickLV1", args);
    // These are literal substring tests on the raw action text; quotes and colons stay unencoded
    // in actions rewritten by addClickNumToAction, so they keep matching on later clicks. The
    // first match wins, e.g. an action with both the coupon handlerKey and a dial prefix counts as
    // Bmenu-Coupon.
    if (action.contains("\"handlerKey\":\"cbinteraction-coupon\"")) {
      ChatTBSUtil.ctrlClick("Bmenu-Coupon", args);
    } else if (action.contains("\"handlerKey\":\"cbinteraction-trade\"")) {
      ChatTBSUtil.ctrlClick("Bmenu-RecentBuy", args);
    } else if (action.contains("\"handlerKey\":\"cbinteraction-newItem\"")) {
      ChatTBSUtil.ctrlClick("Bmenu-NewGoods", args);
    } else if (action.contains("\"handlerKey\":\"cbinteraction-recommondItem\"")) {
      ChatTBSUtil.ctrlClick("Bmenu-YouLike", args);
    } else if (action.contains("\"handlerKey\":\"cbinteraction-buyerShow\"")) {
      ChatTBSUtil.ctrlClick("Bmenu-Maijiaxiu", args);
    } else if (action.contains(DIAL_ACTION)) {
      ChatTBSUtil.ctrlClick("Bmenu-Phone", args);
    } else if (action.contains("open_group_chat")) {
      ChatTBSUtil.ctrlClick("Bmenu-GroupChat", args);
    } else {
      // Any action matching none of the patterns is counted as a custom menu click.
      ChatTBSUtil.ctrlClick("Bmenu-Custom", args);
    }
  }
}
