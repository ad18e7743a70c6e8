package com.taobao.message.kit.provider;

import android.app.Activity;

/**
 * The activity in front.
 */
public interface ICurrentActivityProvider {

    Activity getCurrentActivity();
}
