/*
 * Coalesces resource downloads per URL. The first request for a URL records its listener and
 * queues one ResDownloader on a shared thread page, while later requests for the same URL only
 * join its listener list. When the download reports back through the single ResMgrListener, the
 * list is removed and every listener in it gets the same data and headers. The listener map is
 * read and changed only under the class lock.
 */
package android.taobao.nativewebview;

import android.app.Application;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.threadpool2.ThreadPool;
import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResDownloaderMgr {
	private static HashMap<String,ArrayList<WebListener>> listeners=null;
	private static ThreadPage resThreadPage;
	private static ResMgrListener mgrListener;
	private static int RES_CONCURRENT_NUM=10;

	private static synchronized void init(){
		if(listeners==null)
			listeners=new HashMap<String,ArrayList<WebListener>>();
		
		if(resThreadPage==null){
			resThreadPage=new ThreadPage(1);
		}
		else {
			// If the page is no longer registered with the pool, the waiting lists are dropped, so
			// the next request for those URLs queues a fresh download instead of only joining a
			// list.
			if(!ThreadPool.getInstance().isRegistered(resThreadPage))
				listeners.clear();
		}
		
		resThreadPage.setSimulTask(RES_CONCURRENT_NUM);
		if(mgrListener==null)
			mgrListener=new ResMgrListener();
	}
	
	public static synchronized void downloadRes(Application context,String url,WebListener listener){
		init();
		if(listeners.containsKey(url)){
			TaoLog.Logd("ResDownloaderMgr","downloading:"+url);
			ArrayList<WebListener> listenerArray=listeners.get(url);
			listenerArray.add(listener);
		}
		else {
			TaoLog.Logd("ResDownloaderMgr","download start:"+url);
			ArrayList<WebListener> listenerArray=new ArrayList<WebListener>();
			listenerArray.add(listener);
			listeners.put(url, listenerArray);
			resThreadPage.execute(new ResDownloader(context,url,null,mgrListener), 1);
		}
	}
	
	static class ResMgrListener implements WebListener{
		public void callback(byte[] data,Map<String,String> http_header,int mdf_since)
		{
			synchronized(ResDownloaderMgr.class)
			{
				String url=http_header.get("url");
				ArrayList<WebListener> listenerArray = null;
				
				String code=http_header.get("response-code");
				if(code==null)
					code="NO Code";
				TaoLog.Logd("ResDownloaderMgr",String.format("callback() downloaded url=%s, code=%s ",url,code));
				
				// Removing the entry before notifying means a request made from inside a listener
				// starts a new download; the class lock is reentrant, so such a call on this
				// thread does not block.
				if (listeners != null) {
					listenerArray = listeners.get(url);
					listeners.remove(url);
				}
				
				if(listenerArray != null)
				{
					int size=listenerArray.size();
					for(int i=0;i<size;i++)
					{
						WebListener listener=listenerArray.get(i);
						listener.callback(data, http_header, mdf_since);
					}
				}
			}
		}
	}
}
