package com.taobao.android.sku.ext;

import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.taobao.android.sku.handler.AliXSkuHandlerFeedback;

/**
 * Makes the handler of the AliX sku panel's "open a url and close" action: the host's creator where it
 * set one, none otherwise.
 */
public class SkuOpenUrlAndDismissFactory {
    private static final SkuOpenUrlAndDismissFactory INSTANCE = new SkuOpenUrlAndDismissFactory();
    private Creator mCreator;

    public static SkuOpenUrlAndDismissFactory getInstance() {
        return INSTANCE;
    }

    public void setCreator(Creator creator) {
        mCreator = creator;
    }

    public UltronBaseSubscriber create(AliXSkuHandlerFeedback feedback) {
        return mCreator == null ? null : mCreator.create(feedback);
    }

    public interface Creator {
        UltronBaseSubscriber create(AliXSkuHandlerFeedback feedback);
    }
}
