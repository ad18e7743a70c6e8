/*
 * A request task that checks its configuration and creates a statistics monitor when it is
 * constructed. Its cache hooks return fixed defaults: no cached response, no refresh, no callback
 * work, and no socket needed.
 */
package anetwork.channel.http;

import android.os.Handler;

import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.StatisticsMonitor;
import anetwork.channel.statist.StatisticsMonitorImp;

import java.security.InvalidParameterException;

public class Task{
	
	protected StatisticsMonitor minMonitor;
	
	protected RequestConfig config;

	public Task(RequestConfig conf, ParcelableObject context, Handler handler, ParcelableNetworkListener networkListener){
		// A null config, or a config whose URL is null, throws InvalidParameterException before
		// any field is set.
		if(conf == null){
			throw new InvalidParameterException("request is null");
		}
		if(conf.getUrl() == null){
			throw new InvalidParameterException("url is null");
		}		
		this.config = conf;
		minMonitor = new StatisticsMonitorImp(context,handler, networkListener, config);
	}

	/**
	 * 获取cache结果
	 */
	protected Response getCache(){
		// Returning null means no cached response is available.
		return null;
	}
	
	protected boolean refreshCache(Response resp){
		return false;
	}

	protected void callbackCacheResult(Response response) {
	}

	/**
	 * This is an inner class, so each instance belongs to a Task instance.
	 */
	class ResponseCache{
		public boolean isNeedSendSocket(){
			return false;
		}
	}
}
