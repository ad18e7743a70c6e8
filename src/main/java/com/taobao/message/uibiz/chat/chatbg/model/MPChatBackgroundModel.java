/*
 * Loads the chat background for a target and hands it to a presenter, trying an in-memory cache,
 * then a database copy, then a remote service. requestDataLocal reports a cached item at once,
 * then, when MPChatBackgroundManager.needRequest allows it, reads the database on a pool thread. A
 * stored copy still inside its interval is cached and reported; otherwise requestDataRemote
 * fetches a fresh one. A remote result is cached, reported as success or failure depending on its
 * image URL, and saved to the database. setPresenter, setIdentifier and setIdentifierType must be
 * called before either request method.
 */
package com.taobao.message.uibiz.chat.chatbg.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundManager;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.chatbg.presenter.IMPChatBackgroundPresenter;
import com.taobao.message.uibiz.datastore.MPChatBackgroundDaoHelper;
import com.taobao.message.uikit.callback.DataCallback;

public class MPChatBackgroundModel implements IMPChatBackgroundModel {
  public static transient volatile IpChange $ipChange;

  /**
   * Used without a null check by both request paths and their callbacks, so it must be set first.
   */
  public IMPChatBackgroundPresenter presenter;
  private String identifier;
  private String identifierType;
  /**
   * Created on first request from the identifier and type set at that moment; later setIdentifier
   * calls do not rebuild it.
   */
  public MPChatBackgroundDaoHelper daoHelper;

  @Override
  public void setPresenter(IMPChatBackgroundPresenter presenter) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("setPresenter.(Lcom/taobao/message/uibiz/chat/chatbg/presenter/IMPChatBackgroundPresenter;)V", new Object[]{this, presenter}); return ;}
    this.presenter = presenter;
  }

  @Override
  public void setIdentifier(String identifier) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("setIdentifier.(Ljava/lang/String;)V", new Object[]{this, identifier}); return ;}
    this.identifier = identifier;
  }

  @Override
  public void setIdentifierType(String identifierType) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("setIdentifierType.(Ljava/lang/String;)V", new Object[]{this, identifierType}); return ;}
    this.identifierType = identifierType;
  }

  /**
   * A memory hit is reported at once but does not stop the lookup, so the presenter can receive
   * requestDataSuccess twice when needRequest still returns true.
   */
  @Override
  public void requestDataLocal(String targetId) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("requestDataLocal.(Ljava/lang/String;)V", new Object[]{this, targetId}); return ;}
    MPChatBackground chatBackground = MPChatBackgroundManager.getInstance().getItem(targetId);
    if(chatBackground != null){
      presenter.requestDataSuccess(chatBackground);
    }
    if(!MPChatBackgroundManager.getInstance().needRequest(targetId)){
      return;
    }
    if(daoHelper == null) {
      daoHelper = new MPChatBackgroundDaoHelper(identifier, identifierType);
    }
    // The database read runs on a pool thread, so presenter calls and the remote fallback happen
    // off the caller's thread.
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void execute() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("execute.()V", new Object[]{this}); return ;}
        MPChatBackground daoConfig = daoHelper.queryConfig(targetId);
        // A stored copy is fresh while lastUpdateTime plus intervalTime is at least now; with
        // lastUpdateTime 1,000,000 and intervalTime 600,000 it is reused until 1,600,000, after
        // which requestDataRemote runs.
        if(daoConfig != null && (daoConfig.getLastUpdateTime() + daoConfig.getIntervalTime()) >= ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()){
          //有数据
          MPChatBackgroundManager.getInstance().addItem(daoConfig);
          presenter.requestDataSuccess(daoConfig);
        }else{
          //无数据，或者超过有效期
          requestDataRemote(targetId);
        }
      }
    });
  }

  /**
   * Returns without telling the presenter when the network is down, needRequest refuses, or no
   * background service is registered.
   */
  @Override
  public void requestDataRemote(final String targetId) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("requestDataRemote.(Ljava/lang/String;)V", new Object[]{this, targetId}); return ;}
    if(!NetworkUtil.isNetworkAvailable()){
      return;
    }
    if(!MPChatBackgroundManager.getInstance().needRequest(targetId)){
      return;
    }
    if(daoHelper == null) {
      daoHelper = new MPChatBackgroundDaoHelper(identifier, identifierType);
    }
    // The component service is looked up by identifier and type and used without a null check.
    MPChatBizComponentService componentService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
    MPChatBackgroundService chatBackgroundService = componentService.getChatBackgroundService();
    if(chatBackgroundService != null) {
      chatBackgroundService.requestChatBackground(targetId, null, new DataCallback<MPChatBackground>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onData(MPChatBackground chatBackground) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("onData.(Lcom/taobao/message/uibiz/chat/chatbg/model/MPChatBackground;)V", new Object[]{this, chatBackground}); return ;}
          // The result is cached and saved even when its image URL is empty, so the empty result
          // is kept while the presenter is told the request failed.
          MPChatBackgroundManager.getInstance().addItem(chatBackground);
          if(TextUtils.isEmpty(chatBackground.getBackImageUrl())){
            presenter.requestDataFailed();
          }else{
            presenter.requestDataSuccess(chatBackground);
          }
          // The database write happens after the presenter has been notified.
          daoHelper.insertChatBg(chatBackground);
        }

        // Completion needs no action because onData has already cached, reported and saved the
        // result.
        @Override
        public void onComplete() {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("onComplete.()V", new Object[]{this}); return ;}
        }

        // Remote errors only notify the presenter; nothing is cached or saved.
        @Override
        public void onError(String errorCode, String errorMsg, Object info) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) { ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, info}); return ;}
          presenter.requestDataFailed();
        }
      });
    }
  }
}
