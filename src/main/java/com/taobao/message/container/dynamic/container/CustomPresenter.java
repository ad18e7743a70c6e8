package com.taobao.message.container.dynamic.container;

import android.os.Bundle;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

import io.reactivex.Observable;

/**
 * Hooks of a page into DynamicContainer's launch: values to merge before the config is looked up,
 * and calls around rendering and the page lifecycle.
 */
public interface CustomPresenter {

    void start(OpenContext openContext);

    /** Values merged into the page params before the config is parsed. */
    Observable<Bundle> beforeParse();

    void afterParse();

    void beforeRender(PageConfigProtocol pageConfigProtocol);

    void afterRender();

    void onRootComponentLoaded(String preBehaviorName, IComponentized component);

    void onResume();

    void onPause();

    void onDestroy();

    /** The values the container waits for before it looks up the page: those of beforeParse. */
    default Observable<Bundle> verify() {
        return beforeParse();
    }

    /** Called once the values are merged, before the page config is looked up. */
    default void lookupPage() {
        afterParse();
    }
}
