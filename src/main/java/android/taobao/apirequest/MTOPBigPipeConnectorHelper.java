/*
 * Builds a combined-request URL: the prepared request gets t from the caller's time and the global
 * appKey, then the convertor, and the URL is made with machineCheck off.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConfig;

/**
 * 合并（大管道）请求的地址：系统参数带上签名各个接口时所用的时间 t 与 appKey，整体不签名。
 */
public class MTOPBigPipeConnectorHelper extends MTOPConnectorHelper {

	private String mTtid;

	public MTOPBigPipeConnectorHelper(Class<?> outputDOClass, String baseUrl) {
		super(outputDOClass, baseUrl);
	}

	@Override
	public void setCustomTtid(String ttid) {
		super.setCustomTtid(ttid);
		// Kept here because getApiUrlBigPipe passes it on to generalRequestUrl.
		mTtid = ttid;
	}

	public String getApiUrlBigPipe(long time) {
		MTaoApiRequest request = preProcess();
		request.addParams("t", String.valueOf(time));
		request.addParams("appKey", SDKConfig.getInstance().getGlobalAppkey());
		request.setConvertor(mConvertor);
		return request.generalRequestUrl(false, baseUrl, mSign, mTtid);
	}
}
