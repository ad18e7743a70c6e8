/*
 * Holds the event identifiers and exception type codes that the statistics classes pass to
 * UTAdapterUtil.commit, plus two tag strings.
 */
package anetwork.channel.statist;

public class NetworkMonitorUtil {
	
	/**
	 * ANetRequestStatisticsImpl commits its per-request record under
	 * EVENT_ID_NETWORK_PERFORMANCE_INDEX, and timeouts, exceptions and degrades under
	 * EVENT_ID_NETWORK_EXCEPTION_PRIVATE.
	 */
	public static final int EVENT_ID_NETWORK_PERFORMANCE_INDEX = 64301;
	public static final int EVENT_ID_NETWORK__LINK_MULTIPLEXING = 64350;
	public static final int EVENT_ID_NETWORK_PERFORMANCE_STATISTICS = 64351;
	public static final int EVENT_ID_NETWORK_EXCEPTION_COMMON = 64390;
	public static final int EVENT_ID_NETWORK_EXCEPTION_PRIVATE = 64391;
	
	/**
	 * Exception types are consecutive offsets from this base, so TYPE_CONN_EXCEPTION is 201 and
	 * TYPE_REMOVE_HEAD_EXCEPTION is 216. Changing the base shifts every code, and the timeout and
	 * exception reporters send these codes as decimal strings.
	 */
	public static final int TYPE_OFFSET = 200; 
	public static final int TYPE_CONN_EXCEPTION = TYPE_OFFSET + 1;
	public static final int TYPE_HTTPDNS_EXCEPTION = TYPE_OFFSET + 2;
	public static final int TYPE_SOCKET_TIMEOUT_EXCEPTION = TYPE_OFFSET + 3;
	public static final int TYPE_CONNECT_TIMEOUT_EXCEPTION = TYPE_OFFSET + 4;
	public static final int TYPE_HTTPS_EXCEPTION = TYPE_OFFSET + 5;
	public static final int TYPE_SPDU_DNS_EXCEPTION = TYPE_OFFSET + 6;
	public static final int TYPE_SPDY_DOWNUPGRADE_EXCEPTION = TYPE_OFFSET + 7;
	public static final int TYPE_SPDY_INTERNAL_EXCEPTION = TYPE_OFFSET + 8;
	public static final int TYPE_SPDY_SESSION_PERSISTENT = TYPE_OFFSET + 9;
	public static final int TYPE_SPDY_SESSION_RESET_STREAM = TYPE_OFFSET + 10;
	public static final int TYPE_UNCAUGHT_EXCEPTION = TYPE_OFFSET + 11;
	public static final int TYPE_REMOTE_CALL_EXCEPTION = TYPE_OFFSET + 12;
	public static final int TYPE_REMOTE_SERVICE_EXCEPTION = TYPE_OFFSET + 13;
	public static final int TYPE_SPDYSSL_TIMEOUT_DEGRADE_TO_SPDY = TYPE_OFFSET + 14;
	public static final int TYPE_SPDY_TIMEOUT_DEGRADE_TO_HTTP = TYPE_OFFSET + 15;
	public static final int TYPE_REMOVE_HEAD_EXCEPTION = TYPE_OFFSET + 16;
	
	public static final String NETWORK_PERF_UT_TAG = "mtopsdk.network.perf";
	public static final String NETWORK_EXCEP_UT_TAG = "mtopsdk.network.excep";

}
