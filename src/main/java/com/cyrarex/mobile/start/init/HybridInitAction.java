/*
 * Sets up the hybrid web layer through HybridPlugin: the env mode is set before HybridPlugin.init,
 * and the adapter is set after the try block whether or not init failed.
 */
package com.cyrarex.mobile.start.init;

import android.taobao.windvane.HybridPlugin;
import android.taobao.windvane.security.TaoX509TrustManager;
import android.taobao.windvane.security.X509TrustManagerStrategy;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.WindvaneConfigUtil;
import com.cyrarex.mobile.security.EtaoWVIAdapter;
import com.taobao.tao.TaoApplication;

public class HybridInitAction implements BaseInitAction {

	@Override
	public boolean init() {
		HybridPlugin.setEnvMode(TaoApplication.mtopEnvMode.getEnvMode());
		try {
			// Init and the certificate trust manager share one try, so if init throws, the trust
			// manager is not installed and the error is only logged.
			HybridPlugin.init(TaoApplication.context, "etao",
					10, WindvaneConfigUtil.getParams());
			// 启动X509证书校验
			X509TrustManagerStrategy.setX509TrustManager(new TaoX509TrustManager(
					TaoApplication.context, "verisign.cer"));
		} catch (Exception e) {
			EtaoLog.e("windvane init", "初始化windvane失败", e);
		}
		
		HybridPlugin.wvAdapter = new EtaoWVIAdapter();
		return true;
	}

}
