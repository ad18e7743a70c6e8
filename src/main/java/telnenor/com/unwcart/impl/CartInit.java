/*
 * Keeps the config object it is built with; calling init performs no action.
 */
package telnenor.com.unwcart.impl;

import telnenor.com.unwbase.interfaces.IInitAction;

public class CartInit implements IInitAction {
    private final Object mConfig;

    public CartInit(Object config) {
        mConfig = config;
    }

    @Override
    public void init() {
    }
}
