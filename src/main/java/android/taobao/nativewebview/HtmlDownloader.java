/*
 * Fetches one page over ApiConnector on whatever thread calls run, decodes it with the charset
 * from the header map, and for HTML pages collects resource URLs matching NativeWebView.RES2LOCAL,
 * rewriting relative ones to absolute URLs in the HTML. Resources not fresh in CacheMgr are handed
 * to ResDownloaderMgr with this object as their listener. Each finished resource is removed from
 * resList in callback, and when the list empties the outer listener receives the original page
 * bytes. The requestHeader map carries results out as well: url, html_content and charset are
 * stored in it.
 */
package android.taobao.nativewebview;

import android.app.Application;
import android.taobao.connector.ApiConnector;
import android.taobao.util.TaoLog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URIUtils;

/**
 * 网页下载器，负责网页及相关资源下载
 */
public class HtmlDownloader implements Runnable,WebListener{
	/**
	 * Resource URLs still being downloaded; the page listener is notified when it becomes empty.
	 */
	private ArrayList<String> resList;
	private ApiConnector connector;
	private byte[] data;
	private WebListener listener;
	private Map<String,String> requestHeader;
	private Application context;
	private boolean enableCache;
	private WebViewHelper helper;
	/**
	 * Passed back unchanged to the listener so it can match the response to its request.
	 */
	private int token;
	private String url;

	/**
	 * @Description: 初始化离线资源下载器
	 */
	public HtmlDownloader(Application context,String userAgent,WebListener responseListener,
			Map<String,String> requestHeader,String url,int token,boolean enableCache) {
		this.context = context;
		this.enableCache = enableCache;
		this.token = token;
		this.listener = responseListener;
		this.requestHeader = requestHeader;
		helper = new WebViewHelper(url);
		this.url =url;
		connector = new ApiConnector(context,userAgent,helper,null);
		// Redirects are not followed, so a redirect response is delivered as is.
		connector.setFollowRedirects(false);
		this.resList = new ArrayList<String>();
	}
	
	/**
	 * 开始下载
	 */
	public void run() {
		// Blocking fetch done outside the lock; data can be null, and the listener is still
		// notified.
		data = (byte[])connector.syncConnect(null,this.requestHeader);
		synchronized(this) {
			if(listener != null) {
				String html = null;
				requestHeader.put("url",url);
				if(data != null) {
					String contentType = requestHeader.get("content-type");
					TaoLog.Logd("HtmlDownloader","http charset:"+contentType);
					// A missing charset, or one the JVM rejects, falls back to utf-8.
					contentType = ResUtil.parseCharset(contentType);
					if(contentType == null) {
						TaoLog.Logd("HtmlDownloader","default charset:"+contentType);
						contentType = "utf-8";
					}
					try
					{
						html = new String(data,contentType);
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
						contentType = "utf-8";
						html = new String(data, Charset.forName(contentType));
					}
					requestHeader.put("html_content", html);
					requestHeader.put("charset", contentType);
				}
				String type = requestHeader.get("content-type");
				TaoLog.Logd("HtmlDownloader","content-type:"+type);
				if(type != null && type.contains("text/html") && html != null){
					String[] tmpResList = ResUtil.filtrate(html,NativeWebView.RES2LOCAL);
					if(tmpResList != null) {
						for (int i = 0; i < tmpResList.length; i++) {
							TaoLog.Logd("HtmlDownloader","res url:"+tmpResList[i]);
							if(!tmpResList[i].startsWith("http")) {
								try
								{
									java.net.URI baseURI = new URI(url);
									String realURL = URIUtils.resolve(baseURI, tmpResList[i]).toString();
									// Occurrences of the relative reference that stand alone, not as part
									// of a longer path, are swapped with the absolute URL.
									html = html.replaceAll("(?<![\\w./-])" + Pattern.quote(tmpResList[i]) + "(?![\\w./-])", Matcher.quoteReplacement(realURL));
									requestHeader.put("html_content", html);
									tmpResList[i] = realURL;
									TaoLog.Logd("HtmlDownloader","absolute res url:"+tmpResList[i]);
								} catch (URISyntaxException e)
								{
									e.printStackTrace();
								}
							}
							CacheMgr.WebResHeader header = CacheMgr.getCacheInfo(tmpResList[i]);
							// Queued when caching is off, nothing is cached, or the cached copy
							// has expired.
							if(!enableCache || header == null || header.expireTime < System.currentTimeMillis()) {
								resList.add(tmpResList[i]);
							}
						}
						int size = resList.size();
						// With nothing to fetch the listener is told now; the loop below then has
						// nothing to run.
						if(size == 0) {
							listener.callback(data,requestHeader,token);
						} 
						// Iterates over an array copy, while callbacks from finished downloads
						// remove entries from resList.
						Object[] urls = resList.toArray();
						for (int i = 0; i < urls.length; i++) {
							TaoLog.Logd("HtmlDownloader","need download res url:"+urls[i]);
							ResDownloaderMgr.downloadRes(context,(String)urls[i],this);
						}
						
					} else {
						listener.callback(data,requestHeader,token);
					}
				} else {
					listener.callback(data,requestHeader,token);
				}
				
			}
		}
	}
	
	/**
	 * Setting null suppresses any later notification, since both notify paths check for a listener
	 * under this lock.
	 */
	public synchronized void setListener(WebListener listener) {
		this.listener = listener;
	}
	
	public void cancel() {
		connector.cancel();
	}

	/**
	 * Identifies the finished resource by the url key in its response map and removes it from
	 * resList; the listener gets the page data and this.token, not resData or the token passed in.
	 */
	@Override
	public void callback(byte[] resData, Map<String,String> responseHeader,int token) {
		synchronized(resList) {
			String s = responseHeader.get("url");
			resList.remove(s);
			TaoLog.Logd("HtmlDownloader","resList size:"+resList.size());
			if(resList.size() == 0) {
				synchronized(this) {
					if(listener != null) {
						listener.callback(data,requestHeader,this.token);
					}
				}
			}
		}
	}
}
