/*
 * Extends the shared LiveNavRouterEvent navigation so the swipe owner is told of the click before
 * the inherited executeEvent handles the event JSON. ipc$super lets a patch installed in $ipChange
 * still reach that inherited method.
 */
package com.taobao.taolive.room.ui.shop.router;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.event.LiveNavRouterEvent;
import com.taobao.taolive.room.ui.shop.ISwipeEvent;

public class LiveSwipeNavRouter extends LiveNavRouterEvent {
    public static transient volatile IpChange $ipChange;
    private ISwipeEvent iSwipeEvent;

    public LiveSwipeNavRouter(ISwipeEvent iSwipeEvent) {
        this.iSwipeEvent = iSwipeEvent;
    }

    @Override
    public void executeEvent(String eventJson) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The owner is notified first, so it has already reacted even if the inherited
            // handling throws.
            this.iSwipeEvent.onDxCellClick();
            super.executeEvent(eventJson);
            return;
        }
        ipChange.ipc$dispatch("executeEvent.(Ljava/lang/String;)V", new Object[]{this, eventJson});
    }

    // Routes patched code back to the superclass implementation, selected by method signature hash.
    public static Object ipc$super(LiveSwipeNavRouter liveSwipeNavRouter, String methodName, Object... args) {
        try {
            // Only one method name is recognised here; any other name raises
            // InstantReloadException, which the catch rethrows unchanged.
            if (methodName.hashCode() == 660688118) {
                liveSwipeNavRouter.super$executeEvent((String) args[0]);
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/shop/router/LiveSwipeNavRouter"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it, by casting to the generic type;
     * the declared RuntimeException is never actually returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    private void super$executeEvent(String eventJson) {
        super.executeEvent(eventJson);
    }
}
