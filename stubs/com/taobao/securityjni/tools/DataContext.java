/* Stand-in for the security guard's data context (outside SDK): says which stored app key (index)
 * or which extra data (bytes, the key for encrypting) a security call works with. */
package com.taobao.securityjni.tools;

public class DataContext {

    public int index;
    public byte[] extData;

    public DataContext() {
    }

    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }
}
