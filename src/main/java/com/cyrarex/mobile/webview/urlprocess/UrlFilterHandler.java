/*
 * The base of a chain of handlers. Each subclass handles a URL itself or forwards it to the
 * handler set through setNextFilterHandler.
 */
package com.cyrarex.mobile.webview.urlprocess;

import com.cyrarex.mobile.common.panel.JumpRefer;

public abstract class UrlFilterHandler {
	
	private UrlFilterHandler nextFilterHandler;
	
	/**
	 * 处理过滤完成过来的请求。
	 * @param condition 过滤条件
	 */
	
	public abstract boolean handlerFilterRequest(String condition, JumpRefer jumpRefer);

	public UrlFilterHandler getNextFilterHandler() {
		return nextFilterHandler;
	}

	public void setNextFilterHandler(UrlFilterHandler nextFilterHandler) {
		this.nextFilterHandler = nextFilterHandler;
	}
}
