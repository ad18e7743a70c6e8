/*
 * Batches log text in memory and uploads it as gzipped multipart POSTs on a low-priority
 * background thread. sendLog(String) appends to a buffer until the shared upload controller
 * reports the batch ready, then queues the buffer as one message. The handler thread zips the
 * text, tries the POST up to the controller's retry count, and stops the controller when every
 * attempt fails. mCount tracks queued but unhandled messages, and once it exceeds eight a ready
 * batch is discarded instead of queued.
 */
package com.taobao.tao.log.realtime;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.response.TLogResponseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class RealTimeUploaderManager {

	private static final String TAG=RealTimeUploaderManager.class.getName();;
	/**
	 * Compared with >, so a batch is queued while eight are pending (making nine), and drops start
	 * only once nine are pending.
	 */
	private static final int DEFAULT_SIZE=8;

	private HttpURLConnection mConnection;
	private String mPath="https://logs.example/push2.do";
	private HandlerThread mHandlerThread;
	private Handler mHandler;

	/**
	 * Incremented on the caller's thread for each queued message and decremented once per handled
	 * message on the upload thread, both under this object's lock.
	 */
	private volatile int mCount=0; //mesaage count
	private boolean isInited=false;
	/**
	 * Time in ms of the last flush or drop; together with the buffer length and mCurrentNum it
	 * feeds isFitToUpload.
	 */
	private long mPreTime=-1;
	/**
	 * Counts contents buffered since the last flush, not including the one that triggers the
	 * flush.
	 */
	private int mCurrentNum=0;

	private StringBuilder mBuffer=new StringBuilder();
	private RealTimeUploadController mController;

	private static final int SEND_LOG=1;

	private static class SingletonHolder
	{
		private static final RealTimeUploaderManager INSTANCE=new RealTimeUploaderManager();
	}

	private RealTimeUploaderManager(){
		mController=RealTimeUploadController.getInstance();
	}

	public static RealTimeUploaderManager getInstance(){
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Runs once, on the first non-empty sendLog. It creates the upload thread; each upload opens
	 * its own connection.
	 */
	private void init(){

		mHandlerThread=new HandlerThread( "realtime-uploader", Process.THREAD_PRIORITY_LOWEST);
		mHandlerThread.start();
		mHandler=new Handler(mHandlerThread.getLooper()){
			public void handleMessage(Message message){

				if(message.what == SEND_LOG){
					String content=(String)message.obj;

					// The else branch below runs only when the controller has stopped but the
					// network condition still holds; when the network condition fails, the batch
					// is dropped without any response.
					if( (!mController.isStop()) && mController.isSatisfyNetworkCondition()){

						for(int times=0; times<mController.getRetryTimes(); times++){
							Log.i(TAG, "[realtimeupload] start sendLog ："+times);
							// Each attempt zips the same text again; a null result makes
							// sendLog(byte[]) report failure for that attempt.
							byte[] content2=zip(content);
							boolean isSuccess=sendLog(content2);
							Log.i(TAG, "[realtimeupload] the sendLog return is : "+isSuccess);

							if(isSuccess){
								synchronized (RealTimeUploaderManager.this) {
									mCount--;
								}
								Log.i(TAG, "[realtimeupload] sendLog sucessed!");
								// Returns after its own decrement, so the shared decrement below
								// runs only on the other paths and each message is counted down
								// exactly once.
								return;
							}
						}

						// Once stopped, the controller makes later messages skip the upload
						// branch.
						mController.stop();
						TLogResponseUtils.sendResponse(12, "Three time retry failed", "9", mController.getParams(), false, null);
					}else if (mController.isSatisfyNetworkCondition()) {
						TLogResponseUtils.sendResponse(12, "", "0", mController.getParams(), true, null);
						mController.stop();
					}
					synchronized (RealTimeUploaderManager.this) {
						mCount--;
					}
				}
			}
		};
	}

	/**
	 * True once the controller has stopped, for example after every attempt for a batch has
	 * failed.
	 */
	public boolean isRealTimeChannalOver(){
		return mController.isStop();
	}

	public boolean sendLog( String content ){

		// Empty content counts as success and does not start the upload thread.
		if(TextUtils.isEmpty(content)){
			return true;
		}

		if(!isInited) {
			//init handler
			init();
			isInited=true;
			mPreTime=System.currentTimeMillis();
		}

		long currentTime=System.currentTimeMillis();

		// The content that makes the batch fit is appended first, so the queued message carries
		// every buffered entry plus this one.
		if(mController.isFitToUpload(mBuffer.length(),mCurrentNum,currentTime-mPreTime)){

			// The drop discards the buffered entries and this content, restarts the timer, and
			// returns false.
			if(mCount>DEFAULT_SIZE){//too many pending messages, drop the buffer
				Log.e(TAG, "delete mseeage!");
				mCurrentNum=0;
				mPreTime=System.currentTimeMillis();
				mBuffer.setLength(0);
				return false;
			}

			Log.i(TAG, "send message");
			mBuffer.append(content);
			Message message=Message.obtain();
			message.what=SEND_LOG;
			message.obj=mBuffer.toString();
			mHandler.sendMessage(message);
			synchronized (this) {
				mCount++;
			}
			// toString already copied the buffer into the message, so clearing it here leaves the
			// queued text intact.
			mBuffer.setLength(0);
			mCurrentNum=0;
			mPreTime=System.currentTimeMillis();

		}else {
			mBuffer.append(content);
			mCurrentNum++;
		}

		return true;
	}

	/**
	 * Builds the whole multipart body in memory, posts it, and returns true only for HTTP 200; any
	 * exception returns false.
	 */
	private boolean sendLog( byte[] content ){

		String BOUNDARY = "****************fD4fH3gL0hK7aI6";
		ByteArrayOutputStream bos = null;
		OutputStream outputStream = null;

		if(content==null){
			return false;
		}

		try {

			// A new connection is opened on each call and disconnected in finally.
			mConnection=(HttpURLConnection)new URL(mPath).openConnection();
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setRequestMethod("POST");
			mConnection.setUseCaches(false);
			mConnection.setConnectTimeout(30*1000);
			mConnection.setReadTimeout(30*1000);
			mConnection.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);

			bos = new ByteArrayOutputStream();

			//packet appkey
			//boundary
			String string = "--" + BOUNDARY + "\r\n";
			//head
			string += "Content-Disposition: form-data; name=\"" + "appkey" + "\"" + "\r\n";
			string += "\r\n";
			//content
			string += URLEncoder.encode(TLogInitializer.getInstance().getAppkey(),"utf-8")+"\r\n";
			bos.write(string.getBytes());


			//packet version
			String string1 = "--" + BOUNDARY + "\r\n";
			string1 += "Content-Disposition: form-data; name=\"" + "appversion" + "\"" + "\r\n";
			string1 += "\r\n";
			string1 += URLEncoder.encode(TLogInitializer.getInstance().getAppVersion(),"utf-8")+"\r\n";
			bos.write(string1.getBytes());

			//packet platform
			String string2 = "--" + BOUNDARY + "\r\n";
			string2 += "Content-Disposition: form-data; name=\"" + "platform" + "\"" + "\r\n";
			string2 += "\r\n";
			string2 += URLEncoder.encode("Android","utf-8")+"\r\n";
			bos.write(string2.getBytes());

			//packet utdid
			String string3 = "--" + BOUNDARY + "\r\n";
			string3 += "Content-Disposition: form-data; name=\"" + "utdid" + "\"" + "\r\n";
			string3 += "\r\n";
			string3 += URLEncoder.encode(TLogInitializer.getInstance().getUTDID(),"utf-8")+"\r\n";
			bos.write(string3.getBytes());

			//packet user
			String string4 = "--" + BOUNDARY + "\r\n";
			string4 += "Content-Disposition: form-data; name=\"" + "user" + "\"" + "\r\n";
			string4 += "\r\n";
			String userNick=TLogInitializer.getInstance().getUserNick();
			// A null or empty nick is sent as an empty field rather than passed to URLEncoder.
			userNick=TextUtils.isEmpty(userNick)?"":userNick;
			string4 += URLEncoder.encode(userNick,"utf-8")+"\r\n";
			bos.write(string4.getBytes());


			//packet data
			String string5 = "--" + BOUNDARY + "\r\n";
			// The gzipped log is sent as a file part, written raw right after this header.
			string5 += "Content-Disposition: form-data; name=\"" + "content"
					+ "\"; filename=\"" + "1.log" + "\"" + "\r\n";
			string5 += "Content-Type: " + "application/octet-stream" + "\r\n";
			string5 += "\r\n";
			bos.write(string5.getBytes());

			//data
			bos.write(content);

			//end boundary
			bos.write("\r\n".getBytes());
			// The closing delimiter is the boundary followed by two dashes.
			String end_data = "--" + BOUNDARY + "--" + "\r\n";
			bos.write(end_data.getBytes());

			outputStream = mConnection.getOutputStream();
			outputStream.write(bos.toByteArray());
			outputStream.flush();
			outputStream.close();

			int code=mConnection.getResponseCode();
			if (code == 200) {
				// The response body is read only so it can be logged.
				String result = getStringFromInputStream(mConnection.getInputStream());
				Log.i(TAG,"[requestByHttpPost] sucessed and HttpPost result is ："+result);
				return true;
			} else {
				Log.i(TAG,"[requestByHttpPost] HttpPost failed and request code is : "+code);
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			if (outputStream!=null){
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if (mConnection!=null){
				mConnection.disconnect();
			}
			if (bos!=null){
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Gzips the platform-default-charset bytes of text. A null input or an IOException yields null,
	 * which the upload treats as a failure.
	 */
	public static final byte[] zip(String text) {

		if(text==null)
			return null;

		GZIPOutputStream gzip=null;
		ByteArrayOutputStream out=null;

		try
		{
			out=new ByteArrayOutputStream();
			gzip=new GZIPOutputStream(out);
			gzip.write(text.getBytes());
			gzip.finish();
			return out.toByteArray();

		} catch (IOException e)
		{
			return null;
		}
		finally
		{
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
				}
			}
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String getStringFromInputStream(InputStream inputStream)
			throws IOException {
		byte[] data = new byte[1024];
		int count = 0;
		int length = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads to the end of the stream in 1 KB chunks, decodes with the platform default
		// charset, and closes the stream it was given.
		while (((count = inputStream.read(data)) != -1)) {
			length = count;
			baos.write(data, 0, length);
		}
		inputStream.close();
		String string = baos.toString();
		baos.close();
		return string;
	}

}
