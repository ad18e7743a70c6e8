/*
 * Wraps UtilWX to convert values to stored strings with Put and back with Get. encrypt and decrypt
 * pass a DataContext whose extra data is the app key's bytes, so Get must see the same key Put
 * used. The dynamic pair omits that context. Each call builds a new UtilWX and lets its exceptions
 * propagate.
 */
package com.ali.user.mobile.db;

import android.content.ContextWrapper;

import com.taobao.securityjni.UtilWX;
import com.taobao.securityjni.tools.DataContext;

public class DataEncryptor {

    /**
     * Encrypts the value using the app key as extra data.
     */
    public static String encrypt(ContextWrapper context, String value) throws Exception {
        UtilWX utilWX = new UtilWX(context);
        return utilWX.Put(value, getDataContext(context));

    }

    /**
     * Decrypts the value using the app key as extra data.
     */
    public static String decrypt(ContextWrapper context, String value) throws Exception {
        UtilWX utilWX = new UtilWX(context);
        return utilWX.Get(value, getDataContext(context));

    }

    public static String dynamicEncrypt(ContextWrapper context, String value) throws Exception {
        // DataEncryptorUtils is initialised here because this path does not go through
        // getDataContext.
        DataEncryptorUtils.init(context);
        UtilWX utilWX = new UtilWX(context);
        return utilWX.Put(value);

    }

    public static String dynamicDecrypt(ContextWrapper context, String value) throws Exception {
        DataEncryptorUtils.init(context);
        UtilWX utilWX = new UtilWX(context);
        return utilWX.Get(value);

    }

    private static DataContext getDataContext(ContextWrapper context) {
        DataEncryptorUtils.init(context);
        DataContext utx = new DataContext();
        // getBytes uses the platform default charset, and getAppKey must return non-null here.
        utx.extData = DataEncryptorUtils.getAppKey(context).getBytes();
        return utx;
    }

}
