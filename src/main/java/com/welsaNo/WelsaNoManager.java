/*
 * Keeps one shared manager that stores a Context and caches a boolean switch read from a config
 * service. pullLimitRobRenderSwitch looks up IOrange through UNWManager and stores the
 * useDxFlashSale value from namespace app_config in a static flag, which isLimitRobDxRender
 * returns. Each public method defers to $ipChange when it is set.
 */
package com.welsaNo;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dxcontainer.DXContainerEngine;

public class WelsaNoManager {

  public static transient volatile IpChange $ipChange;

  //动态化引擎
  private DXContainerEngine mContainerEngine;
  private Context mContext;
  private static WelsaNoManager sInstance = null;
  /**
   * Static, so it is shared by every caller and stays false until a pull reads a true value.
   */
  private static boolean sIsLimitRobDXRender = false;
  private static final String IS_LIMIT_ROB_DX_RENDER_KEY = "useDxFlashSale";
  private static final String NAME_SPACE = "app_config";

  private WelsaNoManager() {

  }

  public static WelsaNoManager getInstance() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (WelsaNoManager) change.ipc$dispatch("getInstance.()Lcom/welsaNo/WelsaNoManager;",
              new Object[0]);
    }
    if (sInstance == null){
      sInstance = new WelsaNoManager();
    }

    return sInstance;
  }

  public void init(Context context) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
      return;
    }
    // Only stores the context; the switch is not pulled here.
    mContext = context;
  }

  public void pullLimitRobRenderSwitch(){
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("pullLimitRobRenderSwitch.()V", new Object[]{this});
      return;
    }
    IOrange orange = UNWManager.getInstance().getService(IOrange.class);
    if (orange != null) {
      // If no IOrange service is found, the previous flag value is kept. Boolean.valueOf ignores
      // case, so "TRUE" gives true, while any other string, or null, gives false.
      sIsLimitRobDXRender = Boolean.valueOf(orange.getConfig(NAME_SPACE, IS_LIMIT_ROB_DX_RENDER_KEY, "false"));
    }
  }

  public boolean isLimitRobDxRender () {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (Boolean) change.ipc$dispatch("isLimitRobDxRender.()Z", new Object[]{this});
    }
    return sIsLimitRobDXRender;
  }

}
