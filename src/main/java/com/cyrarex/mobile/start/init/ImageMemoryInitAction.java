/*
 * Sets up the image provider and then the cache center.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.cache.CacheCenterModule;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.tao.TaoApplication;

public class ImageMemoryInitAction implements BaseInitAction {

	@Override
	public boolean init() {
		// Separate try blocks let CacheCenterModule.init run even when the image provider fails;
		// Errors are not caught here.
		try {
			EtaoImageLoader.initImageProvider(TaoApplication.context);
		} catch (Exception e) {
			EtaoLog.e("EtaoImageLoader.initImageProvider", e.toString());
		}
		try {
			CacheCenterModule.init();
		} catch (Exception e) {
			EtaoLog.e("CacheCenterModule.init", e.toString());
		}
		return true;
	}

}
