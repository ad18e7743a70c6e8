/*
 * Answers login-state queries for one identifier by asking whichever IAppLoginStateProvider is
 * registered in GlobalContainer, and reports no kick-off. When the static $ipChange hook is set,
 * each method hands its call to that hook instead of running its own body.
 */
package com.taobao.message.launcher.login;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppLoginStateProvider;

public class AppLoginStateProviderImpl implements IChannelLoginStateProvider {

  public static transient volatile IpChange $ipChange;

  private String identifier;
  private String appType;

  public AppLoginStateProviderImpl(String identifier, String appType) {
    this.identifier = identifier;
    this.appType = appType;
  }

  @Override
  public boolean isLogin() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("isLogin.()Z", new Object[]{this})).booleanValue();
    }
    // If no provider is registered, the result is not logged in; otherwise the provider is asked
    // about this instance's identifier.
    IAppLoginStateProvider appLoginStateProvider = GlobalContainer.getInstance().get(IAppLoginStateProvider.class);
    return appLoginStateProvider != null && appLoginStateProvider.isLogin(identifier);
  }

  @Override
  public boolean isKickOff() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("isKickOff.()Z", new Object[]{this})).booleanValue();
    }
    return false;
  }
}
