/*
 * Extends the parent Triver manifest with app-specific entries, appended to the lists the parent
 * builds. It adds lazily created proxies for sharing, page and app loading, routing, feedback and
 * mtop, plus a client starter on older Android releases. It also adds one bridge extension and two
 * extensions bound to app and page lifecycle points. Each getter calls super first and appends, so
 * parent entries keep their earlier positions. Proxies are wrapped in LazyProxyManifest with a
 * LazyGetter, so each implementation object is built only when get() is called. Per URL, the
 * router proxy chooses between the detail container activity, a WeChat launch and the page router,
 * based on a switch and a remotely configured host list.
 */
package com.alibaba.ariver;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IShare;
import telnenor.com.unwshare.dao.WEIXINFunction;
import telnenor.com.unwshare.views.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppRestartPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.engine.EngineInitFailedPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.app.api.point.page.PageBackPoint;
import com.alibaba.ariver.app.api.point.page.PageDestroyPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PageHidePoint;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.point.page.PageShowPoint;
import com.alibaba.ariver.detai.extensions.DetailExitPoint;
import com.alibaba.ariver.detai.extensions.EtaoDetailExtension;
import com.alibaba.ariver.detai.extensions.EtaoDetailLifecycleExtension;
import com.alibaba.ariver.detai.mtop.EtaoMtopImpl;
import com.alibaba.ariver.detai.ui.EtaoMiniLoad;
import com.alibaba.ariver.detai.ui.EtaoPageLoad;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.EtaoStartProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.TriverManifest;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.activity.DetailContainerActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.utils.ThreadUtil;

import java.util.Arrays;
import java.util.List;

public class AriverManifest extends TriverManifest {
  public transient static volatile IpChange $ipChange;

  /**
   * Passed as both the first and second argument to the logger calls in the router.
   */
  private static final String TAG = "_AriverManifest";

  @Override
  public List<RVManifest.IProxyManifest> getProxies() {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      return (List) ($ipChange.ipc$dispatch(
              "getProxies.()Ljava/util/List;",
              new Object[] {this}));
    else {
      // The parent's list is extended in place rather than copied, and the result is returned at
      // the end.
      List<RVManifest.IProxyManifest> res = super.getProxies();
      // app share
      res.add(
          new RVManifest.LazyProxyManifest(
              IShareProxy.class, new RVProxy.LazyGetter<IShareProxy>() {
                @Override
                public IShareProxy get() {
                  return new IShareProxy() {
                    @Override
                    public void share(
                        final Context context,
                        Page page,
                        ShareInfo shareInfo,
                        IShareListener callback) {
                      // Only an Activity context is handled; for any other context the share
                      // request is dropped without touching the router or the share service.
                      if (context instanceof Activity) {
                        // Records the current activity before the main-thread task runs, so the
                        // page router already refers to the sharing screen.
                        EtaoComponentManager.getInstance().getPageRouter().setCurrent((Activity)context);
                        // The service lookup and the share call are posted to the main thread, and
                        // the task captures context and shareInfo from the enclosing call.
                        ThreadUtil.runInMain(new Runnable() {
                          @Override
                          public void run() {
                            IShare shareService = UNWManager.getInstance().getService(IShare.class);
                            // If no IShare service is registered, the task does nothing.
                            if (shareService != null) {
                              // Copies four fields across types, mapping url to targetUrl and
                              // imageUrl to picUrl; the channel string "tao" is passed unchanged.
                              telnenor.com.unwshare.dao.ShareInfo info = new telnenor.com.unwshare.dao.ShareInfo();
                              info.title = shareInfo.title;
                              info.content = shareInfo.content;
                              info.targetUrl = shareInfo.url;
                              info.picUrl = shareInfo.imageUrl;
                              shareService.share(context, "tao", info);
                            }
                          }
                        });
                      }
                    }
                  };
                }
              }));
      // app page load
      res.add(
          new RVManifest.LazyProxyManifest(
              IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
                @Override
                public IPageLoadProxy get() {
                  return new EtaoPageLoad();
                }
              }));
      // The custom client starter is registered only on API 28 (P) and below; on API 29 and above
      // this method adds no starter entry.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        res.add(
            new RVManifest.LazyProxyManifest(
                RVClientStarter.class, new RVProxy.LazyGetter<RVClientStarter>() {
                  @Override
                  public RVClientStarter get() {
                    return new EtaoStartProxy();
                  }
                }));
      }
      // etao min app load
      res.add(
          new RVManifest.LazyProxyManifest(
              IAppLoadProxy.class, new RVProxy.LazyGetter<IAppLoadProxy>() {
                @Override
                public IAppLoadProxy get() {
                  return new EtaoMiniLoad();
                }
              }));
      // etao router
      res.add(
          new RVManifest.LazyProxyManifest(
              IRouterProxy.class, new RVProxy.LazyGetter<IRouterProxy>() {
                @Override
                public IRouterProxy get() {
                  return new IRouterProxy() {
                    @Override
                    public void openURL(
                        Context context, Page fromPage, String url, Bundle extra, Bundle options) {
                      // With the switch off, the URL is first matched against a list of
                      // detail-page host fragments; with it on, matching is skipped entirely.
                      if(!SwitchConsult.isNewPageInfo()) {
                        // Starts empty, so a missing config service, an empty config value or a
                        // parse error all fall through to the defaults below.
                        JSONArray detailArray = new JSONArray();
                        IOrange config =
                                UNWManager.getInstance().getService(IOrange.class);

                        if (config != null) {
                          // Any exception from the config read or the JSON parse is swallowed,
                          // leaving detailArray as the empty array.
                          try {
                            String detailStr =
                                    config.getConfig("ariver_common_config", "detailurl", "");

                            if (!TextUtils.isEmpty(detailStr)) {
                              detailArray = JSONArray.parseArray(detailStr);
                            }
                          } catch (Throwable throwable) {

                          }
                        }

                        // The two built-in host fragments apply only when the config yielded no
                        // entries.
                        if (detailArray.size() == 0) {
                          detailArray.add("detail.m.tmall");
                          detailArray.add("market.m.taobao");
                        }

                        boolean isMatch = false;
                        Uri detailUri = Uri.parse(url);
                        String untilHost = detailUri.getScheme() + "://" + detailUri.getHost();
                        String untilPath = untilHost + detailUri.getPath();
                        // Substring test on the scheme, host and path, and the first hit wins. A
                        // hit must start before the host ends, so a URL that has "detail.m.tmall"
                        // only in its path or query string does not count as a match.
                        for (Object detailUrlPart : detailArray) {
                          // Entries are compared through toString, so config values that are not
                          // strings are matched by their text form.
                          int at = untilPath.indexOf(detailUrlPart.toString());
                          if (detailUri.getHost() != null && at >= 0 && at < untilHost.length()) {
                            isMatch = true;
                            break;
                          }
                        }

                        if (isMatch) {
                          // A caller-supplied Bundle is reused and modified in place; a new one is
                          // made only when none is given.
                          if (options == null) {
                            options = new Bundle();
                          }

                          // The target URL travels to DetailContainerActivity in the extras under
                          // the key "url", along with any caller options.
                          options.putString("url", url);

                          //detail页面,跳转到DetailContainerActivity页面
                          Intent intent = new Intent(context,DetailContainerActivity.class);
                          intent.putExtras(options);
                          context.startActivity(intent);
                        } else {
                          // A non-detail URL is opened only when its scheme contains "weixin"; any
                          // other scheme is logged as an error and not navigated to.
                          Uri uri = Uri.parse(url);
                          //微信小程序跳转
                          EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, TAG, uri.getScheme());
                          if (uri != null && uri.getScheme() != null) {
                            if (uri.getScheme().contains("weixin")) {
                              WEIXINFunction function = new WEIXINFunction();
                              // When WeChat is absent, a centred short toast is shown instead of
                              // opening it.
                              if (function.isInstall(context)) {
                                function.openApp(context);
                              } else {
                                ToastUtil.toastByCenter(context, "未安装微信", Toast.LENGTH_SHORT);
                              }
                            } else {
                              EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, TAG, uri.getScheme());
                            }
                          }
                          return;
                        }
                      } else {
                        // The same WeChat check as the legacy branch, except that every other URL
                        // with a scheme is handed to the page router.
                        Uri uri = Uri.parse(url);
                        //微信小程序跳转
                        EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, TAG, uri.getScheme());
                        if (uri.getScheme() != null) {
                          if (uri.getScheme().contains("weixin")) {
                            WEIXINFunction function = new WEIXINFunction();
                            if (function.isInstall(context)) {
                              function.openApp(context);
                            } else {
                              ToastUtil.toastByCenter(context, "未安装微信", Toast.LENGTH_SHORT);
                            }
                          } else {
                            Bundle parameter = new Bundle();
                            parameter.putBoolean("needhome", false);
                            // Casts without a check, so in this branch context must be an Activity
                            // or a ClassCastException is thrown.
                            EtaoComponentManager.getInstance().getPageRouter().setCurrent((Activity) context);
                            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, parameter);
                          }
                        } else {
                          // A URL with no scheme, such as a relative path, is only logged here and
                          // opens nothing.
                          EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, TAG, uri.getScheme());
                        }
                      }
                    }
                  };
                }
              }));
      //feedback proxy
      res.add(
          new RVManifest.LazyProxyManifest(
              IFeedbackProxy.class, new RVProxy.LazyGetter<IFeedbackProxy>() {
                @Override
                public IFeedbackProxy get() {
                  return new IFeedbackProxy() {
                    @Override
                    public void openFeedback(Context context, Page fromPage) {
                      Bundle parameter = new Bundle();
                      // The help page URL is fixed; it is sent to DetailContainerActivity under
                      // the same "url" extras key that the router uses.
                      parameter.putString("url", "https://h5.m.taobao.com/alicare/index.html?from=etao_my_service&spm=1002.7803877.2815729.1&menu=123&page_title=一淘小蜜");

                      Intent intent = new Intent(context,DetailContainerActivity.class);
                      intent.putExtras(parameter);
                      context.startActivity(intent);
                    }
                  };
                }
              }));

      res.add(
          new RVManifest.LazyProxyManifest(
              IMtopProxy.class, new RVProxy.LazyGetter<IMtopProxy>() {
                @Override
                public IMtopProxy get() {
                  return new EtaoMtopImpl();
                }
              }));
      return res;
    }
  }

  @Override
  public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      return (List) ($ipChange.ipc$dispatch(
              "getBridgeExtensions.()Ljava/util/List;",
              new Object[] {this}));
    else {
      // Appends the detail bridge extension after the parent's bridge extensions.
      List<RVManifest.BridgeExtensionManifest> res = super.getBridgeExtensions();
      res.add(RVManifest.BridgeExtensionManifest.make(EtaoDetailExtension.class));
      return res;
    }
  }

  @Override
  public List<ExtensionMetaInfo> getExtensions() {
    if ($ipChange
        instanceof
        com.android
               .
               alibaba
               .
               ip
               .
               runtime
               .
               IpChange)

      return (List) ($ipChange.ipc$dispatch(
              "getExtensions.()Ljava/util/List;",
              new Object[] {this}));
    else {
      List<ExtensionMetaInfo> res = super.getExtensions();
      // DetailExitPoint is registered under the "ariver" group for the app exit point only.
      res.add(
          new ExtensionMetaInfo(
              "ariver",
              DetailExitPoint.class.getName(),
              Arrays.asList(AppExitPoint.class.getName())));

      // One lifecycle extension listens to page, app, engine-failure and push-window points,
      // scoped to App.class; AppExitPoint is also bound to DetailExitPoint above.
      res.add(
          new ExtensionMetaInfo(
              "ariver",
              EtaoDetailLifecycleExtension.class.getName(),
              Arrays.asList(
                  PageInitPoint.class.getName(),
                  PageEnterPoint.class.getName(),
                  PageExitPoint.class.getName(),
                  PageShowPoint.class.getName(),
                  PageHidePoint.class.getName(),
                  PageResumePoint.class.getName(),
                  PagePausePoint.class.getName(),
                  PageBackPoint.class.getName(),
                  PageDestroyPoint.class.getName(),
                  BackPressedPoint.class.getName(),
                  AppStartPoint.class.getName(),
                  AppLoadPoint.class.getName(),
                  AppRestartPoint.class.getName(),
                  AppResumePoint.class.getName(),
                  AppPausePoint.class.getName(),
                  AppDestroyPoint.class.getName(),
                  AppExitPoint.class.getName(),
                  EngineInitFailedPoint.class.getName(),
                  PushWindowPoint.class.getName()),
              App.class));

      return res;
    }
  }
}
