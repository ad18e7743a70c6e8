package com.cyrarex.mobile.security;

import android.taobao.windvane.WVIAdapter;

/**
 * The app's adapter for the web container, set at start by HybridInitAction.
 */
public class EtaoWVIAdapter implements WVIAdapter {
}
