/*
 * Declares the native entry points for setup, for registering a custom SQL function on a database
 * handle, and for a threadsafe query.
 */
package com.taobao.message.sqlite;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class SQLiteBridge {

    public static transient volatile IpChange $ipChange;

    public native void init();

    public native void registerCustomFunction(long dbHandle, SQLiteCustomFunction function);

    public native int threadsafe();
}
