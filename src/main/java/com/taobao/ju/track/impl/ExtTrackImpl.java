package com.taobao.ju.track.impl;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.ju.track.csv.CsvFileUtil;
import com.taobao.ju.track.impl.interfaces.IExtTrack;

/**
 *<p>ExtTrack 的默认实现类</p>
 */
public class ExtTrackImpl extends TrackImpl implements IExtTrack {
	public static transient volatile IpChange $ipChange;
	private static final String DEFAULT_FILE_NAME = "ut_ext.csv";

    /**
     * 构造方法
     * @param context
     */
	public ExtTrackImpl(Context context) {
		super(context, DEFAULT_FILE_NAME);
	}

	/**
	 * 构造方法
	 * @param context
	 * @param csvFileName 指定csv文件名
	 */
	public ExtTrackImpl(Context context, String csvFileName) {
		// A name that CsvFileUtil.isCSV rejects is silently replaced by ut_ext.csv rather than
		// raising an error.
		super(context, CsvFileUtil.isCSV(csvFileName) ? csvFileName
				: DEFAULT_FILE_NAME);
	}

	// Super-call dispatcher for the hot-patch runtime; this class forwards no super methods.
	public static Object ipc$super(ExtTrackImpl impl, String methodName, Object... args) {
		try {
			methodName.hashCode();
			// Every method name reaches this throw.
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/ju/track/impl/ExtTrackImpl"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so checked throwables escape undeclared; the
		// RuntimeException return type only lets callers write throw rethrow$(...).
		throw (T) thrown;
	}

}
