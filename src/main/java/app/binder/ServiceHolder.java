package app.binder;

import app.RemoteService;

/**
 * The bound remote service, once connected; waiters block on lock until the connection notifies.
 */
public class ServiceHolder {

    public final Object lock = new Object();
    public volatile RemoteService service;
}
