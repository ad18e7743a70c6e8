/*
 * Holds one string key per thread in a static ThreadLocal; set, get and remove act only on the
 * calling thread's value.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

/**
 * 每个请求线程自己的报文加密 key：发请求前 set，SecurityDeserializer 解密应答时 get。
 */
public class SecurityThreadLocal {

    private static final ThreadLocal<String> sKey = new ThreadLocal<String>();

    public static void set(String key) {
        sKey.set(key);
    }

    public static String get() {
        return sKey.get();
    }

    public static void remove() {
        sKey.remove();
    }
}
