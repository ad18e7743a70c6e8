/*
 * Asks ConfigCenterModule to fetch configuration from the server and reports success without
 * checking the outcome.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;

public class ConfigCenterInitAction implements BaseInitAction{
	@Override
	public boolean init() {
		// 初始化配置中心：从服务端拉取配置
		ConfigCenterModule.getInstance().getConfigFromServer();
		
		return true;
	}

}
