package com.taobao.prometheus;

import android.app.Application;

/**
 * One step of the SDK set-up that SdkInit runs at start.
 */
public interface InitAction {

    void init(Application application);
}
