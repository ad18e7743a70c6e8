/* Stand-in for the old security SDK's SecurityGuardManager (outside SDK): the static data store holds the one app key this build is
 * configured with (the setting unw.appkey, default "etao", the same the app's ISecurity reads) at every index, and the initializer and security-body components are local: a call that returns text answers with a local SHA-256 hash of the call, a yes/no call answers yes, others answer zero or nothing. */
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager sInstance;
    private static final IInitializeComponent sInitializer = localComponent(IInitializeComponent.class);

    private final ISecurityBodyComponent mSecurityBody = localComponent(ISecurityBodyComponent.class);
    private final IStaticDataStoreComponent mStaticDataStore = new IStaticDataStoreComponent() {
        @Override
        public String getAppKeyByIndex(int index) {
            return System.getProperty("unw.appkey", "etao");
        }
    };

    public static SecurityGuardManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityGuardManager();
                }
            }
        }
        return sInstance;
    }

    public static IInitializeComponent getInitializer() {
        return sInitializer;
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return mSecurityBody;
    }

    /** The configured app key at every index; no other static data is stored in this build. */
    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return mStaticDataStore;
    }

    private static <T> T localComponent(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "local " + type.getSimpleName();
                    }
                }
                Class<?> returnType = method.getReturnType();
                if (returnType == String.class) {
                    return localHash(method.getName() + Arrays.deepToString(args));
                }
                if (returnType == boolean.class || returnType == Boolean.class) {
                    return Boolean.TRUE;
                }
                if (returnType == int.class) {
                    return 0;
                }
                if (returnType == long.class) {
                    return 0L;
                }
                if (returnType.isPrimitive() && returnType != void.class) {
                    throw new UnsupportedOperationException(method.toString());
                }
                return null;
            }
        }));
    }

    private static String localHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
