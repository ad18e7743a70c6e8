package com.jalvivio.messenger.sdk;

import android.os.Bundle;

/**
 * A request sent to the messenger app: its extras and whether they are complete.
 */
public abstract class BaseReq {

    public abstract Bundle getBundle();

    public abstract boolean isValid();
}
