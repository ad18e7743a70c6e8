/*
 * Registers the app-relation components for one account and wires app-relation sync into the
 * message sync layer. `inject` places an adapter, a data source and a service into
 * `GlobalContainer` under the given identifier and type. It also registers an `ImbaAppRelation`
 * task factory and rebase handler with `MessageSyncFacade`. `AppRelationServiceImpl` holds no
 * relation state of its own: each call fetches the `IAppRelationDataSource` registered for its
 * identifier and type and forwards the arguments and callback unchanged. So `inject` must have run
 * for that identifier and type before any service method is called.
 */
package com.taobao.message.launcher.feature;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationDataSourceImpl;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationImbaAdapterImpl;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationAdapter;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationDataSource;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.init.sync.datatype.imbacmd.ImbaAppRelationSyncTaskFactory;
import com.taobao.message.launcher.init.sync.datatype.imbacmd.ImbaSyncAppRelationSyncRebaseHandler;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.sync_sdk.MessageSyncFacade;
import com.taobao.message.sync_sdk.RetryCountSyncRebaseHandler;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;

public class AppRelationInitialize {
  /**
   * The three container registrations share the caller's identifier and type, which is how the
   * service later finds its data source. The sync registrations ignore `type` and pass the literal
   * "imba" instead.
   */
  public static void inject(String identifier, String type) {
        AccountContainer.getInstance().getAccount(identifier);
        GlobalContainer.getInstance().register(IAppRelationAdapter.class, identifier, type, new AppRelationImbaAdapterImpl(identifier, type));
        GlobalContainer.getInstance().register(IAppRelationDataSource.class, identifier, type, new AppRelationDataSourceImpl(identifier, type));
        GlobalContainer.getInstance().register(AppRelationService.class, identifier, type, new AppRelationServiceImpl(identifier, type));
        // The task factory and rebase handler are keyed by identifier plus the data type
        // "ImbaAppRelation". The rebase handler is further keyed by "imbaCmd", so both must use
        // the same data-type string for sync to reach them.
        MessageSyncFacade.getInstance().registerTaskFactory(identifier, "ImbaAppRelation", new ImbaAppRelationSyncTaskFactory(identifier, "imba"));
        // The app-relation rebase handler is wrapped in `RetryCountSyncRebaseHandler` rather than
        // registered directly.
        MessageSyncFacade.getInstance().registerSyncRebaseHandler(identifier, "ImbaAppRelation", "imbaCmd", new RetryCountSyncRebaseHandler(new ImbaSyncAppRelationSyncRebaseHandler(identifier, "imba")));
  }

  /**
   * Stores only the identifier and type. Every method resolves the data source from
   * `GlobalContainer` at call time instead of keeping a reference.
   */
  public static class AppRelationServiceImpl implements com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService {
    private String identifier;
    private String type;

    public AppRelationServiceImpl(String identifier, String type) {
      this.identifier = identifier;
      this.type = type;
    }

    @Override
    public void queryAppRelationsById(List<Target> target, FetchStrategy fetchStrategy, DataCallback<com.taobao.messagesdkwrapper.messagesdk.model.Result<List<AppRelation>>> dataCallback) {
      // Fetching the data source on each call means a missing registration for this identifier and
      // type surfaces here, not at construction.
      GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).queryRelationsById(target, fetchStrategy, dataCallback);
    }

    @Override
    public void listAllAppRelations(FetchStrategy fetchStrategy, DataCallback<com.taobao.messagesdkwrapper.messagesdk.model.Result<List<AppRelation>>> dataCallback) {
      GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).listAllRelations(fetchStrategy, dataCallback);
    }

    @Override
    public void updateAppRelations(Map<Target,Map<String,String>> target, DataCallback<AppRelation> dataCallback) {
      GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).updateRelations(target, dataCallback);
    }

    @Override
    public void updateAppRelationsLocal(Map<Target,Map<String,String>> target, DataCallback<AppRelation> dataCallback) {
      GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).updateRelationsLocal(target, dataCallback);
    }

    @Override
    public void addEventListener(EventListener listener) {
      GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).addEventListener(listener);
    }

    @Override
    public void removeEventListener(EventListener listener) {
      GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).removeEventListener(listener);
    }

    @Override
    public void postEvent(Event event) {
      GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).postEvent(event);
    }

    @Override
    public String getIdentifier() {
      return identifier;
    }

    @Override
    public String getType() {
      return type;
    }
  }
}
