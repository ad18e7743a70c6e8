/*
 * Push-mode variant of AbsAntUpdate: its constructor passes the context, store and notifier
 * unchanged to the base class, and it supplies its own updateAntData override.
 */
package com.tmall.wireless.ant.internal.fetcher.push;

import android.content.Context;

import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.notifier.AntNotifier;

public class PushAntUpdate extends AbsAntUpdate {
    public PushAntUpdate(Context context, AbsAntStore store, AntNotifier notifier) {
        super(context, store, notifier);
    }

    @Override
    public void updateAntData(String fetchMode) {
    }
}
