/* Stand-in for the live SDK's log adapter interface (outside SDK, logging): TLiveAdapter falls back to its own when none is set. */
package com.taobao.taolive.sdk.adapter.log;

public interface ITLogAdapter {

    void logd(String tag, Object object);

    void logi(String tag, Object object);

    void logv(String tag, Object object);

    void logw(String tag, Object object);

    void loge(String tag, Object object);
}
