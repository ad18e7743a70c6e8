/*
 * Lists the two actions a linkage can trigger, plus a dispatch hook that matches no method name,
 * so each call to it throws.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 关联中对应的动作
 */
public enum LinkageAction {

	REFRESH, REQUEST;

	public static transient volatile IpChange $ipChange;

	// 热更新运行时的父类方法分发入口，未匹配到方法时抛出异常
	public static Object ipc$super(LinkageAction action, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/engine/LinkageAction"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	// 以非受检方式重新抛出异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original Throwable, checked or not, passes on
		// unchanged; the return type only lets callers write throw.
		throw (T) thrown;
	}

}
