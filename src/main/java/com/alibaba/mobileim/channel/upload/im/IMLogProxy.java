/*
 * Adapts the upload library's IANLog interface onto WxLog: every level logs under the single
 * IMUploadReuqest.TAG, and the caller's tag is folded into the text as "tag:msg".
 */
package com.alibaba.mobileim.channel.upload.im;

import com.alibaba.anynetwork.log.IANLog;
import com.alibaba.mobileim.channel.util.WxLog;

public class IMLogProxy implements IANLog{
	@Override
	public void v(String tag, String msg) {
		WxLog.v(IMUploadReuqest.TAG, tag + ":" + msg);
	}

	@Override
	public void d(String tag, String msg) {
		WxLog.d(IMUploadReuqest.TAG, tag + ":" + msg);
	}

	@Override
	public void i(String tag, String msg) {
		WxLog.i(IMUploadReuqest.TAG, tag + ":" + msg);
	}

	@Override
	public void w(String tag, String msg) {
		WxLog.w(IMUploadReuqest.TAG, tag + ":" + msg);
	}

	@Override
	public void e(String tag, String msg) {
		WxLog.e(IMUploadReuqest.TAG, tag + ":" + msg);
	}

	/**
	 * The format string is not expanded with any arguments; it is only prefixed with the tag and
	 * logged as plain text together with the throwable.
	 */
	@Override
	public void e(String tag, String format, Throwable tr) {
		WxLog.e(IMUploadReuqest.TAG, tag + ":" + format, tr);
	}

	@Override
	public void w(String tag, String format, Throwable tr) {
		WxLog.w(IMUploadReuqest.TAG, tag + ":" + format, tr);
	}
}
