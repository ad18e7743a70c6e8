package com.taobao.etao.launcher.config.impl;

import com.taobao.android.launcher.config.Generator;

/**
 * The start-graph generator of this app's processes.
 */
public class EtaoGenerator implements Generator<String> {
}
