/*
 * A single-method contract: it returns true when the URL was handled.
 */
package com.cyrarex.mobile.webview.urlprocess;

import com.cyrarex.mobile.common.panel.JumpRefer;

public interface IUrlFilter {

	/**
	 * 处理过滤完成过来的请求。
	 * @param condition 过滤条件
	 */
	public boolean handlerFilterRequest(String condition, JumpRefer jumpRefer);
}
