/*
 * Sets up the PHA SDK only while PHASDK reports it is not yet initialized. initialize builds a
 * PHAAdapter from this app's handlers and an EnvConfig. It registers the router with PHARouter
 * when one is given, then calls PHASDK.setup with a UNWConfigProvider. EnvConfig carries the app
 * name placed into the environment options, the router and activity class used by PHARouter, and
 * an optional pull-to-refresh factory. Each method forwards to the static $ipChange hook instead
 * when that field is set.
 */
package telnenor.com.unwpha;

import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwpha.adapt.UNWAssetsHandler;
import telnenor.com.unwpha.adapt.UNWDowngradeHandler;
import telnenor.com.unwpha.adapt.UNWImageLoader;
import telnenor.com.unwpha.adapt.UNWLogHandler;
import telnenor.com.unwpha.adapt.UNWMonitorHandler;
import telnenor.com.unwpha.adapt.UNWNetworkHandler;
import telnenor.com.unwpha.adapt.UNWPHAUT;
import telnenor.com.unwpha.adapt.config.UNWConfigProvider;
import telnenor.com.unwpha.adapt.mtop.UNWMtopRequestHandler;
import telnenor.com.unwpha.adapt.storage.UNWStorageHandler;
import telnenor.com.unwpha.adapt.webview.prerender.UNWPHAEnhanceWebView;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.phacontainer.IPageViewFactory;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.view.IPageView;

import java.util.HashMap;
import java.util.Map;

public class PHAInitializer {

  public static transient volatile IpChange $ipChange;

  private static final String TAG = "PHAInitializer";

  public static class EnvConfig {

    public static transient volatile IpChange $ipChange;

    @NonNull
    public String appName;

    public IPullRefreshLayout.IPullRefreshLayoutFactory pullRefreshLayoutFactory;

    /**
     * Router handed to PHARouter.init; when null, initialize skips that call, so PHARouter's
     * static router and activity class keep whatever they held before.
     */
    public IRouter router;

    /**
     * Activity class launched by PHARouter.startPHAPage; it reaches PHARouter only together with a
     * non-null router.
     */
    public Class activityClass;

    /**
     *
     * @param appName               App name, passed to PHA as an environment option
     * @param pullRefreshLayoutFactory   Pull down refresh factory. When null, DefaultPullRefreshLayout is used.
     */
    public EnvConfig(
            @NonNull String appName,
            IRouter router, Class pushWindowActivityClass,
            IPullRefreshLayout.IPullRefreshLayoutFactory pullRefreshLayoutFactory
    ) {
      this.appName = appName;
      this.router = router;
      this.activityClass = pushWindowActivityClass;
      this.pullRefreshLayoutFactory = pullRefreshLayoutFactory;
    }
  }

  public static void initialize(Application application, EnvConfig envConfig) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      ipChange$.ipc$dispatch("initialize.(Landroid/app/Application;Lalimama/com/unwpha/PHAInitializer$EnvConfig;)V", new Object[]{application, envConfig});
      return;
    }

    // Once the SDK reports itself initialized, further calls do nothing, even with a different
    // EnvConfig or router.
    if (!PHASDK.isInitialized()) {
      Log.i(TAG, "Run initialize at " + System.currentTimeMillis());
      PHAAdapter phaAdapter = new PHAAdapter.Builder()
          // Set config for PHA container.
          .setPHAEnvironmentOptions(getEnvironmentOptions(envConfig))
          .setLogHandler(new UNWLogHandler())
          .setImageLoader(new UNWImageLoader())
          .setUserTrack(new UNWPHAUT())
          .setPageViewFactory(new IPageViewFactory() {

            public static transient volatile IpChange $ipChange;

            @Override
            public IPageView createPageView(@NonNull PHAContainerModel.Page page) {
              IpChange ipChange$ = $ipChange;
              if (ipChange$ != null && ipChange$ instanceof IpChange) {
                return (IPageView) ipChange$.ipc$dispatch("createPageView.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel$Page;)Lcom/taobao/pha/core/view/IPageView;", new Object[]{this, page});
              }

              return new UNWPHAEnhanceWebView(page);
            }
          })
          .setNetworkHandler(new UNWNetworkHandler())
          .setAssetsHandler(new UNWAssetsHandler())
          .setMtopRequestHandler(new UNWMtopRequestHandler())
          .setStorageHandler(new UNWStorageHandler())
          .setDowngradeHandler(new UNWDowngradeHandler())
          .setMonitorHandler(new UNWMonitorHandler())
            //pull down refresh  view
          .setPullRefreshLayoutFactory(envConfig.pullRefreshLayoutFactory == null ? new IPullRefreshLayout.IPullRefreshLayoutFactory() {

            public static transient volatile IpChange $ipChange;

            // Used only when EnvConfig has no factory; each call returns a new
            // DefaultPullRefreshLayout for the given context.
            @Override
            public IPullRefreshLayout createPullRefreshLayout(Context context) {
              IpChange ipChange$ = $ipChange;
              if (ipChange$ != null && ipChange$ instanceof IpChange) {
                return (IPullRefreshLayout) ipChange$.ipc$dispatch("createPullRefreshLayout.(Landroid/content/Context;)Lcom/taobao/pha/core/phacontainer/pullrefresh/IPullRefreshLayout;", new Object[]{this, context});
              }

              return new DefaultPullRefreshLayout(context);
            }
          } : envConfig.pullRefreshLayoutFactory)
          .build();

      // PHARouter.startPHAPage returns without launching anything while its activity class is
      // null, which is its state until init runs, so an EnvConfig without a router leaves PHA
      // pages unlaunchable through it.
      if (envConfig.router != null) {
        PHARouter.init(envConfig.router, envConfig.activityClass);
      }

      // Setup runs last, after the adapter is built and the router registered; PHARouter's
      // getCustomConfig and getPreRenderConfig only act when PHASDK.configProvider() is a
      // UNWConfigProvider, the type passed here.
      PHASDK.setup(application, phaAdapter, new UNWConfigProvider());
      Log.i(TAG, "Successfully initialized.");
    }
  }

  private static Map<String, String> getEnvironmentOptions(EnvConfig envConfig) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      return (Map<String, String>) ipChange$.ipc$dispatch("getEnvironmentOptions.(Lalimama/com/unwpha/PHAInitializer$EnvConfig;)Ljava/util/Map;", new Object[]{envConfig});
    }

    // Builds a new map on each call with two entries: appGroup is always "AliApp" and appName
    // comes from EnvConfig, so appName "Demo" gives {appGroup=AliApp, appName=Demo}.
    Map<String, String> envMap = new HashMap<>();
    envMap.put("appGroup", "AliApp");
    envMap.put("appName", envConfig.appName);
    return envMap;
  }
}
