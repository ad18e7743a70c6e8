/* Stand-in for the update SDK's hot-patch callback (outside SDK): asked before a patch is applied whether patching is allowed. */
package com.taobao.update.instantpatch;

public interface IPatchCallBack {
    boolean getPatchEnable();
}
