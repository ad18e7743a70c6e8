package com.ut.mini;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum UTPageStatus{
	UT_H5_IN_WebView;
	public static transient volatile IpChange $ipChange;

	/** Instant-reload super dispatch; no super methods are mapped, so every lookup fails. */
	public static Object ipc$super(UTPageStatus status, String methodName, Object... args) {
		try {
			// A null methodName fails here with NullPointerException, which the catch rethrows
			// unchanged.
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/UTPageStatus"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The generic cast is erased, so the throwable propagates as is; the return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
