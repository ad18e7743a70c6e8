/*
 * Answers monitoring queries about the device, app and session through IMonitorApplication. Each
 * answer is computed on demand from Env, ApplicationBuildInfo, NetworkUtil or the account. The
 * account is looked up once in the constructor for the given identifier and reused for every login
 * check.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.init.sync.AccsConnectBroadcastReceiver;
import com.taobao.taobao.message.monitor.IMonitorApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessageMonitorApplicationImpl implements IMonitorApplication {

    private IAccount mIAccount;
    private String identifier;

    public MessageMonitorApplicationImpl(String identifier) {
        this.identifier = identifier;
        mIAccount = AccountContainer.getInstance().getAccount(identifier);
    }

    @NotNull
    @Override
    public String deviceId() {
        return Env.getUtDeviceId();
    }

    @NotNull
    @Override
    public String appKey() {
        // Uses the fixed "im_cc" key, the same channel that login() checks.
        return Env.getAppKey("im_cc");
    }

    @NotNull
    @Override
    public String appVersion() {
        return ApplicationBuildInfo.getAppVersionName();
    }

    @NotNull
    @Override
    public String osVersion() {
        return ApplicationBuildInfo.getSystemVersion();
    }

    @NotNull
    @Override
    public String deviceVersion() {
        return ApplicationBuildInfo.getDeviceBrand();
    }

    @Nullable
    @Override
    public Integer network() {
        return NetworkUtil.getNetworkState(Env.getApplication());
    }

    //todo accs
    @Nullable
    @Override
    public Boolean accs() {
        // Reads the receiver's static field at call time, so the answer reflects the last state
        // that receiver recorded.
        return AccsConnectBroadcastReceiver.accsConnectInfo;//有ACCS链接就返回true，否则为false
    }

    @Nullable
    @Override
    public Boolean foreground() {
        // Inverts the background flag, so true means the app is in the foreground.
        return !Env.isAppBackground();
    }

    @Nullable
    @Override
    public Integer login() {
        // Login state is checked on the "im_cc" channel and reported as 1 when logged in, 0
        // otherwise.
        return mIAccount.isLogin(identifier,"im_cc")?1:0;
    }

    //todo mtop
    @Nullable
    @Override
    public Boolean mtop() {
        return null;
    }

    @NotNull
    @Override
    public String sdkVersion() {
        return "1.0.0";
    }
}
