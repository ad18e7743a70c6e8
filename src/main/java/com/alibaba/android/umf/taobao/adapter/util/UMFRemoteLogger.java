/*
 * Reports an error to the Umbrella link-log service under the "ultron_container" business name
 * with feature type "exception". It sends it both as an error log and as a committed failure.
 */
package com.alibaba.android.umf.taobao.adapter.util;

import androidx.annotation.NonNull;

import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.android.umbrella.link.UMLinkLogInterface;

public class UMFRemoteLogger {

	/**
	 * Fetched once when the class initialises and reused by every call.
	 */
	private static final UMLinkLogInterface umbrella = UmbrellaServiceFetcher.getUmbrella();
	private static final String FEATURE_TYPE_EXCEPTION = "exception";
    private static final String BIZ_NAME = "ultron_container";

	public static void logError(@NonNull String token, @NonNull String url, @NonNull String logKey, @NonNull String logMessage) {
		try {
            umbrella.logError(BIZ_NAME, token, FEATURE_TYPE_EXCEPTION, null, logKey, logMessage, null, null);
            umbrella.commitFailure(FEATURE_TYPE_EXCEPTION, url, "1.0", BIZ_NAME, token, null, logKey, logMessage);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
