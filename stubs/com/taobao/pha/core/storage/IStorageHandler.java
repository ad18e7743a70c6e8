/* Stand-in for the PHA container's storage handler interface (outside the first commit): gives the storage of a
 * page url's origin. */
package com.taobao.pha.core.storage;

public interface IStorageHandler {

    IStorage storageInstance(String url);
}
