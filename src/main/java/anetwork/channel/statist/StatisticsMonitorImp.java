/*
 * Passes each network callback to a per-request ANetRequestStatisticsImpl, always first. It also
 * wraps the response code, data progress and finish callbacks in runnables for an optional
 * ParcelableNetworkListener. dispatchCallBack posts those runnables on the given Handler or, when
 * there is none, on a thread pool that all instances share and that is created on first use. The
 * session, timing, timeout and exception callbacks reach only the statistics object. onDegrade
 * reports to that object and then asks the listener synchronously. A RemoteException from the
 * listener is printed and otherwise ignored.
 */
package anetwork.channel.statist;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.ThreadPoolExecutorFactory;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SuperviseData;

public class StatisticsMonitorImp implements StatisticsMonitor {
	
	private final static String TAG = "ANet.StatisticsMonitorImp";
	private  ParcelableNetworkListener listenerWrapper;
	private ParcelableObject mContext;
	private Handler mHandler;
	/**
	 * Static, so one executor serves every instance without a Handler; dispatchCallBack creates it
	 * lazily under the class lock.
	 */
	private static ThreadPoolExecutor mExecutor;
	private ANetRequestStatisticsImpl aNetReqStat;

	public StatisticsMonitorImp(ParcelableObject mContext, Handler mHandler, ParcelableNetworkListener listener, RequestConfig config) {
		this.listenerWrapper = listener;
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.aNetReqStat = new ANetRequestStatisticsImpl(config);
	}

	@Override
	public void onSessionStarted(long beginTime) {
		this.aNetReqStat.onSessionStarted(beginTime);
	}

	@Override
	public void onSessionConnected(long endTime) {
		this.aNetReqStat.onSessionConnected(endTime);
	}

	@Override
	public void onStarted() {
		TBSdkLog.d(TAG, "[onStarted] ");
		this.aNetReqStat.onStarted();
	}

	@Override
	public void onDnsed() {
		TBSdkLog.d(TAG, "[onDnsed] ");
		this.aNetReqStat.onDnsed();
	}

	@Override
	public void onConnected() {
		TBSdkLog.d(TAG, "[onConnected]");
		this.aNetReqStat.onConnected();
	}

	@Override
	public void onPosted() {
		TBSdkLog.d(TAG, "[onPosted] ");
		this.aNetReqStat.onPosted();
	}

	@Override
	public void onDataFirstReceiveed() {
		TBSdkLog.d(TAG, "[onDataFirstReceiveed] ");
		this.aNetReqStat.onDataFirstReceiveed();
	}

	@Override
	public void onDataReceiveSize(final int index, final int size, final int total, final byte[] out) {		
		TBSdkLog.d(TAG, "[onDataReceiveSize] ");
		this.aNetReqStat.onDataReceiveSize(index, size, total, out);
		// The byte array is captured, not copied, so the listener sees its contents as they are
		// when the runnable runs.
		if(this.listenerWrapper != null){
			Runnable callBackRunnable = new Runnable(){
				@Override
				public void run(){
					String desc = "";
					DefaultProgressEvent progressEvent = new DefaultProgressEvent();
					progressEvent.setContext(mContext);
					progressEvent.setSize(size);
					progressEvent.setTotal(total);
					progressEvent.setDesc(desc);
					progressEvent.setIndex(index);
					progressEvent.setBytedata(out);
					try {
						listenerWrapper.onDataReceived(progressEvent,null);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			};
			dispatchCallBack(callBackRunnable);	
		}else{
			TBSdkLog.d(TAG, "progressListener:" + this.listenerWrapper);
		}
	}

	@Override
	public void onDataFinished(long size) {
		this.aNetReqStat.onDataFinished(size);
		TBSdkLog.d(TAG, "[onDataFinished] size:" + size);
	}

	@Override
	public void onDisConnectioned() {
		this.aNetReqStat.onDisConnectioned();
		TBSdkLog.d(TAG, "[onDisConnectioned] ");
	}

	@Override
	public void onFinish(final DefaultFinishEvent event) {
		// Statistics are committed on the calling thread before the listener callback is queued;
		// the event's context is set inside the runnable, just before delivery.
		this.aNetReqStat.onFinish(event);
		TBSdkLog.d(TAG, "[onFinish] ");
		if(this.listenerWrapper != null){
			Runnable callBackRunnable = new Runnable(){
				@Override
				public void run() {
					if(event != null){
						event.setContext(mContext);
					}
					try {
						listenerWrapper.onFinished(event,mContext);
					} catch (RemoteException e) {
						e.printStackTrace();
					}		
				}			
			};
			dispatchCallBack(callBackRunnable);
		}
	}

	@Override
	public void onResponseCode(final int code, final Map<String, List<String>> headers) {
		TBSdkLog.d(TAG, "[onResponseCode]");
		this.aNetReqStat.onResponseCode(code, headers);
		if(this.listenerWrapper != null){
			Runnable callBackRunnable = new Runnable(){
				@Override
				public void run()
				{
					try {
						ParcelableHeader header = new ParcelableHeader(code,headers);
						listenerWrapper.onResponseCode(code,header, mContext);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			};
			dispatchCallBack(callBackRunnable);
		}
	}

	/**
	 * With a Handler, callbacks run on its thread in posting order; on the shared executor their
	 * order depends on its threads. The class lock makes concurrent first calls build only one
	 * executor, and submit runs after the lock is released.
	 */
	private void dispatchCallBack(Runnable runnable){
		TBSdkLog.d(TAG, "[dispatchCallBack]");
		if(this.mHandler != null){
			this.mHandler.post(runnable);
		}else{
			synchronized (StatisticsMonitorImp.class) {
				if(mExecutor == null){
					mExecutor = ThreadPoolExecutorFactory.createExecutor(5, 1, 1, 60,0);
				}
			}
			mExecutor.submit(runnable);
		}	
	}

	@Override
	public void onSocketTimeout(URL url) {
		this.aNetReqStat.onSocketTimeout(url);
	}

	@Override
	public void onConnectTimeout(URL url) {
		this.aNetReqStat.onConnectTimeout(url);
	}

	@Override
	public void onException(String errMsg) {
		this.aNetReqStat.onException(errMsg);
	}

	@Override
	public boolean onDegrade(int errCode) {
		// Returns the listener's decision, or false when there is no listener or the remote call
		// throws; the statistics object's own result is ignored.
		boolean isOk = false;
		TBSdkLog.d(TAG, "[onDegrade]");
		this.aNetReqStat.onDegrade(errCode);
		if (this.listenerWrapper != null) {
			try {
				isOk = this.listenerWrapper.onDegrade();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			TBSdkLog.d(TAG, "degradeListener :" + this.listenerWrapper
					+ " 不降级");
		}
		return isOk; 
	}

	@Override
	public void onStaticsDataReceived(SuperviseData data) {
		this.aNetReqStat.onStaticsDataReceived(data);
	}
	
}
