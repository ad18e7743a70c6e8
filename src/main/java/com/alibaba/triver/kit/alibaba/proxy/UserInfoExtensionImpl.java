/*
 * Answers the container's login questions from the mtop session. Each call picks an Mtop instance
 * by app group, then asks RemoteLogin whether the session is valid or reads the user id, session
 * id or nickname from its login context. The avatar link comes from Login. Nothing is stored
 * between calls.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.api.Login;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.intf.Mtop;

public class UserInfoExtensionImpl implements IUserInfoExtension {
    
    public static transient volatile IpChange $ipChange;

    /**
     * Initialization and finalization hold no resources here; without a dispatcher both return at
     * once.
     */
    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    @Override
    public boolean isLogin() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isLogin.()Z", new Object[]{this});
        }
        // Validity is checked against the same Mtop instance that the id, sid and nick getters
        // read from.
        return RemoteLogin.isSessionValid(getMtop(), null);
    }

    @Override
    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        }
        IRemoteLogin login = RemoteLogin.getLogin(getMtop());
        // A missing login or login context gives null here. getSid and getNick return an empty
        // string in the same case, so callers must handle both forms.
        if (login == null || login.getLoginContext() == null) {
            return null;
        }
        return login.getLoginContext().userId;
    }

    @Override
    public String getSid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSid.()Ljava/lang/String;", new Object[]{this});
        }
        IRemoteLogin login = RemoteLogin.getLogin(getMtop());
        if (login == null || login.getLoginContext() == null) {
            return "";
        }
        return login.getLoginContext().sid;
    }

    @Override
    public String getNick() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNick.()Ljava/lang/String;", new Object[]{this});
        }
        IRemoteLogin login = RemoteLogin.getLogin(getMtop());
        if (login == null || login.getLoginContext() == null) {
            return "";
        }
        return login.getLoginContext().nickname;
    }

    @Override
    public String getUserAvatar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUserAvatar.()Ljava/lang/String;", new Object[]{this});
        }
        // Any Throwable from Login, including linkage errors, is swallowed and reported as null.
        try {
            return Login.getHeadPicLink();
        } catch (Throwable th) {
            return null;
        }
    }

    private Mtop getMtop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Mtop) ipChange.ipc$dispatch("getMtop.()Lmtopsdk/mtop/intf/Mtop;", new Object[]{this});
        } else if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        } else {
            return Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
    }
}
