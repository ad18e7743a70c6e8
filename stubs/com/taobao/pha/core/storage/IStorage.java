/* Stand-in for the PHA container's storage interface (outside the first commit): the key-value store that one
 * page origin's storage API reads and writes. */
package com.taobao.pha.core.storage;

public interface IStorage {

    String getItem(String key);

    boolean setItem(String key, String value);

    boolean removeItem(String key);

    boolean clear();
}
