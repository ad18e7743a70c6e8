package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

/**
 * Which sign-in each request gateway instance uses: set once at start up, by instance id.
 */
public class RemoteLogin {
    private static final String DEFAULT_INSTANCE_ID = "INNER";

    private static final Map<String, IRemoteLogin> sLoginImpls = new ConcurrentHashMap<String, IRemoteLogin>();

    public static void setLoginImpl(Mtop mtop, IRemoteLogin loginImpl) {
        if (loginImpl != null) {
            sLoginImpls.put(instanceId(mtop), loginImpl);
        }
    }

    /** The sign-in of that gateway instance, or null when none was set. */
    public static IRemoteLogin getLogin(Mtop mtop) {
        return sLoginImpls.get(instanceId(mtop));
    }

    /** False when the instance has no sign-in or its session is not valid. */
    public static boolean isSessionValid(Mtop mtop, String userInfo) {
        IRemoteLogin login = getLogin(mtop);
        return login != null && login.isSessionValid();
    }

    private static String instanceId(Mtop mtop) {
        return mtop == null || mtop.getInstanceId() == null ? DEFAULT_INSTANCE_ID : mtop.getInstanceId();
    }
}
