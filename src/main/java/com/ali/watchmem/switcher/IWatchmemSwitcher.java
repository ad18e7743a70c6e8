package com.ali.watchmem.switcher;

/**
 * A watcher that can be switched on and off.
 */
public interface IWatchmemSwitcher {
    void open();

    void close();
}
