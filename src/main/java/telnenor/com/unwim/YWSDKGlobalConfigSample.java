/*
 * Global SDK settings that UNWIMImpl.init() binds when no config class is given; they turn off the
 * desktop badge and album editing.
 */
package telnenor.com.unwim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

public class YWSDKGlobalConfigSample extends YWSDKGlobalConfig {

	public YWSDKGlobalConfigSample(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 是否启用桌面角标
	 */
	@Override
	public boolean enableShortcutBadger() {
		
		return false;
	}
	
	
	/**
	 * 是否允许使用相册编辑优化
	 * 
	 * @return true 启用相册编辑优化 false 关闭相册优化
	 */
	@Override
	public boolean enableAlbumEdit() {
		
		return false;
	}
	
	
	
}
