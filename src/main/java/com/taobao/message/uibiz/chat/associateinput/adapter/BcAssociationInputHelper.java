/*
 * Stores a per-account on/off switch for associating input in the app's default SharedPreferences,
 * and sends a picked suggestion as a text message. The preference key is the account's long nick
 * followed by "_AssociatingInputSwitch". Open writes true and close writes false. hasClose reads
 * the key with a default of true, so an account that never set it counts as open.
 * associationInputItemClick sends the question at the given position to targetId through the data
 * service for the identifier and account type, and logs and reports a failed send on a background
 * task.
 */
package com.taobao.message.uibiz.chat.associateinput.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BcAssociationInputHelper {
  /**
   * When this static field is set, each method below hands its name, signature and arguments to
   * ipc$dispatch and uses that result instead of running its own body; when it is null the body
   * runs.
   */
  public static transient volatile IpChange $ipChange;
  private static final String SETTING_KEY = "_AssociatingInputSwitch";
  private BcAssociationInputHelper(){}
  /**
   * Returns the single instance held by the nested holder class, which is created when the holder
   * class is first initialized.
   */
  public static BcAssociationInputHelper getInstance() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (BcAssociationInputHelper) change.ipc$dispatch("getInstance.()Lcom/taobao/message/uibiz/chat/associateinput/adapter/BcAssociationInputHelper;",new Object[0]);
    }

    return BcAssociationInputManagerHolder.instance;
  }

  public void closeAssociationInput(IAccount account){
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("closeAssociationInput.(Lcom/taobao/message/account/IAccount;)V",new Object[]{this,account});
      return;
    }

    // Without an application context there is no preferences store to reach, so the switch is left
    // unchanged.
    if (Env.getApplication() == null) {
      return;
    }

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
    // account must not be null; a long nick of "abc" gives the key "abc_AssociatingInputSwitch",
    // the same key that openAssociationInput and hasClose use.
    String key = account.getLongNick()+SETTING_KEY;
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // following hasClose already sees false.
    sharedPreferences.edit().putBoolean(key, false).apply();
  }

  public void openAssociationInput(IAccount account){
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("openAssociationInput.(Lcom/taobao/message/account/IAccount;)V",new Object[]{this,account});
      return;
    }

    if (Env.getApplication() == null) {
      return;
    }

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
    String key = account.getLongNick()+SETTING_KEY;
    sharedPreferences.edit().putBoolean(key, true).apply();
  }

  /**
   * True only when the stored value is false; a missing key or missing application context both
   * give false.
   */
  public boolean hasClose(IAccount account){
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (Boolean) change.ipc$dispatch("hasClose.(Lcom/taobao/message/account/IAccount;)Z",new Object[]{this,account});
    }

    if (Env.getApplication() == null) {
      return false;
    }

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
    String key = account.getLongNick()+SETTING_KEY;
    // Default true means an unset key reads as true, which is negated to false, that is, not
    // closed.
    return ! sharedPreferences.getBoolean(key, true);
  }

  /**
   * vo must not be null and pos must be a valid index into vo.questions, or the lookup below
   * throws before anything is sent.
   */
  public void associationInputItemClick(String identifier, String accounType, String targetId, int pos, MPAssociationInputVO vo){
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("associationInputItemClick.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputVO;)V",new Object[]{this,identifier,accounType,targetId,new Integer(pos),vo});
      return;
    }

    SendMessageModel sendMessageModel = SendMessageBuilder.createSendTextMessage(new TextParam(vo.questions.get(pos).getContent()),targetId);
    // If no data service exists for this identifier and account type, the method returns without
    // sending and without reporting an error.
    IDataSDKServiceFacade iDataSDKServiceFacade = MsgSdkAPI.getInstance().getDataService(identifier, accounType);
    if (iDataSDKServiceFacade != null){
      // The message is sent as a list of one; success needs no handling here, so onData and
      // onComplete only forward to the dispatch field.
      iDataSDKServiceFacade.getMessageService().sendMessages(Collections.singletonList(sendMessageModel), null, new DataCallback<List<Message>>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onData(List<Message> list) {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onData.(Ljava/util/List;)V",new Object[]{this,list});
          }
        }

        @Override
        public void onComplete() {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onComplete.()V",new Object[]{this});
          }
        }

        // errorCode and errorMsg are final so the background task below can read them after this
        // callback returns.
        @Override
        public void onError(final String errorCode, final String errorMsg, Object o) {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,errorCode,errorMsg,o});
            return;
          }

          // report the failed send off the callback thread
          Coordinator.doBackGroundTask(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void execute() {
              IpChange change = $ipChange;
              if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("execute.()V",new Object[]{this});
                return;
              }

              // Code and message are joined with no separator, so "E1" and "timeout" are logged
              // and reported as "E1timeout".
              MessageLog.e(">>>>>>>>sendMsg>>>>>"+SETTING_KEY,errorCode+errorMsg);
              Map<String,String> param = new HashMap<>();
              param.put("err",errorCode+errorMsg);
              // The send model is serialized with fastjson so the report carries what was being
              // sent, not just the error.
              param.put("message",JSON.toJSONString(sendMessageModel));
              MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, param, "bc");
            }
          });
        }
      });
    }
  }

  public static class BcAssociationInputManagerHolder {
    public static transient volatile IpChange $ipChange;
    /**
     * Created during holder class initialization, so getInstance returns the same object on every
     * call.
     */
    public static BcAssociationInputHelper instance = new BcAssociationInputHelper();

    private BcAssociationInputManagerHolder(){}
  }
}
