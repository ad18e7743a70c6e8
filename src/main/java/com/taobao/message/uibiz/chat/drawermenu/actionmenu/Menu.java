/*
 * Shows and dismisses chat menus in five containers: a drawer dialog, a header above the input
 * box, a fixed header in the message flow, a short-lived top tip and a popup bubble anchored to
 * the input view. present_template and dismiss read string params and branch on "container". When
 * that value is not recognised, they try the first recognised entry of a "containers" list in
 * "optional". The per-container handlers build views from the JSON "body" through generateView and
 * post view changes through UIHandler. When strategy is "persistent" they store or clear the body
 * in a private SharedPreferences file, under a key made of long user id, conversation id and a
 * SHOW_TYPE suffix. The fields upOnInputMenuView, chatTopTipsView and bubblePopupWindow keep the
 * last view shown, so a later dismiss can remove it.
 */
package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuComponent;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble.BubblePopupWindow;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble.BubbleRelativeLayout;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;
import com.taobao.wangxin.inflater.h5.view.HybridWebViewClient;
import com.taobao.wangxin.inflater.h5.view.XBHybridWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :action menu
 */
public class Menu implements Serializable {

  private static final String TAG = "Menu";

  /**
   * Names of the BubbleEvent types dispatched through baseComponentGroup: SHOW when a bubble is
   * presented with a conversation id, CLICK when a popBubble container is dismissed.
   */
  public static final String EVENT_BUBBLE_CLICK = "event.message.chat.bubbleClick";
  public static final String EVENT_BUBBLE_SHOW = "event.message.chat.bubbleShow";

  /**
   * Suffixes appended to longUserId + conversationId to form preference keys; SHOW_TYPE_CONTENT is
   * also the name of the preferences file itself.
   */
  public static final String SHOW_TYPE_DIALOG = "showTypeDialog";
  public static final String SHOW_TYPE_UPONINPUT = "showTypeUponInput";
  public static final String SHOW_TYPE_CHATTOP = "showTypeChatTop";
  public static final String SHOW_TYPE_MENU_BUBBLE = "showTypeMenuBubble";
  public static final String SHOW_TYPE_CHAT_TOP_TIP = "showTypeChatTopTip";
  public static final String SHOW_TYPE_CONTENT = "showTypeContent";

  public static final String DRAWER_CONTENT = "DRAWER_CONTENT";

  public static final String SHOW_TYPE_DIALOG_TMP = "showTypeDialogTmp";
  public static final String SHOW_TYPE_UPONINPUT_TMP = "showTypeUponInputTmp";
  public static final String SHOW_TYPE_CHATTOP_TMP = "showTypeChatTopTmp";
  public static final String SHOW_TYPE_MENU_BUBBLE_TMP = "showTypeMenuBubbleTmp";
  public static final String SHOW_TYPE_CHAT_TOP_TIP_TMP = "showTypeChatTopTipTmp";

  /**
   * Only SHOW_TYPE_CHAT_TOP_TIP_PARAM is touched below, and only to be removed together with the
   * tip key when a new tip is shown.
   */
  public static final String SHOW_TYPE_CHATTOP_PARAM = "showTypeChatTopParam";
  public static final String SHOW_TYPE_MENU_BUBBLE_PARAM = "showTypeMenuBubbleParam";
  public static final String SHOW_TYPE_CHAT_TOP_TIP_PARAM = "showTypeChatTopTipParam";

  /**
   * Runtime context of the component group; it supplies the identifier, the params used for the
   * data-source type and the host activity that the bubble code checks for finishing.
   */
  public OpenContext openContext;
  /**
   * chat component
   */
  public BaseComponentGroup baseComponentGroup;
  /**
   * Built on the first 20014 template and reused afterwards, so its image loader and action
   * handler stay bound to this Menu's component group.
   */
  private DynamicInflater dynamicInflater;
  /**
   * Cached by getSharedPreferences; do not read it directly, because it is null until that method
   * first runs.
   */
  private SharedPreferences sharedPreferences;
  /**
   * Holds only the newest header added above the input; a second present replaces the reference,
   * so a later dismiss removes only the newest view.
   */
  public View upOnInputMenuView;
  /**
   * Replaced on each chatTopTips present; handleRemoveChatTopView removes whatever view this field
   * holds when its posted runnable runs.
   */
  public TextView chatTopTipsView;
  /**
   * At most one bubble is tracked; showBubbleMenu dismisses a showing one before creating the
   * next.
   */
  public BubblePopupWindow bubblePopupWindow;
  /**
   * identifier and identifierType are read once here and later key the MPChatBizComponentService
   * lookup in showDrawerMenu.
   */
  public final String identifier;
  private final String identifierType;

  /**
   * componentGroup must be non-null and already carry a runtime context, because the identifier
   * and the data-source type are read from it immediately.
   */
  public Menu(BaseComponentGroup componentGroup) {
    //runtime context
    this.openContext = componentGroup.getRuntimeContext();
    this.baseComponentGroup = componentGroup;
    this.identifier = openContext.getIdentifier();
    this.identifierType = ChatConstants.getDataSourceType(openContext.getParam());
  }


  /**
   * Returns success true whenever container is non-empty, even if nothing matched or optional
   * failed to parse; it returns false only for a null or empty container.
   */
  @WANGWANG
  @WANGX
  public ActionResult dismiss(Context context, Map<String, String> params) {
    final ActionResult result = new ActionResult();
    final String container = params.get("container");
    final String strategy = params.get("strategy");
    final String longUserId = params.get("longuserid");
    final String conversationId = params.get("conversationId");
    String optional = params.get("optional");
    String bubbleBizType = params.get("bubbleBizType");
    // Only the exact strategy "persistent" clears stored entries on dismiss; any other value
    // removes the view and leaves the preferences alone.
    boolean isPersistent = TextUtils.equals(strategy, "persistent");
    if (!TextUtils.isEmpty(container)) {
      switch (container) {
        case "dialog":
          dismissDrawerMenu();
          if (isPersistent) {
            // A null id is concatenated as the text "null", so the key still matches one written
            // by a present call that got the same null id.
            getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_DIALOG).apply();
          }
          break;
        case "chattop":
          handleRemoveChatTopView(conversationId, longUserId, isPersistent);
          break;
        case "uponinput":
          handleRemoveUponInputView(conversationId, longUserId, isPersistent);
          break;
        case "popBubble":
          handleRemovePopBubbleView(conversationId, longUserId, isPersistent, bubbleBizType);
          break;
        default:
          // find makes only the first recognised entry of the list act. Example:
          // ["foo","uponinput","dialog"] skips "foo", removes the input header and then ignores
          // "dialog".
          boolean find = false;

          /**
           * optional
           * {"containers": ["dialog","uponinput"]}
           */
          try {
            // A missing optional leaves optionalObject or containers null, so nothing is handled
            // and the unknown-type log below fires.
            JSONObject optionalObject = JSON.parseObject(optional);
            JSONArray containers = optionalObject != null ? optionalObject.getJSONArray("containers") : null;
            if (containers != null && containers.size() > 0) {
              for (int i = 0; i < containers.size(); i++) {
                if (!find) {
                  String containerString = containers.getString(i);
                  switch (containerString) {
                    case "dialog":
                      dismissDrawerMenu();
                      if (isPersistent) {
                        getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_DIALOG).apply();
                      }
                      break;
                    case "chattop":
                      handleRemoveChatTopView(conversationId, longUserId, isPersistent);
                      break;
                    case "uponinput":
                      handleRemoveUponInputView(conversationId, longUserId, isPersistent);
                      break;
                    default:
                      // continue skips setting find, so the next entry is tried; "popBubble" is
                      // not listed here, so it also lands in this branch.
                      continue;
                  }
                  find = true;
                }
              }
            }
          } catch (JSONException e) {
            // Malformed optional JSON is only logged; find stays false, so the unknown-type
            // message is logged as well.
            MessageLog.e(TAG, "dismiss:", e);
          }
          if (!find) {
            MessageLog.e(TAG, "unknown show type!!!");
          }
      }
      result.setSuccess(true);
    } else {
      result.setSuccess(false);
    }
    return result;
  }

  @WANGWANG
  @WANGX
  public ActionResult present_template(Context context, Map<String, String> params) {
    final ActionResult result = new ActionResult();
    final String container = params.get("container");
    final String data = params.get("body");
    final String strategy = params.get("strategy");
    final String longUserId = params.get("longuserid");
    final String conversationId = params.get("conversationId");
    final String optional = params.get("optional");
    String showParams = params.get("showParams");
    boolean isPersistent = TextUtils.equals(strategy, "persistent");

    // Stops before any view is built into an Activity that is finishing, and reports failure
    // instead of success.
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      result.setSuccess(false);
      MessageLog.e(TAG, "activity is finishing");
      return result;
    }

    if (!TextUtils.isEmpty(container)) {
      switch (container) {
        case "dialog":
          handleDialogMenu(context, longUserId, data, conversationId, isPersistent);
          break;
        case "chattop":
          handleChatTopMenu(context, longUserId, data, conversationId, isPersistent);
          break;
        case "uponinput":
          handleUponInputMenu(context, longUserId, data, conversationId, isPersistent);
          break;
        case "popBubble":
          handleMenuBubble(context, longUserId, data, conversationId, isPersistent, showParams);
          break;
        // chatTopTips and popBubble are reachable only through an explicit container value; the
        // optional list below handles only dialog, chattop and uponinput.
        case "chatTopTips":
          handleChatTopTips(context, longUserId, data, conversationId, isPersistent, showParams);
          break;
        default:
          boolean find = false;

          /**
           * optional
           * {"containers": ["dialog","uponinput"]}
           */
          try {
            // Same first-match rule as in dismiss: the first recognised entry is presented and
            // later entries are skipped.
            JSONObject dataObject  = JSON.parseObject(optional);
            JSONArray containers = dataObject != null ? dataObject.getJSONArray("containers") : null;
            if (containers != null && containers.size() > 0) {
              for (int i = 0; i < containers.size(); i++) {
                if (!find) {
                  String containerString = containers.getString(i);
                  switch (containerString) {
                    case "dialog":
                      handleDialogMenu(context, longUserId, data, conversationId, isPersistent);
                      break;
                    case "chattop":
                      handleChatTopMenu(context, longUserId, data, conversationId, isPersistent);
                      break;
                    case "uponinput":
                      handleUponInputMenu(context, longUserId, data, conversationId, isPersistent);
                      break;
                    default:
                      continue;
                  }
                  find = true;
                }
              }
            }

            if (!find) {
              // The log carries the "text" field of the optional object, so the rejected request
              // can be identified.
              MessageLog.e(TAG, "unknown show type!!!", dataObject != null ? dataObject.getString("text") : null);
            }
          } catch (JSONException e) {
            MessageLog.e(TAG, "present_template:", e);
          }
      }
      //final check
      result.setSuccess(true);
    } else {
      result.setSuccess(false);
    }
    return result;
  }


  /**
   * Stores or clears the body only; no view is built for this container here.
   */
  private void handleChatTopMenu(Context context, String longUserId, String data, String conversationId, boolean isPersistent) {
    if (isPersistent) {
      getSharedPreferences().edit().putString(longUserId + conversationId + SHOW_TYPE_CHATTOP, data).apply();
    } else {
      getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_CHATTOP).apply();
    }
  }

  private void handleChatTopTips(Context context, String longUserId, String data, String conversationId, boolean isPersistent, String showParams) {
    // The one-slot array captures the TextView made by this call, so the delayed removal targets
    // that exact tip and not whatever chatTopTipsView holds later.
    final TextView[] shownTip = new TextView[1];
    // cover
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        // Removes the previous tip first, so consecutive presents replace the header instead of
        // stacking tips.
        if (chatTopTipsView != null && baseComponentGroup instanceof ChatComponent) {
          MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatComponent) baseComponentGroup).getMessageFlowInterface();
          if (messageFlowInterface != null) {
            messageFlowInterface.removeFixedHeaderView(chatTopTipsView);
          }
        }
        // The body is shown as plain text, not parsed as JSON, and is cut to one line with an
        // ellipsis at the end.
        chatTopTipsView = new TextView(context);
        chatTopTipsView.setText(data);
        chatTopTipsView.setSingleLine(true);
        chatTopTipsView.setEllipsize(TextUtils.TruncateAt.END);
        chatTopTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chatTopTipsView.setTextColor(Color.parseColor("#333333"));
        chatTopTipsView.setBackgroundColor(Color.WHITE);
        // Padding is 10dp top and bottom and 12dp left and right, converted to pixels for the
        // current density.
        int vertical = DensityUtil.dip2px(context, 10);
        int horizontal = DensityUtil.dip2px(context, 12);
        chatTopTipsView.setPadding(horizontal, vertical, horizontal, vertical);
        shownTip[0] = chatTopTipsView;
        if (baseComponentGroup instanceof ChatComponent) {
          MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatContract.IChat) baseComponentGroup).getMessageFlowInterface();
          if (messageFlowInterface != null) {
            messageFlowInterface.addFixedHeaderView(chatTopTipsView);
          }
        }
      }
    });

    // Both tip keys are removed regardless of isPersistent, so this method stores no tip.
    getSharedPreferences().edit()
            .remove(longUserId + conversationId + SHOW_TYPE_CHAT_TOP_TIP)
            .remove(longUserId + conversationId + SHOW_TYPE_CHAT_TOP_TIP_PARAM)
            .apply();

    // The tip shows for 2 seconds unless showParams gives show_duration; for example
    // {"show_duration":5} schedules removal after 5 * 1000 = 5000 ms.
    final int defaultInterval = 2;
    try {
      int interval = defaultInterval;
      if (!TextUtils.isEmpty(showParams)) {
        JSONObject object = JSON.parseObject(showParams);
        if (object.containsKey("show_duration")) {
          interval = object.getIntValue("show_duration");
        }
      }
      final int delayTime = interval;
      // dismiss after delayTime seconds
      UIHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (baseComponentGroup instanceof ChatComponent) {
            MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatComponent) baseComponentGroup).getMessageFlowInterface();
            if (messageFlowInterface != null) {
              messageFlowInterface.removeFixedHeaderView(shownTip[0]);
            }
          }
        }
      }, delayTime * 1000);
    } catch (JSONException e) {
      // If showParams is not valid JSON, the exception skips the postDelayed call, so no timed
      // removal is scheduled for this tip.
      e.printStackTrace();
    }
  }

  private void handleMenuBubble(final Context context, String longUserId, final String data, String conversationId, boolean isPersistent, final String params) {

    // The view is built on the calling thread; only showing it is posted to the UI handler.
    final View view = generateView(context, data);
    //show bubble
    UIHandler.post(new Runnable() {
      @Override
      public void run() {

        // The bubble's default lifetime is 8 seconds; a show_duration value in params overrides
        // it, and malformed params keep the default.
        int interval = 8;
        if (!TextUtils.isEmpty(params)) {
          try {
            JSONObject object = JSON.parseObject(params);
            if (object.containsKey("show_duration")) {
              interval = object.getIntValue("show_duration");
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        final int delayTime = interval;
        // showBubbleMenu returns without showing anything if no input view is available as the
        // anchor.
        showBubbleMenu(view, delayTime);
      }
    });

    // The show event is sent only when conversationId is non-empty. For example, a body of
    // {"header":{"title":"coupon"}} yields data with nick and bubbleBizType "coupon".
    if (!TextUtils.isEmpty(conversationId)) {
      //bubble show tbs
      Map<String, Object> eventData = new HashMap<>();
      eventData.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(conversationId)));
      try {
        JSONObject root = JSON.parseObject(data);
        if (root.containsKey("header")) {
          JSONObject header = root.getJSONObject("header");
          if (header.containsKey("title")) {
            eventData.put("bubbleBizType", header.getString("title"));
          }
        }
      } catch (JSONException e) {
        MessageLog.e(TAG, "handleMenuBubble:", e);
      }
      // The same data goes to the component group as an event and, flattened by compatMap2Props,
      // to ChatTBSUtil.
      BubbleEvent bubbleEvent = new BubbleEvent(EVENT_BUBBLE_SHOW);
      bubbleEvent.data = eventData;
      baseComponentGroup.dispatch(bubbleEvent);
      ChatTBSUtil.ctrlClick("Bubble_Show", compatMap2Props(bubbleEvent.data));

    }

    // Unlike the tip, a bubble body can be persisted under the SHOW_TYPE_MENU_BUBBLE key.
    if (isPersistent) {
      getSharedPreferences().edit().putString(longUserId + conversationId + SHOW_TYPE_MENU_BUBBLE, data).apply();
    } else {
      getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_MENU_BUBBLE).apply();
    }
  }

  /**
   * Keeps only String values and drops the others, nulls included. For example {"nick":"a","n":3}
   * becomes {"nick":"a"}.
   */
  private Map<String, String> compatMap2Props(Map<String, Object> data) {
    Map<String, String> props = new HashMap<>();
    for (Map.Entry<String, Object> entrySet : data.entrySet()) {
      if (entrySet.getValue() instanceof String) {
        props.put(entrySet.getKey(), (String) entrySet.getValue());
      }
    }
    return props;
  }

  /**
   * 根据不同的内容创建不同的view
   *
   * @param context
   */
  private View generateView(Context context, String data) {
    // The result stays null for unknown template ids, for a missing "text" field and when the JSON
    // fails to parse.
    View view = null;
    try {
      /**
       * data like that
       * {
       *  "template": {
       *    "id": 20014,
       *    "data": "{\"image\": \"xxx.png\", \"type\": \"example\"}"
       *   }
       * }
       **/
      JSONObject root = JSON.parseObject(data);
      JSONObject template = root.getJSONObject("template");
      long id = template.getLongValue("id");
      JSONObject dd = template.getJSONObject("data");
      // The id picks how the view is made: 20014 inflates the whole body through DynamicInflater,
      // 20001 loads data.text as a URL and 20002 renders data.text as HTML.
      if (id == 20014L) {
        // The inflater is built only once; later calls reuse it even if they pass a different
        // context.
        if (dynamicInflater == null) {
          dynamicInflater = new DynamicInflaterBuilder(context)
                  .setImageLoader(new IImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String imageUrl) {
                      //下面的代码输入的url可能不是正确的图片url
                      if (URLUtil.isNetworkUrl(imageUrl)) {
                        // Only http or https URLs are handed to Phenix; any other string leaves
                        // the ImageView unchanged.
                        Phenix.instance().load(imageUrl).into(imageView);
                      }
                    }
                  }).setActionHandler(new IActionHandler() {
                    @Override
                    public void callActions(View actionView, Context actionContext, Template actionTemplate, List<String> actions) {
                      // The action service is looked up when the user triggers an action, not when
                      // the view is built; if it is missing, the actions are logged and dropped.
                      IWXActionService service = DelayInitContainer.getInstance().get(IWXActionService.class, baseComponentGroup.getRuntimeContext().getIdentifier(),
                              ChatConstants.getDataSourceType(baseComponentGroup.getRuntimeContext().getParam()));
                      if (service == null) {
                        MessageLog.e(TAG, "dynamicCardService is null! identifier:" + baseComponentGroup.getRuntimeContext().getIdentifier() + ", identifierType: " + ChatConstants.getDataSourceType(baseComponentGroup.getRuntimeContext().getParam()));
                        return;
                      }
                      service.callActions(openContext.getContext(), actions,
                              baseComponentGroup.getRuntimeContext().getIdentifier(), actionView, actionTemplate, null);
                    }
                  }).build();
        }
        if (dynamicInflater != null) {
          // The full body string is passed in, not just the template object.
          view = dynamicInflater.inflate(data);
          if (view != null && view instanceof ViewGroup) {
            // If the inflated root contains R.id.uo, its first child is detached and returned
            // instead; Android refuses to add a view that already has a parent, so the detach must
            // come first.
            ViewGroup viewGroup = ((ViewGroup) view).findViewById(R.id.uo);
            if (viewGroup != null && viewGroup instanceof ViewGroup) {
              View realView = viewGroup.getChildAt(0);
              if (realView != null) {
                viewGroup.removeViewAt(0);
                view = realView;
              }
            }
          }
        } else {
          MessageLog.e(TAG, "dynamicInflater is null");
        }
      } else if (id == 20001L) {
        //url
        if (dd.containsKey("text")) {
          String url = dd.getString("text");
          XBHybridWebView webView = new XBHybridWebView(context);
          // CustomHybridWebViewClient takes over taps on links so they run as chat actions instead
          // of navigating inside the small web view.
          webView.setWebViewClient(new CustomHybridWebViewClient(context));
          webView.loadUrl(url);
          view = webView;
        }
      } else if (id == 20002L) {
        //web
        if (dd.containsKey("text")) {
          String htmlContent = dd.getString("text");
          XBHybridWebView webView = new XBHybridWebView(context);
          webView.setWebViewClient(new CustomHybridWebViewClient(context));
          // With a null base URL, relative links inside the HTML have nothing to resolve against.
          webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
          view = webView;
        }
      }
    } catch (JSONException e) {
      // Only JSONException is caught here, and it leaves view null.
      e.printStackTrace();
    }
    return view;
  }

  private void handleUponInputMenu(Context context, String longUserId, String data, String conversationId, boolean isPersistent) {
    // This runs on the calling thread, unlike the removal path; a null result from generateView is
    // still passed to addInputHeader.
    upOnInputMenuView = generateView(context, data);
    if (baseComponentGroup instanceof ChatComponent) {
      ((ChatComponent) baseComponentGroup).addInputHeader(upOnInputMenuView, true);
    }
    if (isPersistent) {
      getSharedPreferences().edit().putString(longUserId + conversationId + SHOW_TYPE_UPONINPUT, data).apply();
    } else {
      getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_UPONINPUT).apply();
    }
  }

  private void handleDialogMenu(Context context, String longUserId, String data, String conversationId, boolean isPersistent) {
    String debugInfo = "";
    // debugInfo is always empty when it reaches the drawer component.
    showDrawerMenu(data, debugInfo);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(0, 0);
    }
    if (isPersistent) {
      getSharedPreferences().edit().putString(longUserId + conversationId + SHOW_TYPE_DIALOG, data).apply();
    } else {
      getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_DIALOG).apply();
    }
  }

  /**
   * Clears the stored chattop body but removes the current tip view from the message flow header.
   */
  private void handleRemoveChatTopView(String conversationId, String longUserId, boolean isPersistent) {
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        if (baseComponentGroup instanceof ChatComponent) {
          MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatComponent) baseComponentGroup).getMessageFlowInterface();
          if (messageFlowInterface != null) {
            messageFlowInterface.removeFixedHeaderView(chatTopTipsView);
          }
        }
      }
    });
    if (isPersistent) {
      getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_CHATTOP).apply();
    }
  }

  private void handleRemoveUponInputView(String conversationId, String longUserId, boolean isPersistent) {
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        // Removes the view referenced at the time the runnable runs, which may differ from the one
        // present when dismiss was called.
        if (baseComponentGroup instanceof ChatComponent) {
          ((ChatComponent) baseComponentGroup).removeInputHeader(upOnInputMenuView, true);
        }
      }
    });
    if (isPersistent) {
      getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_UPONINPUT).apply();
    }
  }

  private void handleRemovePopBubbleView(String conversationId, String longUserId, boolean isPersistent, String bubbleBizType) {
    // The click event is dispatched before hiding; a null bubbleBizType stays in the event data
    // but is dropped from the tracking props.
    Map data = new HashMap(2);
    data.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(conversationId)));
    data.put("bubbleBizType", bubbleBizType);
    BubbleEvent bubbleEvent = new BubbleEvent(EVENT_BUBBLE_CLICK);
    bubbleEvent.data = data;
    baseComponentGroup.dispatch(bubbleEvent);
    ChatTBSUtil.ctrlClick("Bubble_Click", compatMap2Props(bubbleEvent.data));
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        hideBubbleMenu();
      }
    });
    if (isPersistent) {
      getSharedPreferences().edit().remove(longUserId + conversationId + SHOW_TYPE_MENU_BUBBLE).apply();
    }
  }

  /**
   * The anchor is the input component's view; without a ChatComponent or an input view, the method
   * returns without showing anything.
   */
  public void showBubbleMenu(View view, int delaySeconds) {
    View anchorView = null;
    if (baseComponentGroup instanceof ChatComponent) {
      InputContract.IInput inputInterface = ((ChatComponent) baseComponentGroup).getInputInterface();
      if (inputInterface != null) {
        anchorView = inputInterface.getUIView();
      }
    }
    if (anchorView == null) {
      return ;
    }
    int xOffset, yOffset;
    if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
      bubblePopupWindow.dismiss();
    }
    bubblePopupWindow = new BubblePopupWindow(openContext.getContext());
    bubblePopupWindow.setBubbleView(view);
    int[] location = new int[2];
    int padding = DensityUtil.dip2px(openContext.getContext(), 9);
    // Aligns the bubble's right edge 9dp inside the anchor's right edge, then adds
    // BubbleRelativeLayout.PADDING and clamps at 0. Example: anchor 1080px, bubble 600px, 9dp =
    // 27px gives 453 + PADDING.
    xOffset = anchorView.getWidth() - bubblePopupWindow.getMeasuredWidth() - padding;
    xOffset = xOffset + BubbleRelativeLayout.PADDING;
    if (xOffset < 0) {
      xOffset = 0;
    }
    anchorView.getLocationOnScreen(location);
    // Places the bubble its own height above the anchor's on-screen top, so it sits over the input
    // area.
    yOffset = location[1] - bubblePopupWindow.getMeasureHeight();

    final Runnable dismissRunnable = new Runnable() {
      @Override
      public void run() {
        // Checks the field at run time, so the activity must not be finishing and a bubble must
        // still be showing.
        if (openContext.getContext() != null && !openContext.getContext().isFinishing() && bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
          bubblePopupWindow.dismiss();
        }
      }
    };
    bubblePopupWindow.show(anchorView, Gravity.TOP, xOffset, yOffset, 0, false);
    // Removing the pending runnable on dismiss means a timer left by an earlier bubble cannot
    // close a newer one that now sits in the field.
    bubblePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        UIHandler.removeCallbacks(dismissRunnable);
      }
    });
    // Converts seconds to milliseconds; a delay of 0 schedules the dismissal for the next pass of
    // the handler.
    UIHandler.postDelayed(dismissRunnable, delaySeconds * 1000);
  }

  public void hideBubbleMenu() {
    // Unlike the timed dismissal, this assumes openContext.getContext() is non-null.
    if (!openContext.getContext().isFinishing() && bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
      bubblePopupWindow.dismiss();
    }
  }

  private void dismissDrawerMenu() {
    if (baseComponentGroup != null) {
      // Looks up the drawer component by name and does nothing when the group has none.
      MPDrawerMenuComponent drawerMenuComponent = (MPDrawerMenuComponent) baseComponentGroup.getComponentByName("MPDrawerMenuComponent");
      if (drawerMenuComponent != null) {
        drawerMenuComponent.dismiss();
      }
    }
  }

  private void showDrawerMenu(String data, String debugInfo) {
    // The assemble call comes before the lookup by the same name, so the component can be created
    // in the group before show is called.
    MPChatBizComponentService chatBizComponentService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
    if (chatBizComponentService != null) {
      chatBizComponentService.assembleBizComponents("MPDrawerMenuComponent");
    }
    if (baseComponentGroup != null) {
      MPDrawerMenuComponent drawerMenuComponent = (MPDrawerMenuComponent) baseComponentGroup.getComponentByName("MPDrawerMenuComponent");
      if (drawerMenuComponent != null) {
        drawerMenuComponent.show(debugInfo, data);
      }
    }
  }

  /**
   * use string store
   */
  private SharedPreferences getSharedPreferences() {
    // Opens one application-wide file named SHOW_TYPE_CONTENT; every Menu shares it, and entries
    // are kept apart only by their user and conversation key prefix.
    if (sharedPreferences == null) {
      sharedPreferences = Env.getApplication().getSharedPreferences(SHOW_TYPE_CONTENT, Context.MODE_PRIVATE);
    }
    return sharedPreferences;
  }

  /**
   * An inner class because it reads the enclosing Menu's identifier when constructed.
   */
  public class CustomHybridWebViewClient extends HybridWebViewClient {

    /**
     * Resolved once, when the client is created, from the account bound to this chat's identifier;
     * it is passed along with each link action.
     */
    public String account = AccountContainer.getInstance().getAccount(identifier).getLongNick();


    /**
     * Private, so only Menu's generateView creates these clients.
     */
    private CustomHybridWebViewClient(Context context) {
      super(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The hit-test type shows whether the navigation comes from a tapped link or image link
      // rather than from a redirect or script.
      WebView.HitTestResult hitTestResult = view.getHitTestResult();
      int type = hitTestResult.getType();
      if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
          // An http or https URL is percent-encoded and wrapped in the autologin action URI, so
          // '?' and '&' stay inside its single url parameter.
          url = "wangx://h5/autologinopen?url=" + Uri.encode(url);
        }
        ActionUtils.callSingleAction(mContext, url, account);
        // Returning true stops the WebView from loading the URL itself.
        return true;
      } else {
        // All other navigations keep the default HybridWebViewClient handling.
        return super.shouldOverrideUrlLoading(view, url);
      }
    }
  }
}
