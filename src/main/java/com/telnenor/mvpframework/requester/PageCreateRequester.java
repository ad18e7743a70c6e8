package com.telnenor.mvpframework.requester;

import com.telnenor.mvpframework.data.UltronDataManager;

/**
 * The request for the first screen of a page.
 */
public abstract class PageCreateRequester extends UltronPageRequester {

    public PageCreateRequester(UltronDataManager dataManager) {
        super(dataManager);
    }
}
