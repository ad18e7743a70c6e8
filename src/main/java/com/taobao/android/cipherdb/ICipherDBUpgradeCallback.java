package com.taobao.android.cipherdb;

/**
 * 数据库版本升级时的回调, 在 open 过程中调用.
 */
public interface ICipherDBUpgradeCallback {
    void onUpgrade(CipherDB cipherDB, int oldVersion, int newVersion);
}
