/*
 * Turns an action's name, source and data parameters into a bubble event and dispatches it on the
 * chat layer. The layer is found by name through the dynamic container of the calling context. The
 * lookup is asynchronous, so dispatch can happen after handleEvent has returned. Lookup errors are
 * swallowed by an empty consumer.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class EventNode{
    public static transient volatile IpChange $ipChange;

    @WANGWANG
    @WANGX
    public ActionResult handleEvent(Context context, Map<String, String> params) {
        final ActionResult result = new ActionResult();
        final String name = ValueUtil.getString(params, "name");
        final String source = ValueUtil.getString(params, "source");
        final String data = ValueUtil.getString(params, "data");
        // A context that does not implement INeedDynamicContainer skips the dispatch entirely, but
        // the method still reports success.
        if (context instanceof INeedDynamicContainer) {
            INeedDynamicContainer needDynamicContainer = (INeedDynamicContainer)context;
            needDynamicContainer.getDynamicContainer().getLayerManager().findLayerByName("layer.message.chat.chat").subscribe(new Consumer<IComponentized>() {
                @Override
                public void accept(IComponentized componentized) throws Exception {
                    BubbleEvent bubbleEvent = new BubbleEvent<String>(name);
                    bubbleEvent.source = source;
                    // The data parameter is carried as the event object, untouched, as a raw
                    // string.
                    bubbleEvent.object = data;
                    componentized.dispatch(bubbleEvent);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
        }
        // Success is set regardless of whether a layer was found or an event was dispatched.
        result.setSuccess(true);
        return result;
    }

}
