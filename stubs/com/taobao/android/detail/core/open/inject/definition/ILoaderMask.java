/* Stand-in for the detail SDK's loading mask (outside SDK): shown over the page while a request runs. */
package com.taobao.android.detail.core.open.inject.definition;

public interface ILoaderMask {
    void show();

    void dismiss();
}
