/*
 * Fetches one resource URL over HTTP on whatever thread runs it, reusing cached metadata to send a
 * conditional request, and stores qualifying responses in CacheMgr. run builds the request headers
 * and calls ApiConnector synchronously with a retry count of three. It then passes the same header
 * map to storeRes, which reads the response code and caching headers from it to work out an expiry
 * and a modify time. CSS bodies get their relative url() references rewritten against the
 * resource's directory before caching. The listener is called afterwards whether or not anything
 * was cached.
 */
package android.taobao.nativewebview;

import android.app.Application;
import android.taobao.connector.ApiConnector;
import android.taobao.util.TaoLog;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResDownloader implements Runnable{
	private  WebListener listener;
	private String url;
	private Application context;
	private ApiConnector connector;
	private static int RETRY_Time=3;
	
	public ResDownloader(Application context,String resUrl,String user_agent,WebListener listener){
		this.listener=listener;
		this.url=resUrl;
		this.context=context;
		connector=new ApiConnector(context,user_agent,new WebViewHelper(resUrl),null);
		
	}
	
	public void run(){
		TaoLog.Logd("ResDownloader",url);
		HashMap<String,String> header=new HashMap<String,String>();
		// A cache entry for this URL turns the fetch into a conditional request: its stored modify
		// time is sent as an If-Modified-Since date in the HTTP GMT format.
		CacheMgr.WebResHeader resHeader=CacheMgr.getCacheInfo(url);
		if(resHeader!=null){
			SimpleDateFormat format=new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",Locale.ENGLISH);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			header.put("if-modified-since", format.format(new Date(resHeader.modifySince)));
		}
		long beginTime=System.currentTimeMillis();
		byte[] data=(byte[])connector.syncConnect(null, header,RETRY_Time);
		TaoLog.Logi("ResDownloader","res download cost:"+(System.currentTimeMillis()-beginTime));
		
		storeRes(header,data);
		// The callback fires even when data is null or the body was not cached; "url" is added to
		// the map so a shared listener can tell which request finished.
		synchronized(this){
			if(listener!=null){
				header.put("url",  url);
				listener.callback(data,header,0);
			}
		}
	}
	
	/**
	 * Caches only 2xx responses with a non-null body that does not contain "<html". Expiry comes
	 * from Cache-Control max-age first, then the Expires date, and otherwise is now plus ten
	 * minutes; the modify time comes from Last-Modified, and otherwise is now.
	 */
	private void storeRes(Map<String,String> header,byte[] data){
		int responeCode=-1;
		if(header.containsKey("response-code"))
			responeCode=Integer.parseInt(header.get("response-code"));
		if(responeCode>=200&&responeCode<300){
			if(data!=null){
				String res=new String(data);
				if(!res.contains("<html")){
					CacheMgr.WebResHeader resHeader=new CacheMgr.WebResHeader();
					
					String expireTime=header.get("expires");
					String maxage=header.get("cache-control");
					int index=-1;
					if(maxage!=null)
						index=maxage.indexOf("max-age");
					if(index!=-1){
						// Keeps the text after the '=' that follows max-age and cuts it at the
						// next comma, so "max-age=300, public" becomes "300", giving 300 * 1000 =
						// 300000 ms.
						maxage=maxage.substring(maxage.indexOf("=", index)+1);
						int comma=maxage.indexOf(",");
						if(comma!=-1)
							maxage=maxage.substring(0, comma);
						
						
						// Dropping every non-digit tolerates quotes or spaces; if nothing numeric
						// remains, parseLong throws and the ten-minute default of 600000 ms is
						// used.
						Pattern pattern=Pattern.compile("[^0-9]");
						Matcher m=pattern.matcher(maxage);
						maxage=m.replaceAll("");
						maxage=maxage.trim();
						
						TaoLog.Logd("ResDownloader","maxage:"+maxage);
						long maxageTime;
						try {
							maxageTime = Long.parseLong(maxage)*1000;
						}
						catch(Exception e){
							maxageTime=600000;
							e.printStackTrace();
						}
						
						resHeader.expireTime=System.currentTimeMillis()+maxageTime;
					}
					else if(expireTime!=null){
						SimpleDateFormat format=new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",Locale.ENGLISH);
						format.setTimeZone(TimeZone.getTimeZone("GMT"));
						try {
							resHeader.expireTime=format.parse(expireTime.trim()).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						TaoLog.Logd("ResDownloader","expireTime:"+resHeader.expireTime);
					}
					else {
						TaoLog.Logd("ResDownloader","no expireTime");
						resHeader.expireTime=System.currentTimeMillis()+10*60000;
					}
					
					String lastModify=header.get("last-modified");
					if(lastModify!=null){
						SimpleDateFormat format=new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",Locale.ENGLISH);
						format.setTimeZone(TimeZone.getTimeZone("GMT"));
						try {
							resHeader.modifySince=format.parse(lastModify.trim()).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else{
						resHeader.modifySince=System.currentTimeMillis();
					}
					
					if(url.endsWith(".css")){
						TaoLog.Logd("ResDownloader","css localize");
						int mark=url.lastIndexOf("/");
						if(mark!=-1){
							
							String charset=header.get("content-type");
							TaoLog.Logd("ResDownloader","http charset:"+charset);
							charset=ResUtil.parseCharset(charset);
							if(charset==null){
								TaoLog.Logd("ResDownloader","default charset:"+charset);
								charset="utf-8";
							}
							try {
								data=ResUtil.localizeCSS(new String(data, charset), url.substring(0, mark+1)).getBytes(charset);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					
					// CacheMgr is initialised with the application right before the store, so the
					// store does not depend on another caller having initialised it.
					CacheMgr.init(context);
					CacheMgr.putCache(url, data, resHeader);
				}
			}
				
		}
	}
}
