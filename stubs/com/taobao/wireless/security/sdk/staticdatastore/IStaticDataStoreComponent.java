/* Stand-in for the security guard's static data store (outside SDK): the app keys the app ships with, by index. */
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);
}
