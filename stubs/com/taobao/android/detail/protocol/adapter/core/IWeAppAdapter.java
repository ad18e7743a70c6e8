/* Stand-in for the detail SDK's mini-page engine adapter (outside SDK): the host gives the engine for an activity, or null. */
package com.taobao.android.detail.protocol.adapter.core;

import android.app.Activity;

public interface IWeAppAdapter {
    Object getWeAppEngine(Activity activity);
}
