package com.taobao.etao.launcher.config.impl;

import com.taobao.android.job.core.task.TaskProvider;

/**
 * The start tasks of the main process.
 */
public class LauncherProvider implements TaskProvider<String, Void> {
}
