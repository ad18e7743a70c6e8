/*
 * Exposes message-page actions to Weex JavaScript: it forwards notify events to the hosting
 * container, shows toasts, shows a single-choice list dialog, deletes a message by conversation
 * and code, opens the forwarding page and tears down the Weex instance. Results reach JS through a
 * JSCallback map whose "result" key is "false" on bad input, while deletion only logs its outcome.
 * Deletion and forwarding both map the numeric bizType to a data source through CvsBizTypeMapper,
 * falling back to "im_cc" when no mapping exists. Weex runs methods marked uiThread = true on the
 * main thread, where the dialog, toast and navigation work happens.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.provider.CvsBizTypeMapper;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXInteractBaseModule extends MessageBaseWXModule {

  @JSMethod
  public void sendNotifyEvent(Map<String, Object> eventInfo) {
    // eventInfo must be non-null or get throws NullPointerException; an event is sent only when
    // "name" is a String, otherwise the call does nothing.
    Object nameObject = eventInfo.get("name");
    if (nameObject != null && nameObject instanceof String) {
      NotifyEvent event = new NotifyEvent((String) nameObject);
      Object dataObject = eventInfo.get("data");
      if (dataObject != null) {
        if (dataObject instanceof Map) {
          Map data = (Map) dataObject;
          // A Map payload is passed on as is.
          event.data = data;
        } else if (dataObject instanceof String) {
          // A String payload must hold a JSON object: fastjson parses it and getInnerMap gives the
          // JSONObject's backing map, so "{\"id\":3}" becomes a map with id -> 3. A payload of any
          // other type, such as a List, leaves event.data unset.
          event.data = JSON.parseObject(String.valueOf(eventInfo.get("data"))).getInnerMap();
        }
      }
      WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }
  }

  @JSMethod(uiThread = true)
  public void showToast(Map<String, Object> map, String msg) {
    TBToast tbToast = TBToast.makeText(mWXSDKInstance.getContext(), msg);
    tbToast.show();
  }

  @JSMethod(uiThread = true)
  public void showSelectDialog(Map<String, Object> map, List<String> list, final JSCallback callback) {
    // A null options map answers {result: "false"} at once; list must be non-null because its size
    // sets the item array length.
    if (map == null) {
      Map map1 = new HashMap();
      map1.put("result", "false");
      callback.invoke(map1);
      return;
    }
    // Each string becomes a NORMAL item in list order, so the index reported on selection matches
    // the position in the JS list.
    TBSimpleListItem[] tbSimpleListItems = new TBSimpleListItem[list.size()];
    for (int i = 0; i < list.size(); i++) {
      tbSimpleListItems[i] = new TBSimpleListItem(list.get(i), TBSimpleListItemType.NORMAL);
    }
    new TBMaterialDialog.Builder(mWXSDKInstance.getContext()).items(tbSimpleListItems)
                                                             .itemsCallback(new TBMaterialDialog.ListCallback() {
                                                               @Override
                                                               public void onSelection(
                                                                   TBMaterialDialog dialog,
                                                                   View itemView,
                                                                   int which,
                                                                   TBSimpleListItem item) {
                                                                 Map map = new HashMap();
                                                                 map.put("result", "ok");
                                                                 map.put("which", which);
                                                                 // Example: with list ["Copy", "Delete"], a tap on
                                                                 // Delete invokes the callback with {result: "ok",
                                                                 // which: 1}.
                                                                 callback.invoke(map);
                                                               }
                                                             })
                                                             .cancelListener(
                                                                 new DialogInterface.OnCancelListener() {
                                                                   @Override
                                                                   public void onCancel(DialogInterface dialog) {
                                                                     Map map = new HashMap();
                                                                     map.put(
                                                                         "result",
                                                                         "ok");
                                                                     // Cancelling also reports result "ok"; JS can tell
                                                                     // it apart from a selection only by which being -1.
                                                                     map.put("which", -1);
                                                                     callback.invoke(map);
                                                                   }
                                                                 })
                                                             .show();
  }

  @JSMethod(uiThread = true)
  public void deleteMessage(Map<String, Object> map) {
    // Without a map there is nothing to locate, and since this method takes no callback, JS gets
    // no answer either way.
    if(map == null){
      return;
    }
    try{ //防止程序中断
      final String cid = (String) map.get("ccode");
      final String code = ObjectUtil.toString(map.get("code"), "");
      // bizType is turned back into a string to query the mapper, e.g. 11001 becomes "11001"; an
      // unmapped type uses the "im_cc" source.
      int bizType = ObjectUtil.toInt(map.get("bizType"));
      String dataSource;
      ICvsBizTypeMapperProvider.Types type = CvsBizTypeMapper.getTypesFromBizType(String.valueOf(bizType));
      if (type != null) {
        dataSource = type.dataSourceType;
      } else {
        dataSource = "im_cc";
      }
      // The facade is looked up by identifier and data source; if that lookup returns null,
      // getMessageService throws and the catch below logs it.
      final IMessageServiceFacade messageService =
          GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
              getIdentifer(), dataSource).getMessageService();
      // The MsgLocate pins one message by conversation id and message code; the MsgCode is built
      // with a null second argument.
      MsgLocate msgLocate = new MsgLocate();
      msgLocate.setCid(cid);
      msgLocate.setCode(new MsgCode(code, null));
      // Deletion takes two asynchronous steps: list the Message objects matching the locate, then
      // pass that list to deleteMessage. Both outcomes are only logged, and these callbacks may
      // run after this try block has returned, so it does not catch what they throw.
      messageService.listMessageByMessageCode(Collections.singletonList(msgLocate), null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Message>>() {
        @Override public void onData(List<Message> messages) {
          messageService.deleteMessage(messages, null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<MsgCode, Boolean>>() {
            @Override public void onData(Map<MsgCode, Boolean> data) {
              MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE success");
            }
            @Override public void onComplete() {
            }
            @Override public void onError(String error, String msg, Object o) {
              MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE onError");
            }
          });
        }
        @Override public void onComplete() {

        }
        @Override public void onError(String s, String s1, Object o) {
          MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE list onError " + s + " " + s1);
        }
      });
    }catch (Exception e){
      MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE exception " + e);
    }
  }

  @JSMethod(uiThread = true)
  public void forward(Map<String, Object> map, final JSCallback callback) {
    // A null map or an empty code answers {result: "false"}; on success no callback is invoked and
    // opening the forwarding page is the only effect.
    if (map == null) {
      Map map1 = new HashMap();
      map1.put("result", "false");
      callback.invoke(map1);
      return;
    }
    final String code = ObjectUtil.toString(map.get("code"), "");
    int bizType = ObjectUtil.toInt(map.get("bizType"));
    String dataSource;
    ICvsBizTypeMapperProvider.Types type = CvsBizTypeMapper.getTypesFromBizType(String.valueOf(bizType));
    if (type != null) {
      dataSource = type.dataSourceType;
    } else {
      dataSource = "im_cc";
    }
    if (TextUtils.isEmpty(code)) {
      Map map1 = new HashMap();
      map1.put("result", "false");
      callback.invoke(map1);
      return;
    }
    forward(mWXSDKInstance.getContext(), code, dataSource);
  }

  /**
   * Packs the message code under the key the forwarding screen reads and adds the current user's
   * id as a long ownerID when one is set; a non-numeric id makes Long.parseLong throw.
   */
  private void forward(Context context, String code, String dataSourceType) {
    Bundle b = new Bundle();
    b.putInt("controllerType", 0);
    b.putString("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject", code);
    if (!TextUtils.isEmpty(AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier()))) {
      b.putLong("ownerID", Long.parseLong(AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier())));
    }
    // Android applies overridePendingTransition to the activity switch just started, so this call
    // must stay directly after navigation; a non-Activity context cannot set transitions and skips
    // it.
    Nav.from(context).withExtras(b).toUri("http://m.taobao.com/go/forwardingSend.htm");
    if (context instanceof Activity)
      ((Activity) context).overridePendingTransition(R.anim.g, R.anim.j);
  }

  @JSMethod
  public void sendWeexServiceEvent(Map<String, Object> eventInfo) {
    // Only the name "destroy" acts; any other name, or a non-String one, is ignored, and eventInfo
    // must be non-null.
    Object nameObject = eventInfo.get("name");
    if (nameObject != null) {
      if (nameObject instanceof String) {
        if (nameObject instanceof String && "destroy".equals(nameObject)) {
          // This method is not marked uiThread, so the destroy is posted to the main looper to run
          // onActivityDestroy on the UI thread; mWXSDKInstance is checked when the post runs, not
          // when it is queued.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityDestroy();
              }
              MessageLog.w("cbq@weex", "sendWeexServiceEvent destroy");
            }
          });
        }
      }
    }
  }

}
