package com.taobao.etao.launcher.config.impl;

import com.taobao.android.job.core.task.TaskProvider;

/**
 * The start tasks of the channel (push) process.
 */
public class ChannelLauncherProvider implements TaskProvider<String, Void> {
}
