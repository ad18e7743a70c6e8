/* Stand-in for the mini-app runtime's log service interface (outside SDK): where the runtime writes its log lines;
   WMLServiceManager hands out the registered one. */
package com.taobao.windmill.service;

public interface IWMLLogService {

    void logd(String tag, String message);

    void logi(String tag, String message);

    void logw(String tag, String message);

    void loge(String tag, String message);
}
