/*
 * Collects timing and size figures for one request from a series of network callbacks, and on
 * onFinish commits them as one performance record through UTAdapterUtil. onStarted seeds every
 * timestamp. The phase and session callbacks then overwrite single timestamps, and
 * onStaticsDataReceived adds lower-layer send and network figures. Timeouts, exceptions and
 * degrades are committed at once as separate exception events. ApiInfo splits the request URL into
 * address, port and, for MTOPSDK user agents, API name and version.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestConfig;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.StringUtil;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SuperviseData;

public class ANetRequestStatisticsImpl implements StatisticsMonitor {
		
	private final String TAG = "ANet.ANetRequestStatistics";
	
	/**
	 * Timestamps are wall-clock milliseconds, except values passed to onSessionStarted and
	 * onSessionConnected, which are stored as given; reported durations are differences between
	 * them.
	 */
	protected long mStartTime;
	protected long mConnectTime;
	protected long mDnsedTime;
	protected long mRountTime;
	protected long mFinishTime;
	protected long mSendBeginTime;
	protected long mSendEndTime;
	
	protected long mFirstDataTime;
	protected long mTotalSize;
	
	protected long mBodySize;
	protected int mCompressSize;
	protected int mUncompressSize;
	
	private RequestConfig mConfig;
	
	protected int sendWaitTime;
	protected int postBodyTime;
	
	protected int netTime;
	
	private ConnTypeEnum connType = ConnTypeEnum.HTTP;
	
	protected boolean isRequestSuccess = false;
	
	protected boolean isTcpConnected = false;
	
	/**
	 * A null config keeps connType at HTTP, but the reporting methods and ApiInfo read mConfig
	 * directly, so they need a non-null config.
	 */
	public ANetRequestStatisticsImpl(RequestConfig config){
		this.mConfig = config;
		if(config != null){
			connType = config.getConnType();
		}
	}
		
	/**
	 * Seeding all timestamps with the start makes any phase whose callback never fires report 0
	 * instead of a difference from 0; for example, without onDnsed the dnsTime is 0.
	 */
	public void onStarted() {	
		mStartTime = System.currentTimeMillis();
		mDnsedTime = mStartTime;
		mConnectTime = mStartTime;
		mRountTime = mStartTime;
		mFirstDataTime = mStartTime;
		mFinishTime = mStartTime;
	}

	public void onDnsed() {
		mDnsedTime = System.currentTimeMillis();
	}

	public void onConnected() {
		mConnectTime = System.currentTimeMillis();
		isTcpConnected = true;
	}

	public void onPosted() {
		mSendEndTime = System.currentTimeMillis();
	}

	public void onResponseCode(int code, Map<String, List<String>> headers) {
		mRountTime = System.currentTimeMillis();
	}

	public void onDataFirstReceiveed() {
		mFirstDataTime = System.currentTimeMillis();
	}

	public void onDataReceiveSize(int index, int size, int total, byte[] out) {
	}

	/**
	 * onFinish overwrites mFinishTime afterwards, so the committed record uses the finish time,
	 * not this one.
	 */
	public void onDataFinished(long len) {
		mFinishTime = System.currentTimeMillis();
		mTotalSize = len;
		long dataTime =  mFinishTime - mFirstDataTime;
		ANetPerformanceStatistics.recordOneRequestData(connType, dataTime, len, isTcpConnected);
	}

	public void onDisConnectioned() {
		isTcpConnected = false;
	}

	/**
	 * Only HTTP 200 counts as success; a null event or any other code, other 2xx included, is a
	 * failure. onStaticsDataReceived must come first for its figures to reach the record.
	 */
	public void onFinish(DefaultFinishEvent finishEvent) {
		mFinishTime = System.currentTimeMillis();
		if(finishEvent != null && 200 == finishEvent.getHttpCode()){
			isRequestSuccess = true;
		}else{
			isRequestSuccess = false;
		}
		commitReqStatData();
	}
	
	private void commitReqStatData(){	
		// A DNS time not after the start, as when onSessionStarted moved mStartTime later, reports
		// 0; the other durations are not clamped and can come out negative.
		String dnsedTime = String.valueOf((mDnsedTime > mStartTime) ? (mDnsedTime-mStartTime):0);
		String connTime = String.valueOf(mConnectTime-mStartTime);
		String finishTime = String.valueOf(mFinishTime-mStartTime);
		String host = mConfig.getHost();
		String time = finishTime; 
		String valueInt = isRequestSuccess ? "1":"0";
		Map<String, String> map = new HashMap<String, String>();
		// A Throwable thrown inside this block drops the record; it is logged only when SDK
		// logging is on, and onFinish returns normally.
		try {
			boolean isSpdyConn = ConnTypeEnum.SPDY.equals(connType);
			
			map.put("isRequestSuccess", valueInt);
			//链接建立之前的时间
			map.put("dnsTime", dnsedTime);
			map.put("isDNSTimeout", String.valueOf(0));
			map.put("oneWayTime", finishTime);
			
			//tcp连接时间
			map.put("tcpLinkDate", connTime);
			//等待时间
			map.put("waitTime", String.valueOf(sendWaitTime));
			//发送时间
			map.put("postBodyTime", String.valueOf(postBodyTime));
			//请求开始接受响应的时间
			long firstDataReceivedTime = 0L;
			// For SPDY, first-data latency counts from the send start derived in
			// onStaticsDataReceived if that is not before the connect time; otherwise from
			// connect. Connect 1000, send begin 1020 and first data 1100 give 80 for SPDY and 100
			// for HTTP.
			if(isSpdyConn && mSendBeginTime >= mConnectTime)
				firstDataReceivedTime = mFirstDataTime - mSendBeginTime;
			else
				firstDataReceivedTime = mFirstDataTime - mConnectTime;
			
			map.put("firstDataTime", String.valueOf(firstDataReceivedTime));
			map.put("serverRT", String.valueOf(isSpdyConn ? netTime : (mFirstDataTime-mConnectTime)));
			//返回的数据的大小
			map.put("totalSize", String.valueOf(mTotalSize));
			//接受数据的时间
			long receivedDataTime = mFinishTime-mFirstDataTime;
			
			// dataSpeed is integer bytes per millisecond, e.g. 50000 bytes over 200 ms gives 250;
			// a zero or negative receive time reports the raw total instead.
			map.put("recDataTime", String.valueOf(receivedDataTime));
			//下载速度
			map.put("dataSpeed", String.valueOf(receivedDataTime > 0 ? mTotalSize/receivedDataTime : mTotalSize));
			//是否spdy链接
			map.put("spdy", isSpdyConn ? "1" : "0");
			
			// Non-SPDY connections replace the configured SSL mode with 1 or 0, depending on
			// whether the old URL (empty if absent) is HTTPS.
			int isSSLValue = mConfig.getSslMode();
			if(!isSpdyConn) {
				String url = mConfig.getOldUrl() == null ? "" : mConfig.getOldUrl().toString();
				isSSLValue = StringUtil.isHttpsUrl(url) ?1:0;
			}
			
			map.put("isSSL", String.valueOf(isSSLValue));
			
			ApiInfo apiInfo = ApiInfo.getApiInfo(mConfig);
			map.put("ip_port", apiInfo.ip_port);
			map.put("api", apiInfo.apiName);
			map.put("version", apiInfo.apiVersion);

			UTAdapterUtil.commit(NetworkMonitorUtil.EVENT_ID_NETWORK_PERFORMANCE_INDEX,
					host, time, valueInt, map);
			
			if(TBSdkLog.isPrintLog())
			{
				String commitLog = UTAdapterUtil.getCommitInfo(NetworkMonitorUtil.EVENT_ID_NETWORK_PERFORMANCE_INDEX,
						host, time, valueInt, map);
				TBSdkLog.d(TAG, commitLog);
			}
		} catch (Throwable e) {
			if(TBSdkLog.isPrintLog()){
				String commitLog = UTAdapterUtil.getCommitInfo(NetworkMonitorUtil.EVENT_ID_NETWORK_PERFORMANCE_INDEX,
						host, time, valueInt, map);
				TBSdkLog.e(TAG, commitLog, e);
			}
		}
	}
	
	@Override
	public void onSocketTimeout(URL url) {
		// The host field is the URL text followed directly by the protocol name; a null URL leaves
		// only the protocol.
		String host = (url == null ? "" : url.toString()) + mConfig.getProtocolVersion().getProtocol(); 
		UTAdapterUtil.commit(NetworkMonitorUtil.EVENT_ID_NETWORK_EXCEPTION_PRIVATE, String.valueOf(NetworkMonitorUtil.TYPE_SOCKET_TIMEOUT_EXCEPTION), "SocketTimeout", host);
	}

	@Override
	public void onConnectTimeout(URL url) {
		String host = (url == null ? "" : url.toString()) + mConfig.getProtocolVersion().getProtocol(); 
		UTAdapterUtil.commit(NetworkMonitorUtil.EVENT_ID_NETWORK_EXCEPTION_PRIVATE, String.valueOf(NetworkMonitorUtil.TYPE_CONNECT_TIMEOUT_EXCEPTION), "ConnectTimeout", host);
	}

	@Override
	public void onException(String errMsg) {
		String host = (mConfig.getUrl() == null ? "" : mConfig.getUrl().toString()) + mConfig.getProtocolVersion().getProtocol(); 
		UTAdapterUtil.commit(NetworkMonitorUtil.EVENT_ID_NETWORK_EXCEPTION_PRIVATE, String.valueOf(NetworkMonitorUtil.TYPE_CONN_EXCEPTION), errMsg, host);
	}
	
	@Override
	public boolean onDegrade(int errCode) {
		// -10 and -11 get named messages with the code appended directly, as in "...TIMEOUT-10";
		// any other code becomes "FAILED : " plus the code.
		String errMsg = "FAILED : " + errCode;
		if(errCode == -10){
			errMsg = "LOCAL_TIMEOUT : NETWORK_20SECOND_TIMEOUT" + errCode;
		}else if(errCode == -11){
			errMsg = "SESSION_FAILED : SPDY_CONNECT_TIMEOUT" + errCode;
		}

		String host = "url:"+(mConfig.getUrl() == null ? "" : mConfig.getUrl().toString())
				+"; old url:" + (mConfig.getOldUrl()==null?"":mConfig.getOldUrl().toString());
		if(TBSdkLog.isPrintLog())
			TBSdkLog.d(TAG, "onDegrade commit: " + errMsg + "; " + host);
		
		UTAdapterUtil.commit(NetworkMonitorUtil.EVENT_ID_NETWORK_EXCEPTION_PRIVATE, errCode, errMsg, host);
		return false;
	}

	@Override
	public void onSessionStarted(long beginTime) {
		mStartTime = beginTime;
	}

	@Override
	public void onSessionConnected(long endTime) {
		mConnectTime = endTime;
		isTcpConnected = true;
	}

	@Override
	public void onStaticsDataReceived(SuperviseData data) {
		if (null != data) {
			if (TBSdkLog.isPrintLog()) {
				String msg = "sendWaitTime=" + data.sendWaitTime + ";sendTime=" + data.sendTime + ";netTime=" + data.netTime + ";responseTime=" + data.responseTime
						+ ";recvBodySize=" + data.recvBodySize + ";mStartTime=" + mStartTime + ";mConnectTime=" + mConnectTime + ";mSendBeginTime=" + mSendBeginTime;
				TBSdkLog.d(TAG, msg);
			}
			sendWaitTime = data.sendWaitTime;
			postBodyTime = data.sendTime;
			netTime = data.netTime;
			// Without an onPosted time, sending is assumed to start at connect and last sendTime;
			// otherwise it ends at the post time and starts sendTime earlier, e.g. 1500 and 30
			// give 1470.
			if(mSendEndTime == 0L){
				mSendBeginTime = mConnectTime;
				mSendEndTime = mConnectTime+data.sendTime;
			}else{
				mSendBeginTime = mSendEndTime-data.sendTime;
			}
			
			mBodySize = data.recvBodySize;
			mCompressSize = data.compressSize;
			mUncompressSize = data.uncompressSize;
		} else
			TBSdkLog.i(TAG, "底层统计数据为空");		
	}
	
	static class ApiInfo {
		public String ip_port = "";
		public String ip = "";
		public String port = "";
		public String apiName = "";
		public String apiVersion = "";
		
		public static ApiInfo getApiInfo(RequestConfig mConfig){
			ApiInfo result = new ApiInfo();
			URL url = mConfig.getUrl();
			if(url == null){
				url = mConfig.getOldUrl();
			}
			if(url != null){
				String urlStr = url.toString();
				int idx_start = urlStr.indexOf("://");
				if(idx_start != -1){	
					int idx_portEnd = urlStr.indexOf("/", idx_start+3);
					if(idx_portEnd != -1){
						result.ip_port = urlStr.substring(idx_start+3, idx_portEnd);
						idx_start = idx_portEnd + 1;
						int idx_portStart = result.ip_port.indexOf(":");
						if(idx_portStart != -1){
							result.ip = result.ip_port.substring(0, idx_portStart);
							result.port = result.ip_port.substring(idx_portStart+1);
						}else{
							result.ip = result.ip_port;
							result.port = "80";
						}
						String ua = mConfig.getUserAgent();
						if(ua != null && ua.contains("MTOPSDK")) {
							
							idx_start = urlStr.indexOf("/", idx_start);
							if(idx_start != -1){
								idx_start += 1;
								int idx_nameEnd = urlStr.indexOf("/", idx_start);
								if(idx_nameEnd != -1){
									int idx_vEnd = urlStr.indexOf("/", idx_nameEnd+1);
									if(idx_vEnd > idx_nameEnd+1){
										result.apiName = urlStr.substring(idx_start, idx_nameEnd);
										result.apiVersion = urlStr.substring(idx_nameEnd+1, idx_vEnd);						
									}
								}
							}
						}
					}	
				}
			}
			return result;		
		}
	}
}
