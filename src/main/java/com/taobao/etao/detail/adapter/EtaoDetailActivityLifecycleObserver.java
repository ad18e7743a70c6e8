package com.taobao.etao.detail.adapter;

import com.taobao.android.detail.protocol.adapter.optional.ActivityLifecycleObserver;

/**
 * The lifecycle observer this app hands the detail page through EtaoDetailActivityAdapter; the page's
 * lifecycle needs no extra work from the app.
 */
public class EtaoDetailActivityLifecycleObserver implements ActivityLifecycleObserver {
}
