package com.cyrarex.mobile.common.event;

import com.cyrarex.mobile.common.otto.BusProvider;

import in.srain.cube.app.lifecycle.LifeCycleComponent;

/**
 * An Otto subscriber (subclasses declare @Subscribe methods) that follows the lifecycle of the
 * screen it is bound to: registered on the bus while the screen is visible, unregistered when it
 * is totally hidden or destroyed.
 */
public class SimpleEventHandler implements LifeCycleComponent {

    private boolean registered = false;

    /** Registers on the bus unless already registered; returns this for chaining. */
    public synchronized SimpleEventHandler tryToRegisterIfNot() {
        if (!registered) {
            BusProvider.getInstance().register(this);
            registered = true;
        }
        return this;
    }

    public synchronized SimpleEventHandler tryToUnregister() {
        if (registered) {
            BusProvider.getInstance().unregister(this);
            registered = false;
        }
        return this;
    }

    @Override
    public void onBecomesPartiallyInvisible() {
    }

    @Override
    public void onBecomesVisible() {
        tryToRegisterIfNot();
    }

    @Override
    public void onBecomesTotallyInvisible() {
        tryToUnregister();
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
        tryToRegisterIfNot();
    }

    @Override
    public void onDestroy() {
        tryToUnregister();
    }
}
