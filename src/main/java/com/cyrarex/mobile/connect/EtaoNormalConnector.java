/*
 * Fetches a URL on a pooled background thread and hands the parsed result back through a Handler.
 * asyncRequest submits a RequestTask at priority 0 and returns a TaskController around its Future.
 * The task downloads the body with HttpURLConnection and lets the helper parse it. It then posts
 * the result to CallbackHandler, which calls the stored Callback on the handler's Looper thread.
 */
package com.cyrarex.mobile.connect;

import android.os.Handler;
import android.os.Message;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoThreadPoolExecutorFactory;
import com.cyrarex.mobile.mtop.TaskController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class EtaoNormalConnector {

	/**
	 * Replaced on each asyncRequest call; the handler uses whichever callback is stored when a
	 * message arrives.
	 */
	private Callback mCallback;
    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates the connector, so that thread must have one.
     */
    private Handler mCallbackHandler = new CallbackHandler();
    
	public TaskController asyncRequest(EtaoConnectorHelper helper,Callback callback){
		mCallback = callback;
		EtaoThreadPoolExecutorFactory.PriorityExecutor dexecutor = (EtaoThreadPoolExecutorFactory.PriorityExecutor) EtaoThreadPoolExecutorFactory.getDefaulThreadPoolExecutor();
		
		RequestTask task = new RequestTask(helper);
		Future<?> future = dexecutor.submit(task,0);
		
		return new TaskController((Future) future);
	}
	
	private byte[] doRequest(String url) throws IOException{
		
		URL httpurl;
		httpurl = new URL(url);
		HttpURLConnection	connection = (HttpURLConnection) httpurl.openConnection();
		// Connect timeout is 10 seconds and read timeout 20 seconds. Exceeding either throws, and
		// the task treats that as a failed request. The finally block below closes the stream and
		// disconnects in every case.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		
		byte[] bs;
		InputStream is = null;
		try {
			is = connection.getInputStream();
			bs = readStream(is);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore close failure
				}
			}
			connection.disconnect();
		}
		
		return bs;
	}
	
	private byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (;;) {
			int rsz = is.read(buffer);
			if (rsz < 0)
				break;
			bos.write(buffer, 0, rsz);
		}
		return bos.toByteArray();
	}
	
	/* 请求任务 */
	private class RequestTask implements Callable{

		private EtaoConnectorHelper mConnectorHelper;
		
		public RequestTask(EtaoConnectorHelper helper){
			mConnectorHelper = helper;
		}
		
		@Override
		public Object call() throws Exception {
			byte[] bytes = null;
			try{
				bytes = doRequest(mConnectorHelper.getRequestUrl());
			} catch (Exception e) {
				e.printStackTrace();
				EtaoLog.e("EtaoNormalConnector", "请求失败");
			}
			
			Object result = null;
			
			// A failed download or an empty body skips parsing, and a parse exception leaves
			// result null. A message is sent either way, so on failure the callback receives null.
			if (bytes != null && bytes.length > 0) {
				try {
					result = mConnectorHelper.parse(bytes);
				} catch (Exception e) {
					e.printStackTrace();
					EtaoLog.e("EtaoNormalConnector", "解析结果失败");
				}
			}

			Message message = Message.obtain();
			message.obj = result;
			mCallbackHandler.sendMessage(message);
			
			return result;
		}
	
	}
	
	private class CallbackHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg){
			Object result = msg.obj;
			mCallback.onResult(result);
		}
		
	}
	
	public interface Callback {
		public void onResult(Object result);
	}
}
