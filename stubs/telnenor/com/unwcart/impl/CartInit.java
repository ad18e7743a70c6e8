/* Stand-in for the unw cart module's initialiser (outside SDK): registered as an init action; the cart
   screens are the app's own. */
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
