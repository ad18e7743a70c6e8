/*
 * Feeds each intercepted event into one shared stream and into a sticky stream for its name, which
 * holds up to 20 events. It also reports whether any subscriber asked to swallow that event name.
 * subscribe returns the shared stream filtered by name, or the name's sticky stream when sticky is
 * asked for and events of that name have already arrived. destroy completes every stream.
 */
package com.taobao.message.container.common.event;

import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultEventIntercept extends EventProcessor {

    private static final int MAX_EVENT_SIZE = 20;
    private Pipe<BubbleEvent> mPipe;
    private Map<String, StickyPipe<BubbleEvent>> mStickyPipes;
    private List<String> mInterceptKeys;

    public DefaultEventIntercept() {
        mPipe = new Pipe<>();
        mStickyPipes = new HashMap<>();
        mInterceptKeys = new ArrayList<>();
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        StickyPipe<BubbleEvent> stickyPipe = mStickyPipes.get(event.name);
        if (stickyPipe == null) {
            stickyPipe = new StickyPipe<>(MAX_EVENT_SIZE);
            mStickyPipes.put(event.name, stickyPipe);
        }
        mPipe.onNext(event);//non sticky push
        stickyPipe.onNext(event); //sticky push
        // True when some subscribe call passed intercept for this name; the list can hold
        // duplicates, which do not change the result.
        return mInterceptKeys.contains(event.name);
    }

    public static String defaultKey(String eventName, String containerId) {
        return eventName+"#"+containerId;
    }


    public Observable<BubbleEvent> subscribe(final String eventName, boolean intercept, boolean sticky) {
        if (intercept) mInterceptKeys.add(eventName);
        Observable<BubbleEvent> observable = mPipe.getObservable().filter(event -> TextUtils.equals(eventName, event.name));
        if (sticky) {
            StickyPipe<BubbleEvent> stickyPipe = mStickyPipes.get(eventName);
            // The sticky stream for a name exists only after intercept has seen that name, so an
            // earlier subscriber gets the filtered shared stream instead.
            if (stickyPipe != null) observable = stickyPipe.getObservable();
        }
        return observable;
    }

    public void destroy() {
        mPipe.onComplete();
        for (StickyPipe<BubbleEvent> pipe : mStickyPipes.values()) {
            if (pipe != null) pipe.onComplete();
        }
    }
}
