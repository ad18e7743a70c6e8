/*
 * Callback that ConfigChangeInformer calls with each changed config registered under the
 * observer's name.
 */
package com.cyrarex.mobile.configcenter.observer;

import com.cyrarex.mobile.configcenter.data.ConfigDO;

public abstract interface ConfigChangeObserver {
	public abstract void configChange(ConfigDO configDO);
}
