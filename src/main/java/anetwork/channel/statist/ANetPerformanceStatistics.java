/*
 * Adds up response sizes, times and request counts for each connection type in static counters
 * guarded by one lock. It sends them once either type reaches 20 requests. commitStatData sends a
 * summary event and then a TCP-connection event, and it resets every counter in all cases, even
 * when sending fails.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.ConnTypeEnum;

import java.util.HashMap;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;

/**
 * spdy 网络环境性能数据
 *
 */
public class ANetPerformanceStatistics {
	
	private static final String TAG = "ANet.ANetPerformanceStatistics";

	private static long mTotalSize = 0;// 请求数据总大小
	private static long mSpdyDataTotalSize = 0;
	private static long mHttpDataTotalSize = 0;

	private static long mSpdyTime = 0;// 获取spdy网络请求数据所用总时间
	private static long mHttpTime = 0;

	/**
	 * Each recorded request adds one to the matching counter, so these hold request counts.
	 */
	private static int mHttpRequestTime = 0;
	private static int mSpdyRequestTime = 0;
	/**
	 * Counts the SPDY requests that were recorded with hasTcpConn true.
	 */
	private static int mSpdyTcpConnectTime = 0;

	private static Object lock = new Object();

	/**
	 * record one request’s performance data.
	 * @param connType
	 * @param reqTime : request used time
	 * @param respDataSize : the response data size.
	 * @param hasTcpConn : whether has tcp connection.
	 */
	public static void recordOneRequestData(ConnTypeEnum connType, long reqTime, long respDataSize, boolean hasTcpConn) {
		synchronized (lock) {

			mTotalSize += respDataSize;

			// Every type other than HTTP, including null, goes to the SPDY counters.
			if (ConnTypeEnum.HTTP.equals(connType)) {
				mHttpTime += reqTime;
				mHttpRequestTime++;
				mHttpDataTotalSize += respDataSize;
			} else {
				mSpdyTime += reqTime;
				mSpdyRequestTime++;
				mSpdyDataTotalSize += respDataSize;

				if (hasTcpConn) {
					mSpdyTcpConnectTime++;
				}
			}
			if (TBSdkLog.isPrintLog()) {
				TBSdkLog.d(TAG, respDataSize + ",httpSize=" + mHttpDataTotalSize + ",spdySize=" + mSpdyDataTotalSize);
			}

			// commit every 20 requests
			if (mHttpRequestTime >= 20 || mSpdyRequestTime >= 20) {
				// For example, when the 20th HTTP request is recorded alongside 5 SPDY requests,
				// both sets are sent and all counters reset. The lock is still held here, and
				// clearStatData re-enters the same lock, which synchronized allows.
				commitStatData();
			}

		}
	}

	/**
	 * commit stat data and clear all the stat data.
	 */
	public static void commitStatData() {
		// The three fixed parameters are the total size, the combined HTTP and SPDY time, and the
		// SPDY size.
		String par1 = String.valueOf(mTotalSize);
		String par2 = String.valueOf(mHttpTime + mSpdyTime);
		String par3 = String.valueOf(mSpdyDataTotalSize);

		HashMap<String, String> statsData = new HashMap<String, String>();
		statsData.put("SpdyTime", String.valueOf(mSpdyTime));
		statsData.put("HttpDataTotalSize", String.valueOf(mHttpDataTotalSize));
		statsData.put("HttpTime", String.valueOf(mHttpTime));
		statsData.put("SpdyRequestTime", String.valueOf(mSpdyRequestTime));
		statsData.put("HttpRequestTime", String.valueOf(mHttpRequestTime));
		try {
			if (TBSdkLog.isPrintLog()) {
				TBSdkLog.d(TAG,UTAdapterUtil.getCommitInfo(
						64351, par1,
                        par2, par3, statsData));
			}
			UTAdapterUtil.commit(
					64351, par1,
					par2, par3, statsData);
			// The TCP event is sent only when the summary commit did not throw.
			commitTcpStat();

		} catch (Throwable e) {
			if (TBSdkLog.isPrintLog()) {
				TBSdkLog.e(TAG, "commit msg error: "
						+ UTAdapterUtil.getCommitInfo(64351, par1, par2, par3, statsData), e);
			}
		} finally {
			// The finally block resets the counters whether the commits succeeded or threw.
			clearStatData();
		}
	}

	private static void commitTcpStat(){
		String par1 = String.valueOf(mSpdyRequestTime);
		String par2 = String.valueOf(mSpdyTcpConnectTime);
		String par3 = "1";
		UTAdapterUtil.commit(64350, par1, par2, par3);
	}

	private static void clearStatData() {
		synchronized (lock) {
			mTotalSize = 0;
			mHttpDataTotalSize = 0;
			mHttpRequestTime = 0;
			mHttpTime = 0;
			mSpdyDataTotalSize = 0;
			mSpdyRequestTime = 0;
			mSpdyTime = 0;
			mSpdyTcpConnectTime = 0;
		}
	}

	/**
	 * The private constructor prevents instances, so callers use only the static members.
	 */
	private ANetPerformanceStatistics() {

	}

}
