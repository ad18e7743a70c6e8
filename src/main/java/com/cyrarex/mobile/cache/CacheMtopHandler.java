/*
 * Ties a request handler to caching. onPreExecute returns whatever readCache returns. On success,
 * the result is first delivered through onSuccessInUIForCache and then passed to writeCache.
 */
package com.cyrarex.mobile.cache;

import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;

/**
 * 
 * 描述：监听mtop操作回调的抽象类 
 */
public abstract class CacheMtopHandler extends EtaoMtopStandardHandler {
	public abstract boolean readCache();//用户自定义的缓存获取


	public abstract void writeCache(EtaoMtopResult ret);//用户自定义写入缓存

	public abstract void onSuccessInUIForCache(EtaoMtopResult ret); //缓存获取到时候的处理

	
	/**
	 * Final, so subclasses cannot skip the write or change its order after delivery.
	 */
	@Override
	public final void onSuccessInUI(EtaoMtopResult ret) {
		//1.通知缓存获取数据
		onSuccessInUIForCache(ret);
		//2.写入缓存
		writeCache(ret);
	}
	
	@Override
	public boolean onPreExecute() {
		return readCache();
	}

}
