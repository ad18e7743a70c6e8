/*
 * Adapts the PHA SDK container to this app. A static factory wraps a new container in a tab
 * container. The container's navigation-bar handler closes the host on back. Both downgrade
 * overloads end in one path that logs to the app logger and the PHA monitor, then asks a
 * PHAActivity host to jump to the original H5 page. When the static $ipChange field is set, every
 * method here passes its signature string and arguments to ipc$dispatch and skips its own body.
 */
package telnenor.com.unwpha;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwpha.ui.PHAActivity;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.phacontainer.AbstractPHAContainer;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.LogUtils;

public class PHAContainer extends AbstractPHAContainer {

  public static transient volatile IpChange $ipChange;
  private final static String TAG = "PHAContainer";

  /**
   * Error code that the three-argument downgrade passes on; the four-argument overload compares
   * against it to choose the flag it gives PHAActivity.downgradeJumpOriginH5Url.
   */
  private static final int CUSTOM_ERROR = 9999;

  public static class PHATabContainer extends AbstractTabContainer {
    public static transient volatile IpChange $ipChange;

    public PHATabContainer(IPHAContainer phaContainer) {
      super(phaContainer);
    }

  }

  public PHAContainer(ITabContainerProxy tabContainerProxy, boolean enablePageReuse, int maxCapacity) {
    super(tabContainerProxy, enablePageReuse, maxCapacity);
  }

  public static PHATabContainer createPHATabContainer(ITabContainerProxy tabContainerProxy) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      return (PHATabContainer) ipChange$.ipc$dispatch("createPHATabContainer.(Lcom/taobao/pha/core/tabcontainer/ITabContainerProxy;)Lalimama/com/unwpha/PHAContainer$PHATabContainer;", new Object[]{tabContainerProxy});
    }

    // Builds the container with page reuse disabled and a maximum capacity of 0; only the wrapping
    // tab container is returned, so callers reach the container through it.
    PHAContainer phaContainer = new PHAContainer(tabContainerProxy, false, 0);
    PHATabContainer phaTabContainer = new PHATabContainer(phaContainer);
    return phaTabContainer;
  }

  @Override
  public INavigationBarHandler getNavigationBarHandler() {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      return (INavigationBarHandler) ipChange$.ipc$dispatch("getNavigationBarHandler.()Lcom/taobao/pha/core/phacontainer/IPHAContainer$INavigationBarHandler;", new Object[]{this});
    }

    // Each call creates a new anonymous handler; it holds no state and reaches the host only
    // through the enclosing container's getContext().
    return new INavigationBarHandler() {

      public static transient volatile IpChange $ipChange;

      @Override
      public void showMenu(IBridgeAPIHandler.IDataCallback<JSONObject, String> cb) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
          ipChange$.ipc$dispatch("showMenu.(Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler$IDataCallback;)V", new Object[]{this, cb});
          return;
        }

        // Only logs; the callback is not invoked, and neither is the one in setMoreItems.
        Log.d(TAG,"showMenu");
      }

      @Override
      public void back(IBridgeAPIHandler.IDataCallback<JSONObject, String> cb) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
          ipChange$.ipc$dispatch("back.(Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler$IDataCallback;)V", new Object[]{this, cb});
          return;
        }

        Log.d(TAG,"back");
        // When getContext() returns null nothing happens; otherwise back closes the host by
        // calling finish() on it, and the callback is not invoked.
        if(getContext() != null){
          getContext().finish();
        }

      }

      @Override
      public void setMoreItems(Context context, JSONObject option, IBridgeAPIHandler.IDataCallback<JSONObject, String> callback) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
          ipChange$.ipc$dispatch("setMoreItems.(Landroid/content/Context;Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler$IDataCallback;)V", new Object[]{this, context, option, callback});
          return;
        }

        Log.d(TAG,"setMoreItems");

      }

    };
  }

  @Override
  public void downgrade(Context context, String url, boolean syncCookies) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      ipChange$.ipc$dispatch("downgrade.(Landroid/content/Context;Ljava/lang/String;Z)V", new Object[]{this, context, url, syncCookies});
      return;
    }

    // Uses CUSTOM_ERROR as the code, which makes the jump flag in the four-argument overload
    // false.
    downgrade(context, url, syncCookies, CUSTOM_ERROR);
  }

  @Override
  public void downgrade(Context context, String url, boolean syncCookies, int error) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      ipChange$.ipc$dispatch("downgrade.(Landroid/content/Context;Ljava/lang/String;ZI)V", new Object[]{this, context, url, syncCookies, error});
      return;
    }

    Log.e(TAG, "downgrade for " + url);
    try {
      // Only the URL path goes into the app logger's event name, so differing query strings share
      // one event: path /a/b with error 3 logs "downgrade_/a/b" with value "3". A null path yields
      // "downgrade_null" through string concatenation.
      Uri uri = Uri.parse(url);
      String path = uri.getPath();
      UNWManager.getInstance().getLogger().error("UNW_PHA", "PHAContainer", "downgrade_" + path, error + "");
    } catch (Exception e) {
      // If anything in the try block throws, the event is logged with the whole URL in place of
      // the path.
      UNWManager.getInstance().getLogger().error("UNW_PHA", "PHAContainer", "downgrade_" + url, error + "");
    }
    reportDowngrade("Downgrade type=" + error + ", url=" + url);
    // The jump happens only when the host is a PHAActivity; any other or null context leaves the
    // downgrade at logging. The second argument is true for every error code except CUSTOM_ERROR.
    if (getContext() != null && getContext() instanceof PHAActivity) {
      ((PHAActivity) getContext()).downgradeJumpOriginH5Url(url, error != CUSTOM_ERROR);
    }
  }

  private void reportDowngrade(String action) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      ipChange$.ipc$dispatch("reportDowngrade.(Ljava/lang/String;)V", new Object[]{this, action});
      return;
    }

    IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
    if (monitorHandler != null) {
      monitorHandler.reportAlarmSuccess("PHA", "alarm", "launch message: " + action);
    }
    // getPageUri() may be null, in which case the log shows an empty url before the reason.
    Uri uri = getPageUri();
    LogUtils.loge(TAG, "PHA downgraded, url: " + (uri != null ? uri.toString() : "") + " ,reason: " + action);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu) {
    // Leaves the menu unchanged, so the container adds no options items.
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      ipChange$.ipc$dispatch("onCreateOptionsMenu.(Landroid/view/Menu;)V", new Object[]{this, menu});
      return;
    }

  }

}
