package com.taobao.monitor.procedure;

import java.util.Map;

/**
 * A page whose loading the performance monitor follows: its lifecycle, when it began, how it rendered and the
 * data that the page adds.
 */
public interface IPage {

    PageLifecycleCallback getPageLifecycleCallback();

    PageBeginStandard getPageBeginStandard();

    PageRenderStandard getPageRenderStandard();

    PageDataSetter getPageDataSetter();

    interface PageLifecycleCallback {
        void onPageCreate(String url, String bizId, Map<String, Object> properties);

        void onPageAppear();

        void onPageDisappear();

        void onPageDestroy();
    }

    interface PageBeginStandard {
        void onPageClickTime(long time);

        void onPageNavStartTime(long time);
    }

    interface PageRenderStandard {
        void onPageRenderStart(long time);

        void onPageLoadError(int errorCode);

        void onPageVisible(long time);

        void onPageInteractive(long time);

        void onPageRenderPercent(float percent, long time);
    }

    interface PageDataSetter {
        void onEvent(String eventId, Object params);

        void addProperty(String k, Object v);

        void onStage(String name, long time);
    }
}
