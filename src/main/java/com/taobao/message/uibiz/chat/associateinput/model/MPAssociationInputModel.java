/*
 * Loads associating-input config for a chat target and fetches suggestion data on behalf of a
 * presenter. setIdentifier and setIdentifierType pick which MPChatBizComponentService from
 * GlobalContainer and which config DAO are used, so they must be called before any request.
 * requestConfigLocal reads the stored config on a pool thread and, if still fresh, puts it into
 * the MPAssociationInputManager cache; otherwise requestConfigRemote fetches it, caches it, tells
 * the presenter and stores it. requestDataRemote checks that cache to skip targets with a disabled
 * config and passes the result or failure to the presenter.
 */
package com.taobao.message.uibiz.chat.associateinput.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputManager;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.associateinput.presenter.IMPAssociationInputPresenter;
import com.taobao.message.uibiz.datastore.MPAssociationInputConfigDaoHelper;
import com.taobao.message.uikit.callback.DataCallback;

public class MPAssociationInputModel implements IMPAssociationInputModel {
  public static transient volatile IpChange $ipChange;

  /**
   * Receives every success and failure callback, so it must be set before any request whose
   * callback can fire.
   */
  public IMPAssociationInputPresenter presenter;
  private String identifier;
  private String bizType;
  /**
   * Created lazily by requestConfigLocal; the success path of requestConfigRemote writes through
   * it, so requestConfigLocal has to run first.
   */
  public MPAssociationInputConfigDaoHelper daoHelper;

  @Override
  public void setPresenter(IMPAssociationInputPresenter presenter) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setPresenter.(Lcom/taobao/message/uibiz/chat/associateinput/presenter/IMPAssociationInputPresenter;)V",new Object[]{this,presenter});
      return;
    }
    this.presenter = presenter;
  }

  @Override
  public void setIdentifier(String identifier) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setIdentifier.(Ljava/lang/String;)V",new Object[]{this,identifier});
      return;
    }
    this.identifier = identifier;
  }

  @Override
  public void setIdentifierType(String identifierType) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setIdentifierType.(Ljava/lang/String;)V",new Object[]{this,identifierType});
      return;
    }
    // Stored as bizType and paired with identifier as the lookup key for both the service and the
    // DAO.
    this.bizType = identifierType;
  }

  /**
   * convert to {@link MPAssociationInputVO}
   */
  @Override
  public MPAssociationInputVO convertToVO(MPAssociationInput associationInput) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (MPAssociationInputVO) change.ipc$dispatch("convertToVO.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInput;)Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputVO;",new Object[]{this,associationInput});
    }
    // The analysis list becomes the VO's highlights and the question list is passed through
    // unchanged; associationInput must not be null.
    return new MPAssociationInputVO(associationInput.getAnalysis(),associationInput.getQuestionList());
  }

  @Override
  public void requestDataRemote(String targetId, String msgList) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("requestDataRemote.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,targetId,msgList});
      return;
    }
    // Only a cached config that is present and disabled blocks the request; with no cached config
    // the request still goes out.
    MPAssociationInputConfig config = MPAssociationInputManager.getInstance().getItem(targetId);
    if (config != null && !config.isEnable()) {
      return;
    }

    // The container lookup is used at once, so a component must be registered for this identifier
    // and bizType.
    MPAssociationInputService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, bizType).getAssociationInputService();
    if (service != null) {
      service.requestAssociatingInput(targetId, msgList, null, new DataCallback<MPAssociationInput>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onData(MPAssociationInput associationInput) {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onData.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInput;)V",new Object[]{this,associationInput});
            return;
          }
          // presenter is read when the callback runs, not when the request was made.
          presenter.requestDataSuccess(associationInput);
        }

        @Override
        public void onError(String errCode, String errMsg, Object o) {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,errCode,errMsg,o});
            return;
          }
          presenter.requestDataFailed();
        }

        @Override
        public void onComplete() {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onComplete.()V",new Object[]{this});
          }
        }
      });
    }
  }

  @Override
  public void requestConfigLocal(final String targetId) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("requestConfigLocal.(Ljava/lang/String;)V",new Object[]{this,targetId});
      return;
    }
    // Built once; later changes to identifier or bizType do not rebuild it.
    if (daoHelper == null) {
      daoHelper = new MPAssociationInputConfigDaoHelper(identifier, bizType);
    }
    // Runs the database query off the calling thread; a remote fetch, if needed, is started from
    // that pool thread.
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void execute() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
          change.ipc$dispatch("execute.()V",new Object[]{this});
          return;
        }
        // use the cached config while it is still within its request interval, otherwise fetch it remotely
        MPAssociationInputConfig config = daoHelper.queryConfig(targetId);
        // Fresh when interval plus last time reaches now: interval 60000, last 1000000 and now
        // 1050000 gives 1060000, so the cached copy is used; at now 1070000 it is fetched
        // remotely. The cached path does not call presenter.requestConfigSuccess.
        if (config != null && config.getRequestInterval() + config.getLastRequestTime() >= ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()) {
          MPAssociationInputManager.getInstance().addItem(config);
        } else {
          MPAssociationInputModel.this.requestConfigRemote(targetId);
        }
      }
    });
  }

  @Override
  public void requestConfigRemote(final String targetId) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("requestConfigRemote.(Ljava/lang/String;)V",new Object[]{this,targetId});
      return;
    }
    // When the manager reports no request is needed, nothing is fetched and the presenter is not
    // notified.
    if (!MPAssociationInputManager.getInstance().needRequest(targetId)) {
      return;
    }
    MPAssociationInputService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, bizType).getAssociationInputService();
    if (service != null) {
      service.requestAssociatingInputConfig(targetId, null, new DataCallback<MPAssociationInputConfig>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onData(MPAssociationInputConfig config) {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onData.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputConfig;)V",new Object[]{this,config});
            return;
          }
          // Cached first so requestDataRemote sees the new enable flag, then the presenter is
          // told, then the config is persisted for the next local read.
          MPAssociationInputManager.getInstance().addItem(config);
          presenter.requestConfigSuccess(config);
          daoHelper.insertConfig(config);
        }

        @Override
        public void onError(String errCode, String errMsg, Object o) {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,errCode,errMsg,o});
            return;
          }
          // A config failure reaches the presenter through the same requestDataFailed used for a
          // failed suggestion request.
          presenter.requestDataFailed();
        }

        @Override
        public void onComplete() {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onComplete.()V",new Object[]{this});
          }
        }
      });
    }
  }
}
