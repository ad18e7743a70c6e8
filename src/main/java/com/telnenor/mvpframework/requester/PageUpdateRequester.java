package com.telnenor.mvpframework.requester;

import com.telnenor.mvpframework.data.UltronDataManager;

/**
 * The request that reloads a page already shown, after its filters changed.
 */
public abstract class PageUpdateRequester extends UltronPageRequester {

    public PageUpdateRequester(UltronDataManager dataManager) {
        super(dataManager);
    }
}
