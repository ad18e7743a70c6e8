package com.syvedor.baseline;

import android.content.Context;

import com.taobao.statistic.TBS;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Baseline  {
	private static int samplingRatio = 10; //Sampling Ratio,reporting one of ten data points
	private Baseline(){;}
	public static class H5{
		private final static String TAG = "Baseline_H5";
		/**
		 * Each name is read as "<name>Start" and "<name>End" from the timing JSON and reported as
		 * "<name>CostTime".
		 */
		private final static String PERFORMANCE_Event[] = {"redirect", "fetch", "domainLookup", "connect", "response", "unloadEvent", "domLoading", "domContentLoaded", "loadEvent"};	
		private H5(){;}
		/**
		 * Report NavigatorTiming function which collect data from H5 containing 9 phases
		 * @param performanceTiming navigating timing api performance timing, as JSON
		 */
		
		public static void reportPerformanceTiming(String performanceTiming){			
			Properties baselineProperties = new Properties();
			JSONObject performanceObject = null;
			try {
				// On a parse error the method logs and returns without reporting anything.
				performanceObject = (JSONObject) new JSONTokener(performanceTiming).nextValue();
			} catch (JSONException e) {
				BaseLog.Loge(TAG, "[reportNVTData] - parse navigating timing api err: " + performanceTiming);
				return;
			}
			try {
				String phase = null;
				long phaseEnd,phaseStart;
				// A missing key throws JSONException and aborts the loop, so no partial event is
				// committed.
				for (int i = 0; i < PERFORMANCE_Event.length; i++) {
					phase = PERFORMANCE_Event[i];
					phaseEnd = performanceObject.getLong(phase + "End");
					phaseStart = performanceObject.getLong(phase + "Start");
					// A zero on either end means the phase did not happen, and it is reported as
					// "0".
					if (phaseEnd != 0 && phaseStart != 0) {
						baselineProperties
								.setProperty(phase + "CostTime",String.valueOf(phaseEnd - phaseStart));
					} else
						baselineProperties.setProperty(phase + "CostTime","0");
				}
				TBS.Ext.commitEvent(TAG, baselineProperties);
			} catch (JSONException e) {
				BaseLog.Loge(TAG,"[reportNVTData] - catch Exception: " + e.getMessage());
			}
		}
	}
	
	public static class Customization {
		private final static String TAG = "Baseline_Customization";
		private static CustomThreadLocal customeEventTime = new CustomThreadLocal();
		private Customization() {;}

		
		/**
		 * Start to calculate the eventTimeCost
		 * @param eventName name of the event
		 */
		public static void eventTimeCostStart(String eventName) {
			customeEventTime.set(eventName, System.nanoTime());
		}
		
		/**
		 * End to calculate the EventTimeCost and report it, the time unit is millisecond
		 * @param eventName name of the event
		 */
		public static void eventTimeCostEnd(String eventName) {
			// A stored value of 0 means no start was recorded; in that case the end is only logged
			// as a warning.
			long tmpEventTimeCost = customeEventTime.get(eventName);
			if (tmpEventTimeCost == 0)
				BaseLog.Logw(TAG, "[eventTimeCostEnd] - Not set eventTimeCostStart yet");
			else {
				// Removed before reporting, so a second end call for the same name takes the
				// warning path.
				customeEventTime.remove(eventName);
				tmpEventTimeCost = (System.nanoTime() - tmpEventTimeCost) / 1000000;
				Properties baselineProperties = new Properties();
				baselineProperties.setProperty("customEventCostTime",String.valueOf(tmpEventTimeCost));
				TBS.Ext.commitEvent("Baseline_" + eventName, baselineProperties);
			}
		}
	}
	
	public static class Cache {
		private final static String TAG = "Baseline_Cache";
		private static int totalCount = 0;           	//Total read count using cache
		private static int hitCount = 0;             	//Hit cache after reading
		private static long totalReadCostMs = 0;  		//Total read cost time(Millisecond)
		private static int writeCount = 0;           	//Total write count
		private static long totalWriteCostMs = 0; 		//Total write cost time(Millisecond)
		private static long totalCachedFileSize = 0; 	//in Byte
		/**
		 * Start time on this thread, where 0 means no read or write is in progress. Reads and
		 * writes share this slot, so they must not overlap on one thread.
		 */
		private static ThreadLocal<Long> cacheOperation = new ThreadLocal<Long>() {
			protected Long initialValue() {
				return (long) 0;
			}
		};
		private Cache() {}

		/**
		 * Start to calculate the read cache consuming time , must called with readCacheEnd()
		 */
		public static void readCacheStart() {
			BaseLog.Logd(TAG, "read cache start");
			cacheOperation.set(System.nanoTime());
		}

		/**
		 * End  calculate the read cache consuming time , must called with readCacheStart()
		 * @param result tell us there is a cached file or not.
		 */		
		public static synchronized void readCacheEnd(boolean result) throws NullPointerException {			
			BaseLog.Logd(TAG, "read cache end");
			// Every completed read adds to totalCount, but only hits add time, so totalReadCostMs
			// covers hits only.
			if (cacheOperation.get() != 0) {
				totalCount++;
				if (result) {
					hitCount++;
					totalReadCostMs += (System.nanoTime() - cacheOperation.get()) / 1000000;
				}
				cacheOperation.set(0L);
			}
		}

		/**
		 * Start to calculate the write cache consuming time , must called with writeCacheEnd()
		 */
		public static void writeCacheStart() {
			BaseLog.Logd(TAG, "write cache start");
			cacheOperation.set(System.nanoTime());
		}

		/**
		 * End to calculate the write cache consuming time , must called with writeCacheStart()
		 * @param length just cached file length
		 */	
		public static synchronized void writeCacheEnd(long length) throws NullPointerException{
			BaseLog.Logd(TAG, "write cache end");
			// A zero-length write is not counted and leaves the start time in place.
			if (cacheOperation.get() != 0 && length != 0) {
				writeCount++;
				totalWriteCostMs += (System.nanoTime() - cacheOperation.get()) / 1000000;
				totalCachedFileSize += length;
				cacheOperation.set(0L);
			}
		}

		/**
		 * Report cache totalCount,HitCount etc.
		 */	
		public static synchronized void reportCache() {
			Properties baselineProperties = new Properties();
			baselineProperties.setProperty("totalCount",String.valueOf(totalCount));
			baselineProperties.setProperty("hitCount",String.valueOf(hitCount));
			baselineProperties.setProperty("totalReadCostMs",String.valueOf(totalReadCostMs));
			baselineProperties.setProperty("writeCount",String.valueOf(writeCount));
			baselineProperties.setProperty("totalWriteCostMs",String.valueOf(totalWriteCostMs));
			baselineProperties.setProperty("totalCachedFileSize",String.valueOf(totalCachedFileSize));
			TBS.Ext.commitEvent("Baseline_Cache",baselineProperties);
			BaseLog.Logd(TAG, "totalCount: " + totalCount + " hitCount: "+ hitCount + " totalReadCostMs: " + totalReadCostMs
					+ " writeCount: " + writeCount + " totalWriteCostMs: " + totalWriteCostMs + " totalCachedFileSize: "+ totalCachedFileSize);
			// After commit reset
			totalCount = 0;
			hitCount = 0;
			totalReadCostMs = 0;
			writeCount = 0;
			totalWriteCostMs = 0;
			totalCachedFileSize = 0;
		}
	}

	public static class Network {
		private static class BaseThreadLocal extends ThreadLocal<Long> {
			protected Long initialValue() {
				return (long) 0;
			}
		}
		public enum NetworkMode {
			HTTP, SPDY, NULL
		}

		private final static String TAG = "Baseline_Network";
		static AtomicInteger pageLoadCountHttp = new AtomicInteger(0);
		static AtomicInteger pageLoadCountSpdy = new AtomicInteger(0);
		private static long pageLoadStartHttp = 0; // Start of the first in-flight HTTP page load
	    private static long pageLoadStartSpdy = 0; // Start of the first in-flight SPDY page load
		private static long pageLoadCostMsHttp = 0;
		private static long pageLoadCostMsSpdy = 0;
		private static int pageLoadBytesHttp = 0;
		private static int pageLoadBytesSpdy = 0;
		private static BaseThreadLocal requestRT = new BaseThreadLocal(); 	//Request RT
		private static BaseThreadLocal dnsRT = new BaseThreadLocal();		// Dns RT
		private static BaseThreadLocal connectTime = new BaseThreadLocal(); //Connect time
		private static BaseThreadLocal firstPacketRT = new BaseThreadLocal();//Time to first byte
		private static ThreadLocal<NetworkMode> networkMode = new ThreadLocal<NetworkMode>() {
			protected NetworkMode initialValue() {
				return (NetworkMode.NULL);
			}
		};
		private Network() {}

		/**
		 *pageLoadStart
		 */
		public static void pageLoadStart(NetworkMode mode) {
			// The mode is kept per thread, so pageLoadEnd must run on the thread that called
			// pageLoadStart.
			networkMode.set(mode);
			if (mode == NetworkMode.HTTP) {
				BaseLog.Logd(TAG, "HTTP start");
				// Counts in-flight loads per protocol. The clock starts when the count leaves 0
				// and stops when it returns to 0, so overlapping loads are timed as one span. For
				// example, loads at 0–300 ms and 100–500 ms add 500 ms, not 700.
				synchronized (pageLoadCountHttp) {
					if (pageLoadCountHttp.getAndIncrement() == 0)
						pageLoadStartHttp = System.nanoTime();
				}
			} else if (mode == NetworkMode.SPDY) {
				BaseLog.Logd(TAG, "SPDY start");
				synchronized (pageLoadCountSpdy) {
					if (pageLoadCountSpdy.getAndIncrement() == 0)
						pageLoadStartSpdy = System.nanoTime();
				}
			}
		}

		/**
		 *pageLoadEnd
		 */
		public static void pageLoadEnd(int bytes) {
			if (networkMode.get() == NetworkMode.HTTP) {
				BaseLog.Logd(TAG, "HTTP end");
				synchronized (pageLoadCountHttp) {
					if (pageLoadCountHttp.decrementAndGet() == 0) {
						pageLoadCostMsHttp += (System.nanoTime() - pageLoadStartHttp) / 1000000;
						BaseLog.Logd(TAG, "pageLoadCostMsHttp: "
								+ pageLoadCostMsHttp);
					}
					pageLoadBytesHttp += bytes;
				}
			} else if (networkMode.get() == NetworkMode.SPDY) {
				BaseLog.Logd(TAG, "SPDY end");
				synchronized (pageLoadCountSpdy) {
					if (pageLoadCountSpdy.decrementAndGet() == 0) {
						pageLoadCostMsSpdy += (System.nanoTime() - pageLoadStartSpdy) / 1000000;
						BaseLog.Logd(TAG, "pageLoadCostMsSpdy: "+ pageLoadCostMsSpdy);
					}
					pageLoadBytesSpdy += bytes;
					BaseLog.Logd(TAG, "pageLoadBytesSpdy: "+ pageLoadBytesSpdy);
				}
			}
			// Reset so that an end call without a matching start on this thread adds nothing.
			networkMode.set(NetworkMode.NULL);
		}
		/**
		 * Start to calculate the message(request+response) RT
		 */
		public static void requestStart(){
			requestRT.set(System.nanoTime());
		}
		/**
		 * Compute the message RT and report it with the packet size, sampled
		 * @param bytes the packet size of this  message 
		 */
		public static void requestEnd(int bytes) throws NullPointerException {
			// Until here requestRT holds the start in nanoseconds. After this line it holds the
			// elapsed milliseconds.
			requestRT.set((System.nanoTime() - requestRT.get()) / 1000000);
			Properties baselineProperties = new Properties();
			// A phase whose start was never called for this request reports 0.
			baselineProperties.setProperty("singleDnsRT",String.valueOf(dnsRT.get()));
			baselineProperties.setProperty("singleConnectTime",String.valueOf(connectTime.get()));
			baselineProperties.setProperty("requestFirstPacket",String.valueOf(firstPacketRT.get()));
			baselineProperties.setProperty("singleRequestRT",String.valueOf(requestRT.get()));
			baselineProperties.setProperty("singleRequestBytes",String.valueOf(bytes));
			// After commit reset
			dnsRT.set(0L);
			connectTime.set(0L);
			firstPacketRT.set(0L);
			requestRT.set(0L);
			// With a ratio of 10, about one request in ten is committed.
			if(System.nanoTime()%(Baseline.samplingRatio) == 0 )
			     TBS.Ext.commitEvent("Baseline_SingleRequest", baselineProperties);						
		}
		/**
		 * Start to calculate the First Packet RT. time cost
		 */
		public static void timeToFirstByteStart() {
			firstPacketRT.set(System.nanoTime());
		}
		/**
		 * End to calculate the First Packet RT. time cost
		 */
		public static void timeToFirstByteEnd() {
			// The start timestamp is overwritten with the elapsed milliseconds, as in dnsEnd and
			// connectEnd.
			firstPacketRT.set((System.nanoTime() - firstPacketRT.get()) / 1000000);
		}
		/**
		 * Report the accumulated page load cost and bytes
		 */
		public static void reportPageLoad(){
			synchronized (pageLoadCountHttp) {
			synchronized (pageLoadCountSpdy) {
			Properties baselineProperties = new Properties();
			baselineProperties.setProperty("pageLoadCostMsHttp",String.valueOf(pageLoadCostMsHttp));
			baselineProperties.setProperty("pageLoadBytesHttp",String.valueOf(pageLoadBytesHttp));
			baselineProperties.setProperty("pageLoadCostMsSpdy",String.valueOf(pageLoadCostMsSpdy));
			baselineProperties.setProperty("pageLoadBytesSpdy",String.valueOf(pageLoadBytesSpdy));
			BaseLog.Logd(TAG,
					"pageLoadCostMsHttp: " + pageLoadCostMsHttp
							+ " pageLoadBytesHttp: " + pageLoadBytesHttp
							+ " pageLoadCostMsSpdy: " + pageLoadCostMsSpdy
							+ " pageLoadBytesSpdy: " + pageLoadBytesSpdy);
			TBS.Ext.commitEvent("Baseline_PageLoad", baselineProperties);
			pageLoadCostMsHttp = 0;
			pageLoadCostMsSpdy = 0;
			pageLoadBytesHttp = 0;
			pageLoadBytesSpdy = 0;
			}
			}
		}
		/**
		 * Report the connection reuse
		 */		
		public static void reportConnectionReuse(int count, int reuse) {
			Properties baselineProperties = new Properties();
			baselineProperties.setProperty("connectionCount",String.valueOf(count));
			baselineProperties.setProperty("connectionReuse",String.valueOf(reuse));
			TBS.Ext.commitEvent("Baseline_ConnectionReuse", baselineProperties);
		}
		/**
		 * Report the spdy degrade
		 */		
		public static void reportSpdyDegrade(int errCode, String reason) {
			Properties baselineProperties = new Properties();
			baselineProperties.setProperty("errCode", String.valueOf(errCode));
			baselineProperties.setProperty("reason", reason);
			TBS.Ext.commitEvent("Baseline_SpdyDegrade", baselineProperties);
		}
		/**
		 * Report the request error
		 */		
		public static void reportRequestError(int errCode) {
			Properties baselineProperties = new Properties();
			baselineProperties.setProperty("errCode", String.valueOf(errCode));
			TBS.Ext.commitEvent("Baseline_RequestError", baselineProperties);
		}
		/**
		 * Start to calculate the DnsRT. time cost
		 */		
		public static void dnsStart() {
			dnsRT.set(System.nanoTime());
		}
		/**
		 * End to calculate the DnsRT. time cost
		 */		
		public static void dnsEnd() {
			dnsRT.set((System.nanoTime()- dnsRT.get()) / 1000000);
		}

		/**
		 * Start to calculate the ConnectRT. time cost
		 */		
		public static void connectStart() {
			connectTime.set(System.nanoTime());
		}
		/**
		 * End to calculate the ConnectRT. time cost
		 */		
		public static void connectEnd() {
			connectTime.set((System.nanoTime()- connectTime	.get()) / 1000000);
		}
	}

	/**
	 * Initialize the TBS statistic SDK
	 */
	public static void init(Context context, String appKey, String secertKey,String channel) {
		// The environment, keys and channel are set before TBS.init.
		TBS.setEnvironment(context);
		TBS.setKey(appKey, secertKey);
		TBS.setChannel(channel);
		TBS.init();
	}
	/**
	 * Uninitialize the TBS statistic SDK
	 */
	public static void destroy() {
		TBS.uninit();
	}
	/**
	 * Set the sampling ratio of single request reports
	 * @param ratio 10 means reporting one of ten data points
	 */
	public static void setSamplingRatio(int ratio){
	    Baseline.samplingRatio = ratio;
	     
	}

	/**
	 * Control Baseline's log output
	 */
	public static void enableLog(boolean enable) {
		BaseLog.isPrintLog = enable;
	}
}
