/*
 * Fetches a self-help input menu for an account over MTOP and turns the JSON reply into an
 * MPInputMenu for a DataCallback. requestSelfHelpMenu builds the request from the numeric target
 * id and an optional "source" in ext_info, and sends it as the user stored for the identifier. On
 * success the reply is parsed on a pool thread before onData and then onComplete are called, while
 * failures go to onError with the response's code. parseResponseData stamps the menu with the
 * query key, identifier type, request interval and current time, the fields
 * MPInputMenuManager.needRequest reads.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.MPInputMenuService;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.mtop.MtopTaobaoCbinteractionMenuLoadRequest;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Description :自助菜单BC回调适配器
 */

public class BcInputMenuAdapter implements MPInputMenuService {

  private static final String TAG = "cbq@inputmenu";
  private static final String MTOP_ERROR = "MTop_Error";
  private final String mIdentifier;
  /**
   * Copied onto every menu that parseResponseData builds.
   */
  private String identifierType;

  public BcInputMenuAdapter(String identifier, String identifierType) {
    this.mIdentifier = identifier;
    this.identifierType = identifierType;
  }

  @Override public void requestSelfHelpMenu(final String targetId,
      Map<String, Object> ext_info,
      final DataCallback<MPInputMenu> callback) {
    final MtopTaobaoCbinteractionMenuLoadRequest request = new MtopTaobaoCbinteractionMenuLoadRequest();


    try {
      // A target id that is not a number, such as "abc", is logged and the method returns without
      // calling the callback at all.
      request.setAccountId(Long.parseLong(targetId));
    } catch (Exception e) {
      MessageLog.e(TAG,Log.getStackTraceString(e));
      return;
    }


    // Source is sent only when it is a non-empty String; values of any other type are ignored.
    if (ext_info != null && ext_info.get("source") instanceof String&& !TextUtils.isEmpty((String) ext_info.get("source"))) {
      request.setSource((String) ext_info.get("source"));
    }
    MessageLog.e(TAG, "inputmenu request with accountId = " + request.getAccountId()+ ","+"source = "+ request.getSource());
    CMRemoteBusiness
        .build(Env.getApplication(),
            request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId())).registerListener(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

        //将mtop请求的数据回调给自助菜单给 解析成MPInputMenu数据
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
          @Override
          public void execute() {
            String dataJsonString = mtopResponse.getDataJsonObject().toString();

            // Only a body exactly equal to "MTop_Error" is treated as a failure and returned raw
            // through onError.
            if (!TextUtils.equals(dataJsonString, MTOP_ERROR)) {
              //解析成MPInputMenu以供使用
              MPInputMenu menu = parseResponseData(targetId, request.getSource(), dataJsonString);
              // onData is followed by onComplete even when the parsed menu is null or has no
              // items.
              if (callback != null) {
                callback.onData(menu);
                callback.onComplete();
              }
            } else {
              if (callback != null) {
                //返回原始数据出去
                callback.onError(mtopResponse.getRetCode(), dataJsonString, mtopResponse);
              }
            }
          }
        });
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        //请求失败直接将数据callback出去
        if (callback != null) {
          // Network and business failures pass the response's code and message straight through
          // without parsing.
          callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
        }
      }

      @Override public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (callback != null) {
          callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
        }
      }


    }).startRequest();
  }

  public MPInputMenu parseResponseData(String targetId, String querySource, String jsondata) {
    // A null or empty body gives null instead of an empty menu.
    if (TextUtils.isEmpty(jsondata)) {
      return null;
    }
    MPInputMenu menu = new MPInputMenu();
    // The label is fixed text and does not come from the reply.
    menu.setLabel("我想");
    String queryKey = InputMenuUtil.getQueryKey(targetId, querySource);
    menu.setQueryKey(queryKey);
    menu.setIdentifierType(identifierType);
    try {
      JSONObject jsonObject = JSON.parseObject(jsondata);
      if (jsonObject.containsKey("intervalTime")) {
        // The interval arrives in seconds and is stored multiplied by 1000, e.g. intervalTime 30
        // becomes 30000; without the key the interval is left unset.
        long qps = jsonObject.getLong("intervalTime") * 1000L;
        menu.setRequestInterval((int) qps);
      }
      // If the body is not a JSON object, parseObject throws before this line and the menu is
      // returned without time, interval or items.
      menu.setLastUpdateTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());

      JSONArray menuArray =
          null;
      // If reading "module" or "subMenu" throws, the whole body is reparsed as an array; if that
      // also fails, the outer catch returns the menu without items.
      try {
        if(jsonObject.containsKey("module")){
          JSONObject jsonObject_resultList = jsonObject.getJSONObject("module");
          if(jsonObject_resultList.containsKey("subMenu")) {
            menuArray = jsonObject_resultList.getJSONArray("subMenu");
          }
        }
      } catch (Exception e) {
        //兼容数据直接为数组的格式
        menuArray = JSON.parseArray(jsondata);
      }

      // The item list is set only when an array was found; otherwise the menu's list is never
      // assigned.
      List<MPInputMenuItem> itemlist = new ArrayList<>();
      if (menuArray != null) {
        for (int i = 0; i < menuArray.size(); i++) {
          JSONObject object = menuArray.getJSONObject(i);
          MPInputMenuItem item = new MPInputMenuItem();
          if (object.containsKey("id")) {
            item.setId(object.getString("id"));
          }
          if (object.containsKey("title")) {
            item.setTitle(object.getString("title"));
          }
          if (object.containsKey("action")) {
            item.setAction(object.getString("action"));
          }
          if (object.containsKey("type")) {
            item.setType(object.getString("type"));
          }
          if (object.containsKey("icon")) {
            item.setIconUrl(object.getString("icon"));
          }
          // Each item records the target id as its owner.
          item.setOwner(targetId);

          // Items need both a title and an action, so an entry with a title but no action is
          // dropped.
          if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getAction())) {
            itemlist.add(item);
          }
        }

        menu.setMenuItemList(itemlist);



      }
    } catch (Exception e) {
      // Any parse failure is logged and the partly filled menu is still returned, not null.
      MessageLog.w(TAG, "parseJsonToMenu: " + e.toString());
    }
    return menu;
  }
}
