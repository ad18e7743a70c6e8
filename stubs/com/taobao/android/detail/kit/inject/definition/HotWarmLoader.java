/* Stand-in for the detail kit's hot-sale loading mask (outside SDK): shown while a hot-sale request runs. */
package com.taobao.android.detail.kit.inject.definition;

public interface HotWarmLoader {
    void show();

    void dismiss();
}
