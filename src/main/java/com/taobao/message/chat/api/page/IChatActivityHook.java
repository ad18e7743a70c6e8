package com.taobao.message.chat.api.page;

import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;

/**
 * Lets a host app join the chat page: its lifecycle, the components before and after the intent is
 * parsed, and the render of the page config.
 */
public interface IChatActivityHook {

    void onCreate();

    void preloadComponentsBeforeParse(IComponentFactory factory);

    void injectComponentsAfterParse(IComponentFactory factory);

    void beforeRender(DynamicContainer container, PageConfigInfo pageConfigInfo);

    void afterRender();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
