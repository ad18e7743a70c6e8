/*
 * Routes bubble events from a chat screen's component group to the business components plugged
 * into it: the association-input suggestion header, the self-help input menu, the drawer menu,
 * goods recommendations and the chat background. setComponentGroup must be called before
 * handleEvent, because every event path reads the group's runtime-context parameters and
 * setComponentGroup also caches the chat target. The add* methods look components up by name and
 * attach their views into the chat layout. Most branches also report a click-tracking event
 * through ChatTBSUtil.ctrlClick, built from the target's and the current account's nicks. Drawer
 * "send data" events become CASC protocol requests whose success dismisses the drawer.
 */
package com.taobao.message.uibiz.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputComponent;
import com.taobao.message.uibiz.chat.associateinput.adapter.BcAssociationInputHelper;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundComponent;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuComponent;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.BcInputMenuHelper;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds per-chat state (component references, the account and a suggestion-shown flag) between
 * events, so one instance belongs to one chat screen.
 */
public class BcChatBizComponentHelper {

  private static final String TAG = "BcChatBizComponentHelpe";

  /**
   * Used to look up the account, the biz component service and the input menu helper's account.
   */
  private final String identifier;
  /**
   * Only forwarded to the association-input helper on a suggestion click.
   */
  private final String dataSource;
  /**
   * Dereferenced without a null check by handleEvent and sendDataToServer, so it must be set
   * through setComponentGroup first.
   */
  public AbsComponentGroup componentGroup;
  /**
   * Stays null until addAssociationInputComponent finds the component; while null, keyword updates
   * and header add/remove are skipped.
   */
  private MPAssociationInputComponent associationInputComponent;
  private MPInputMenuComponent inputMenuComponent;
  /**
   * Built lazily on the first self-help item click and reused for later clicks.
   */
  private BcInputMenuHelper bcInputMenuHelper;
  /**
   * Captured at construction; the drawer-action branch and sendDataToServer reload it before use,
   * while the tracking branches use the stored value.
   */
  private IAccount account;
  /**
   * True once the suggestion header has been shown and false again after the input text becomes
   * empty; it decides whether a "send" reports "Smartinput-HasTips".
   */
  private boolean hasInputNotifyShow;
  /**
   * Read from the "target" runtime parameter; may be null, so every nick lookup from it is
   * guarded.
   */
  private Target mTarget;

  public BcChatBizComponentHelper(String identifier, String dataSource) {
    this.identifier = identifier;
    this.dataSource = dataSource;
    account = AccountContainer.getInstance().getAccount(identifier);
  }

  public void handleEvent(BubbleEvent event) {
    Bundle args = componentGroup.getRuntimeContext().getParam();
    args.getInt("bizType", -1);
    args.getString("entityType");
    // Read once per event; only the suggestion-click and drawer-send branches use it, and it may
    // be null.
    String conversationCode = componentGroup.getRuntimeContext().getParam().getString("conversation_code");
    switch (event.name) {
      case "event.message.input.texChanged":
        // The service is fetched on every text change and asked to assemble the association
        // component; if no service is registered, assembly is skipped.
        MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, "im_bc");
        if (service != null) {
          service.assembleBizComponents("MPAssociationInputComponent");
        }

        CharSequence charSequence = (CharSequence) event.data.get("charsequence");
        if (associationInputComponent != null) {
          associationInputComponent.notifyKeywordsChanged(charSequence.toString());
        }
        InputContract.IInput inputComponent = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
        if (inputComponent != null) {
          // Any typed change wipes the hint, and losing focus below clears it again.
          inputComponent.setInputTextHint("");
        }
        // Clearing the flag on empty text means a later send is only reported as "has tips" if
        // suggestions are shown again.
        if (TextUtils.isEmpty(charSequence)) {
          onMessageSendCancel();
        }
        break;
      case "send":

        // Only reports the send when suggestions were shown since the text was last emptied; the
        // reported content is the current input text.
        if (hasInputNotifyShow) {
          InputContract.IInput iInput = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
          if (iInput != null) {
            Map<String, String> urlParams = new HashMap<>(4);
            if (mTarget != null) {
              urlParams.put("sellerNick", AccountUtils.getShortSnick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
            }
            urlParams.put("userId", AccountUtils.getShortNick(account.getLongNick()));
            urlParams.put("msgContent", iInput.getInputText().toString());
            ChatTBSUtil.ctrlClick("Smartinput-HasTips", urlParams);
          }
        }
        break;
      case "MPMEventAssociationInputItemClick"://智能输入item点击
        // Position of the clicked suggestion within vo.questions; it selects the "selID" reported
        // below.
        int index = (Integer) event.data.get("MPMParamAssociationInputItemIndex");
        MPAssociationInputVO vo = (MPAssociationInputVO) event.data.get("MPMParamAssociationInputItemVO");
        BcAssociationInputHelper.getInstance().associationInputItemClick(identifier, dataSource, conversationCode, index, vo);
        InputContract.IInput inputComponent1 = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
        // The text is read before cleanInputText so tracking records what was typed, not the
        // cleared field.
        String input = "";
        if (inputComponent1 != null) {
          input = inputComponent1.getInputText().toString();
          inputComponent1.cleanInputText();
        }
        Map<String, String> action = new HashMap<>(4);
        if (mTarget != null) {
          action.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        action.put("inputText", input);
        // Joins all question ids with ";" after a leading "["; for ids 11, 22, 33 the loop yields
        // "[11;22;33", the last id taking no separator.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < vo.questions.size(); i++) {
          MPAssociationInput.Question question = vo.questions.get(i);
          if (i < vo.questions.size() - 1) {
            stringBuilder.append(question.getMsgId() + ";");
          } else {
            stringBuilder.append(question.getMsgId());
          }

        }
        action.put("msgIds", stringBuilder.toString());
        action.put("selID", "" + vo.questions.get(index).getMsgId());

        ChatTBSUtil.ctrlClick("Smartinput-Click", action);
        // A suggestion click also counts as a "has tips" report, using the text captured before
        // clearing.
        Map<String, String> urlParams = new HashMap<>(4);
        if (mTarget != null) {
          urlParams.put("sellerNick", AccountUtils.getShortSnick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        urlParams.put("userId", AccountUtils.getShortNick(account.getLongNick()));
        urlParams.put("msgContent", input);
        ChatTBSUtil.ctrlClick("Smartinput-HasTips", urlParams);
        break;
      case "MPMEventShowAssociationInput":

        // Marks suggestions as shown so the next "send" is reported with tips.
        hasInputNotifyShow = true;
        Map<String, String> urlParams1 = new HashMap<>(1);
        if (mTarget != null) {
          urlParams1.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        ChatTBSUtil.ctrlClick("Smartinput-Show", urlParams1);
        if (associationInputComponent != null) {
          // The header is attached only when the group itself implements IChat.
          if (componentGroup instanceof ChatContract.IChat) {
            ((ChatContract.IChat) componentGroup).addInputHeader(associationInputComponent.getUIView(), false, 0, 2);
          }

        }
        break;
      case "MPMEventShowSelfHelpMenu":
        Map<String, String> urlParams2 = new HashMap<>(1);
        if (mTarget != null) {
          urlParams2.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        ChatTBSUtil.ctrlClick("Bmenu-Show", urlParams2);

        // boolArg0 set means the menu appeared and the message list should scroll to the bottom.
        if (event.boolArg0) {
          ChatContract.IChat chat = null;
          // The chat is the group itself when it is a ChatComponent, otherwise the named child;
          // addInputMenuComponent and addChatBackgroundComponent resolve it the same way.
          if (componentGroup instanceof ChatComponent) {
            chat = (ChatContract.IChat) componentGroup;
          } else {
            chat = (ChatContract.IChat) componentGroup.getComponentByName("component.message.chat.MessageFlowWithInput");
          }
          if (chat != null && chat.getMessageFlowInterface() != null) {
            chat.getMessageFlowInterface().scrollToBottom();
          }

        }
        break;
      case "MPMEventSelfHelpItemClick":
        // When the menu component cannot be found the click is dropped with a log, and the next
        // click tries the lookup again.
        if (bcInputMenuHelper == null) {
          if (inputMenuComponent == null) {
            inputMenuComponent = (MPInputMenuComponent) componentGroup.getComponentByName("MPInputMenuComponent");
          }
          if (inputMenuComponent == null) {
            MessageLog.e(TAG, "inputMenuComponent is null, are you kidding me?");
            return;
          }
          bcInputMenuHelper = new BcInputMenuHelper(componentGroup, componentGroup.getRuntimeContext(), inputMenuComponent.getUIView(),
              AccountContainer.getInstance().getAccount(identifier), identifier);
        }
        MPInputMenuItem inputMenuItem = (MPInputMenuItem) event.data.get("MPMParamSelfHelpClickItemVO");
        bcInputMenuHelper.onMenuClick(inputMenuItem);
        break;
      case "event.message.input.focus":
        // boolArg0 false means the input lost focus: the suggestion header is removed and the hint
        // reset.
        if (!event.boolArg0) {
          if (componentGroup instanceof ChatContract.IChat) {
            if (associationInputComponent != null) {
              ((ChatContract.IChat) componentGroup).removeInputHeader(associationInputComponent.getUIView(), false);
            }

          }
          InputContract.IInput iInput = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
          if (iInput != null) {
            // 重置hint
            iInput.setInputTextHint("");
          }
        }
        break;
      case "MPMEventRecommendItemItemClick":
        GoodsItem goodsItem = (GoodsItem) event.data.get("MPMParamRecommendItemItemClickVO");
        // Opens the clicked goods item's URL through Nav from the runtime context.
        Nav.from(componentGroup.getRuntimeContext().getContext()).toUri(goodsItem.getGoodsItemUrl());
        break;
      case "MPMEventDrawerSendDataAction":
        JSONObject jsonObject = (JSONObject) event.data.get("MPMParamDrawerSendData");
        // The "event" field decides in sendDataToServer whether anything is sent at all.
        String event1 = jsonObject.getString("event");
        sendDataToServer(jsonObject, event1, conversationCode);
        break;
      case "MPMEventDrawerUrlActionClick":
        String url = (String) event.data.get("MPMParamDrawerActionUrl");
        // The account is reloaded so the action runs with the current long nick.
        account = AccountContainer.getInstance().getAccount(identifier);
        ActionUtils.callSingleAction(componentGroup.getRuntimeContext().getContext(), url, account.getLongNick());
        break;
      default:
        break;
    }
  }


  /**
   * Only "sendDataToServer" and "sendCard" events produce a request; any other name is ignored.
   * The "biz.data" string is parsed, gets the conversation id and app key, then replaces the
   * string in biz, which also gets sender, version and send time before being sent as a CASC
   * request to the "targetNick" parameter.
   */
  private void sendDataToServer(JSONObject jsonObject, final String eventCopy, String conversationCode) {
    if (TextUtils.equals(eventCopy, "sendDataToServer") || TextUtils.equals(eventCopy, "sendCard")) {//需支持Card发送接口

      // A malformed "biz.data" throws JSONException, which is logged, and nothing is sent.
      try {
        account = AccountContainer.getInstance().getAccount(identifier);
        JSONObject bizJson = jsonObject.getJSONObject("biz");
        JSONObject data = JSON.parseObject(bizJson.getString("data"));
        if (conversationCode != null) {
          data.put("paas_client_cid", conversationCode);
        }
        data.put("appkey", SysUtil.getAppKey());
        // Storing the parsed object back makes bizJson.toString nest data as a JSON object rather
        // than a quoted string.
        bizJson.put("data", data);

        bizJson.put("sender", account.getLongNick());
        bizJson.put("version", SysUtil.getIMVersion());
        // Formats the device's current time in the default time zone with a fixed pattern and
        // Locale.CHINA.
        bizJson.put("sentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        CascProtocolReq cascProtocolReq = new CascProtocolReq("qianniu_server", "cntaobao", bizJson.toString(),
            componentGroup.getRuntimeContext().getParam().getString("targetNick"), CascProtocolReq.ChannelType.SAAS);
        GlobalContainer.getInstance().get(CascProtocolService.class)
            .cascRequest(identifier, cascProtocolReq, new RequestCallbackWrapper<String>() {
              @Override
              public void onSuccess(String data) {
                // On success the drawer closes; onError does nothing, so on failure the drawer
                // stays open.
                MPDrawerMenuComponent mpDrawerMenuComponent = (MPDrawerMenuComponent) componentGroup.getComponentByName("MPDrawerMenuComponent");
                if (mpDrawerMenuComponent != null) {
                  mpDrawerMenuComponent.dismiss();
                }
              }

              @Override
              public void onError(int errorCode, String message) {

              }
            });
      } catch (JSONException e) {
        MessageLog.e(TAG, "sendDataToServer:", e);
      }
    }
  }

  /**
   * Called when the input text becomes empty, ending the "suggestions shown" state.
   */
  private void onMessageSendCancel() {
    hasInputNotifyShow = false;
  }

  /**
   * Looks the component up in the group passed in, which may differ from the stored
   * componentGroup; null if absent.
   */
  public void addAssociationInputComponent(AbsComponentGroup componentGroup) {
    associationInputComponent = (MPAssociationInputComponent) componentGroup.getComponentByName("MPAssociationInputComponent");
  }

  /**
   * Finds the chat the same way as the self-help branch and pins the menu view as an input header;
   * nothing happens if either the chat or the menu component is missing.
   */
  public void addInputMenuComponent(AbsComponentGroup componentGroup) {
    ChatContract.IChat iChat = null;
    if (componentGroup instanceof ChatComponent) {
      iChat = (ChatContract.IChat) componentGroup;
    } else {
      iChat = (ChatContract.IChat) componentGroup.getComponentByName("component.message.chat.MessageFlowWithInput");
    }
    if (iChat != null) {
      inputMenuComponent = (MPInputMenuComponent) componentGroup.getComponentByName("MPInputMenuComponent");
      if (inputMenuComponent != null) {
        iChat.addInputHeader(inputMenuComponent.getUIView(), true);
      }
    }
  }

  /**
   * Inserts the background view into the chat view, then sizes it once layout has run; nothing
   * happens without a background component.
   */
  public void addChatBackgroundComponent(AbsComponentGroup componentGroup) {
    MPChatBackgroundComponent chatBackgroundComponent = (MPChatBackgroundComponent) componentGroup.getComponentByName("MPChatBackgroundComponent");
    if (chatBackgroundComponent != null) {
      ChatContract.IChat iChat = null;
      if (componentGroup instanceof ChatComponent) {
        iChat = (ChatContract.IChat) componentGroup;
      } else {
        iChat = (ChatContract.IChat) componentGroup.getComponentByName("component.message.chat.MessageFlowWithInput");
      }
      MessageFlowContract.IMessageFlow messageFlowOpenComponent = (MessageFlowContract.IMessageFlow) componentGroup.getComponentByName("component.message.chat.flow");
      InputContract.IInput chatInputOpenComponent = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      // The rules keep the background between the two referenced views rather than covering the
      // whole chat.
      layoutParams.addRule(RelativeLayout.ABOVE,R.id.pe);
      layoutParams.addRule(RelativeLayout.BELOW,R.id.aus);
      // A view that already has a parent cannot be added again, so it is detached first; this lets
      // the method be called repeatedly.
      if(chatBackgroundComponent.getUIView().getParent()!=null){
        ((ViewGroup)chatBackgroundComponent.getUIView().getParent()).removeView(chatBackgroundComponent.getUIView());
      }
      ((ViewGroup) iChat.getUIView()).addView(chatBackgroundComponent.getUIView(), 0,layoutParams);
      // Posting defers the measurement until after layout, when screen positions are valid; with
      // the flow at y=200 and the input at y=1700, the height is 1500.
      messageFlowOpenComponent.getUIView().post(new Runnable(){
        @Override
        public void run() {
            int[] location = new int[2];
            messageFlowOpenComponent.getUIView().getLocationOnScreen(location);
            int[] inputLocation = new int[2];
            chatInputOpenComponent.getUIView().getLocationOnScreen(inputLocation);
            int height = inputLocation[1]- location[1];
            int screenWidth = DisplayUtil.getScreenWidth();
            chatBackgroundComponent.setChatSize(screenWidth,height);
            }
        });
    }
  }

  /**
   * Caches the target from the runtime parameters, so the group's params must already hold
   * "target" when this is called.
   */
  public void setComponentGroup(AbsComponentGroup componentGroup) {
    this.componentGroup = componentGroup;
    mTarget = (Target) this.componentGroup.getRuntimeContext().getParam().get("target");
  }
}
