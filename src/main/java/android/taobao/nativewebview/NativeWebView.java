/*
 * Loads pages by downloading them itself with HtmlDownloader on a background SingleTask, then
 * passing the result to loadDataWithBaseURL on the main thread, instead of letting WebView fetch
 * URLs. A token counter ties each download to the navigation that started it: loadUrl, goBack,
 * goBackOrForward and stopLoading raise it, and callback and handleMessage drop results carrying
 * an older token. callback checks the content type and hands the header map to a main-looper
 * handler, where handleMessage follows redirects, reports errors, localizes HTML resources,
 * optionally injects a DOM-ready script, and wraps images in an img tag. Each loaded page's base
 * URL gets a pagestart=true query parameter, which getCurrentUrl, reload and the history methods
 * strip back off. InnerWebViewClient is the client WebView actually sees; it forwards to the
 * client given to setWebViewClient only while the view is alive.
 */
package android.taobao.nativewebview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.threadpool2.SingleTask;
import android.taobao.tutil.SafeHandler;
import android.taobao.util.Base64;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NativeWebView extends WebView implements WebListener ,Handler.Callback{
	
	/**
	 * Keys into the header map passed from the downloader: HTML_CONTENT and URL are read from it,
	 * while MIMETYPE and BASE64DATA are written into it by callback.
	 */
	public static final String HTML_CONTENT = "html_content";
	public static final String MIMETYPE = "mimetype";
	public static final String BASE64DATA = "base64_data";
	public static final String URL = "url";
	public static final String CHARSET = "charset";
	/**
	 * Used both as the SharedPreferences file name and as the key inside it for a ";"-separated
	 * list of supported types.
	 */
	public static final String WEBVIEW_MIMETYPE = "webview_mimetype";
	/**
	 * UNSUPPORTED_MIMETYPE doubles as a handler message code and as the error code given to
	 * onReceivedError.
	 */
	public static final int UNSUPPORTED_MIMETYPE = -400;
	public static final int UNSUPPORTED_CHARSET = -401;
	public static final int DOWNLOAD_RES_FAILED = -500;
	public static final int LOAD_BEGIN = 1011;
	public static final int LOAD_FINSH = 1012;
	public static final int LOAD_ERROR = 1013;
	public static final int URL_HITTED = 1014;
	public static final int PAGE_FINSH = 1015;
	/**
	 * Message code sent by htmlFinsh once the injected script reports the document ready.
	 */
	public static final int DOMREADY = 1016;
	/**
	 * Flags handed to ResNativer.localize, covering CSS and JS references.
	 */
	public static final int RES2LOCAL = ResUtil.FILTER_CSS | ResUtil.FILTER_JSS;
	
	/**
	 * Matched by substring against the lowercased content-type, first match wins; replaced
	 * wholesale when a stored list exists.
	 */
	private static String[] SUPPORTED_MIMETYPE = new String[]{"text/plain","text/html",
		"application/xhtml+xml","application/xml","image/gif","image/jpeg","image/png"};
	/**
	 * Static, so the stored list is read once per process by the first instance; left null when
	 * nothing usable is stored.
	 */
	private static String[] SUPPORTED_MIMETYPE_CONFIG = null;
	
	private boolean isLoading;
	private boolean isAlive;
	private boolean needDomReady;
	/**
	 * Message code for a finished download, posted by callback and handled in handleMessage.
	 */
	private final int HTML_FINSH = 200;
	private HtmlDownloader htmlDownloader;
	private String url;
	private WebViewClient client;
	private ResNativer resNativer;
	private InnerWebViewClient innerWebClient;
	private Handler handler;
	/**
	 * Incremented on every navigation that should invalidate an in-flight download; downloads
	 * carry the value current when they started.
	 */
	private int token;
	private Application context;
	/**
	 * True when loadUrl was asked for the URL already stored in this.url; reported to
	 * doUpdateVisitedHistory in place of WebView's own flag.
	 */
	private boolean isReload;
	/**
	 * Start of the current download, used only for the timing log lines.
	 */
	private long beginTime = 0;
	
	
	public NativeWebView(Context context) {
		super(context);
		// Only the application context is kept; the cast assumes getApplicationContext returns an
		// Application.
		this.context = (Application)context.getApplicationContext();
		init();
	}
	public NativeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Application)context.getApplicationContext();
		init();
	}
	public NativeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Application)context.getApplicationContext();
		init();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taking focus on touch lets page fields receive key input; any failure is only printed.
		if (!isFocused()) {
			try
	        {
	            requestFocus();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	        }
		}
		return super.onTouchEvent(event);
	}
	
	public boolean isAlive(){
		return isAlive;
	}
	
	//返回去掉"&pagestart=true"标记的url，加载中时返回正在加载的url
	public String getCurrentUrl(){
		String url = super.getUrl();
		if(isLoading || url == null){
			url = this.url;
		}else{
			int pos = url.indexOf("&pagestart=true");
			if(pos != -1){
				url = url.substring(0,pos);
			}else{
				url = super.getUrl();
			}
		}
		return url;
	}
	
	/**
	 * Overridden so callers of the platform getter also see the trimmed or pending URL.
	 */
	public String getUrl(){
		return getCurrentUrl();
	}
	
	private void init(){
		token = 0;
		isAlive = true;
		needDomReady = true;
		// callback runs off the main thread, so results are handed to this main-looper handler and
		// processed in handleMessage.
		handler = new SafeHandler(Looper.getMainLooper(), this);
		resNativer = new ResNativer();
		// Exposes this object to page script as window.GoBackAction, which the script from
		// addDomReady uses to call htmlFinsh.
		this.addJavascriptInterface(this, "GoBackAction");
		innerWebClient = new InnerWebViewClient();
		// The super call is needed because this class's setWebViewClient only stores the outer
		// client.
		super.setWebViewClient(innerWebClient);
		setVerticalScrollBarEnabled(false);
		this.requestFocus();
		if(SUPPORTED_MIMETYPE_CONFIG == null){
			SharedPreferences prefs = context.getSharedPreferences(WEBVIEW_MIMETYPE, Context.MODE_PRIVATE);
			String supportedMimeType = prefs.getString(WEBVIEW_MIMETYPE, "");
			TaoLog.Logd("NativeWebView", "support minitype:"+supportedMimeType);
			// Splitting an empty stored string yields one empty element, which is why the check
			// looks at the first element's length rather than only the array length.
			SUPPORTED_MIMETYPE_CONFIG = supportedMimeType.split(";");
			if(SUPPORTED_MIMETYPE_CONFIG == null || SUPPORTED_MIMETYPE_CONFIG.length<=0 || SUPPORTED_MIMETYPE_CONFIG[0].length()<=0){
				SUPPORTED_MIMETYPE_CONFIG = null;
			}else{
				SUPPORTED_MIMETYPE = SUPPORTED_MIMETYPE_CONFIG;
			}
		}
		WebSettings settings = getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
	}
	
	/**
	 * Returns true only when the view is alive and history allowed a step back.
	 */
	public boolean back(){ 
		boolean rst = false;
		if(isAlive){
			if(canGoBack()){
				goBack();
				rst = true;
			}
		}
		return rst;
	}
	
	@Override
	public void loadUrl(String url) {
		if(isAlive){
			Map<String,String> map = new HashMap<String, String>();
			loadUrl(url, map, true);
		}
	}
	/**
	 * While a download is pending or WebView has no URL yet, the stored this.url is fetched again
	 * with the given freshness flag.
	 */
	public void reload(boolean isFresh){
		if(isAlive){
			Map<String,String> map = new HashMap<String, String>();
			String url = super.getUrl();
			if (isLoading || url == null) {
				loadUrl(this.url, map, isFresh);
				TaoLog.Logd("NativeWebView", "reload & loading: " + this.url);
			} else {
				int pos =  url.indexOf("&pagestart=true");
				if (pos == -1) {//POST类型，直接reload
					super.reload();
					TaoLog.Logd("NativeWebView", "reload & post： " + url);
				} else{//GET类型，用loadUrl重新加载
					url = url.substring(0, pos);
					TaoLog.Logd("NativeWebView", "reload & get: " + url);
					loadUrl(url, map, isFresh);
				}
			}
		}
	}
	public void reload() {
		reload(false);
	}
	/**
	 * Same as the public loadUrl but with caller-supplied extras.
	 */
	private void loadUrl_2(String url,Map<String, String> extra) {
		loadUrl(url, extra, true);
	}
	@Override
	public void goBack() {
		if(isAlive){
			// Raising the token makes any result of the current download be ignored even if it
			// still arrives.
			token++;
			if(htmlDownloader != null){
				htmlDownloader.cancel();
				htmlDownloader.setListener(null);
			}
			if (isLoading) {
				// While a download is pending, back only abandons it: the finished callback fires
				// and this.url returns to the page WebView is showing, without moving in history.
				innerWebClient.onPageFinished(this, getUrl());
				isLoading = false;
				String url = super.getUrl();
				if(url != null){
					int pos = url.indexOf("&pagestart=true");
					if(pos != -1){
						this.url = url.substring(0,pos);
					}
					TaoLog.Logd("NativeWebView", "goBack isloading: " + url);
				}
			} else {
				if (canGoBack()) {
					WebBackForwardList backForwardList = copyBackForwardList();
					// The previous history entry is read first so this.url, with its marker
					// stripped, already matches the page being returned to.
					WebHistoryItem item = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1);
					String url = item.getUrl();
					if(url != null){
						int pos = url.indexOf("&pagestart=true");
						if(pos != -1){
							this.url = url.substring(0,pos);
						}
						TaoLog.Logd("NativeWebView", "goBack: " + url);
						super.goBack();
					}
				}
			}
		}
	}
	@Override
	public void goBackOrForward(int steps) {
		if(isAlive){
			if(steps != 0){
				// A zero step moves nowhere, so the token is left alone and no download is
				// invalidated.
				token++;
			}
			if(htmlDownloader != null){
				htmlDownloader.cancel();
				htmlDownloader.setListener(null);
			}
			if (isLoading) {
				// While loading, one back step is spent abandoning the download: for example -3
				// becomes -2, forward steps are refused, and -1 reports the pending page finished
				// and still steps back one entry.
				if (steps < -1) {
					steps++;
				}else if(steps >= 0){
					return;//forward在webview isloading时暂时不处理
				} else {
					innerWebClient.onPageFinished(this, super.getUrl());
				}
				isLoading = false;
			}
			if (canGoBackOrForward(steps)) {
				WebBackForwardList backForwardList = copyBackForwardList();
				WebHistoryItem item = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + steps);
				String url = item.getUrl();
				if(url != null){
					int pos = url.indexOf("&pagestart=true");
					if(pos != -1){
						this.url = url.substring(0,pos);
					}
					TaoLog.Logd("NativeWebView", "goBackOrForward: " + url);
				}
				super.goBackOrForward(steps);
			}
		}
	}
	
	@Override
	public void stopLoading() {
		if(isAlive){
			// Invalidates and cancels the pending download before stopping WebView's own load.
			token++;
			if(htmlDownloader != null){
				htmlDownloader.cancel();
				htmlDownloader.setListener(null);
			}
			isLoading = false;
			super.stopLoading();
		}
	}
	private void loadUrl(String url, Map<String, String> extra,boolean fresh) {
		if(isAlive){
			if(url == null){
				return;
			}
			if(url!=null && url.equals(this.url)){
				isReload = true;
			}else{
				isReload = false;
			}
			// The prefix check is case-insensitive; these URLs go straight to WebView without a
			// new token, so a pending download is not invalidated.
			if (url.toLowerCase().startsWith("data") || url.toLowerCase().startsWith("javascript")) {
				super.loadUrl(url);
			} else {
				if(htmlDownloader != null){
					htmlDownloader.cancel();
					htmlDownloader.setListener(null);
				}
				// The new token is passed to the downloader so its callback can be matched against
				// this.token.
				token++;
				// each page use a new downloader
				this.url = url;
				isLoading = true;
				htmlDownloader = new HtmlDownloader(context, getSettings().getUserAgentString(), this, extra, url, token,fresh);
				SingleTask task = new SingleTask(htmlDownloader, 1);
				task.start();
				if (client != null) {
					if(isAlive){
						// Start is reported here because WebView only sees the later data load,
						// whose pagestart URL InnerWebViewClient keeps from the client.
						client.onPageStarted(this, url, null);
					}
				}
				beginTime = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * When disabled, handleMessage never injects the ready script, so DOMREADY is not produced.
	 */
	public void enableDomReady(boolean enable){
		needDomReady = enable;
	}
	
	@Override
	public void setWebViewClient(WebViewClient client) {
		this.client = client;
	}
	@Override
	public void destroy() {
		if(isAlive){
			if(htmlDownloader != null){
				htmlDownloader.setListener(null);
			}
			isAlive = false;
			try {
				Class<?> clazz = this.getClass();
				// freeMemory is looked up by public name via reflection; any failure is printed
				// and destroy continues.
				Method method = clazz.getMethod("freeMemory");
				method.invoke(this);
				TaoLog.Logd("NativeWebView", "freeMemory");
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.destroy();
		}
	}
	
	/**
	 * The script is inserted before the first "</body>"; without one the HTML is returned
	 * unchanged.
	 */
	private String addDomReady(String html){
		int pos = html.indexOf("window.GoBackAction.htmlFinsh();\n");
		if(pos != -1){
			return html;
		}
		pos = html.indexOf("</body>");
		if(pos != -1){
			StringBuffer buf = new StringBuffer();
			buf.append(html.substring(0, pos));
			// The script calls $(document).ready, so it only fires when the page defines $.
			buf.append("<script type=\"text/javascript\">" +
					" $(document).ready(function(){ window.GoBackAction.htmlFinsh(); });" +
					" </script>");
			buf.append(html.substring(pos));
			html = buf.toString();
			
		}
		return html;
	}
	/**
	 * do not call this function.
	 */
	public void htmlFinsh(){
		handler.sendEmptyMessage(DOMREADY);
		TaoLog.Loge("NativeWebView", "htmlFinsh;");
		TaoLog.Logi("NativeWebView", "dom ready time:"+(System.currentTimeMillis()-beginTime));
	}
	/**
	 * download finished.
	 */
	@Override
	public void callback(byte[] content, Map<String,String> header, int token) {
		if(token == this.token){
			Message msg = Message.obtain();
			msg.arg1 = token;
			int respCode = 0;
			if(header.containsKey("response-code")){
				respCode = Integer.parseInt(header.get("response-code"));
			}
			String contentType = header.get("content-type");
			boolean supported = false;
			if(contentType != null && contentType.length()>0){
				for(int i=0,size=SUPPORTED_MIMETYPE.length;i<size;i++){
					// For example "Text/HTML; charset=UTF-8" lowercases to contain "text/html", so
					// MIMETYPE is set to "text/html".
					if(contentType.toLowerCase().contains(SUPPORTED_MIMETYPE[i])){
						supported = true;
						header.put(MIMETYPE, SUPPORTED_MIMETYPE[i]);
						break;
					}
				}
			}
			// With no content-type header the check is skipped entirely and the result is treated
			// as loadable without a MIMETYPE entry.
			if(contentType != null && !supported){
				//非法mimetype
				TaoLog.Logd("NativeWebView", "unsupport minitype:"+contentType);
				msg.what = UNSUPPORTED_MIMETYPE;
				msg.obj = header.get(URL);
				handler.sendMessage(msg);
			}else{
				//image should use base64 data
				if(contentType != null && (contentType.toLowerCase().contains("image/gif") 
						|| contentType.toLowerCase().contains("image/jpeg")
						|| contentType.toLowerCase().contains("image/png"))){
					header.put(BASE64DATA, new String(Base64.encodeBase64(content)));
				}
				msg.what = HTML_FINSH;
				msg.obj = header;
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HTML_FINSH:
			// The loading flag is cleared before the token check, so a stale message also ends the
			// loading state.
			isLoading = false;
			if(token == msg.arg1){
				if(isAlive){
					Map<String, String> header = (Map<String, String>)msg.obj;
					String url = header.get(URL);
					int respCode = -1;
					if(header.containsKey("response-code")){
						respCode = Integer.parseInt(header.get("response-code"));
					}
					TaoLog.Loge("NativeWebView", "html_code:"+respCode);
					//如果是3xx跳转
					if(respCode >= 300 && respCode < 400 && header.containsKey("location")){
						TaoLog.Loge("NativeWebView", "redirect:"+respCode);
						innerWebClient.shouldOverrideUrlLoading(this, header.get("location"));
						return true;
					}
					String content = header.get(HTML_CONTENT);
					// A missing response code leaves respCode at -1 and, like missing content, is
					// reported as error 400.
					if(content == null || respCode == -1){
						//callback error;
						if(client != null){
							if(isAlive){
								client.onReceivedError(this, 400, "HTML下载失败", url);
							}
						}
					}else{//callback good
						String mimetype = header.get("mimetype");
						if(mimetype != null){
							mimetype = mimetype.toLowerCase();
						}
						Uri parsed = Uri.parse(url);
						Uri.Builder buider = parsed.buildUpon();
						if (parsed.getPath() == null || parsed.getPath().length() == 0)
							buider.appendPath("");
						buider.appendQueryParameter("pagestart", "true");
						url = buider.toString();
						//text/html
						if(mimetype != null && mimetype.equalsIgnoreCase("text/html")){
							if(resNativer!=null){
								content = resNativer.localize(content,
										RES2LOCAL,
										context);
							}
							// Looks for CSS and JS references left after localizing; the script is
							// injected and onPageFinished raised at once only when none remain.
							String[] res = ResUtil.filtrate(content, ResUtil.FILTER_CSS | ResUtil.FILTER_JSS);
							if(needDomReady && (res == null || res.length==0)){
								content = addDomReady(content);
							}
							// The marked URL is used as both base and history URL, and the
							// encoding comes from the file.encoding system property.
							loadDataWithBaseURL(url, content, header.get("mimetype"), System.getProperty("file.encoding"), url);
							if((res == null || res.length==0) && client != null){
								if(isAlive){
									client.onPageFinished(this, url);
								}
							}
						}
						//image/png image/jpeg image/gif
						else if(mimetype != null && (mimetype.equalsIgnoreCase("image/gif") 
							|| mimetype.equalsIgnoreCase("image/jpeg")
							|| mimetype.equalsIgnoreCase("image/png"))){
							String data = header.get(BASE64DATA);
							if(data == null){
								if(client != null){
									if(isAlive){
										client.onReceivedError(this, 400, "HTML下载失败", url);
									}
								}
							}else{
								// Image bytes become a data URI inside an img tag, loaded as
								// text/html.
								StringBuffer html = new StringBuffer();
								html.append("<img src=\"data:");
								html.append(mimetype);
								html.append(";base64,");
								html.append(new String(data));
								html.append("\"/>");
								loadDataWithBaseURL(url, html.toString(), "text/html", System.getProperty("file.encoding"), url);
							}
						}
						else{
							// Any other supported type is passed through unchanged with its own
							// MIME type.
							loadDataWithBaseURL(url, content, header.get("mimetype"), System.getProperty("file.encoding"), url);
						}
						TaoLog.Logi("NativeWebView", "dom downloaded time:"+(System.currentTimeMillis()-beginTime));
					}
				}
			}
			break;
		case UNSUPPORTED_MIMETYPE:
			isLoading = false;
			if(token == msg.arg1){
				// webview设置了错误回调, 非法mimetype统一走错误回调
				if(client != null){
					if(isAlive){
						client.onReceivedError(this, UNSUPPORTED_MIMETYPE, "unsupported mini type", (String)msg.obj);
					}
				}
			}
			break;
		case DOMREADY:
			// Not token-checked, and reported with the fixed marker URL "htmlfinsh:" rather than
			// the page URL.
			if (client != null) {
				if(isAlive){
					client.onPageFinished(this, "htmlfinsh:");
				}
			}
			break;
		}
		return false;
	}
	
	public void pause() {
		TaoLog.Logd("NativeWebView", "Activity call pause " + this.toString());
		// pauseTimers affects every WebView in the process, not just this one.
		WebView.disablePlatformNotifications();
		pauseTimers();
	}
	
	public void resume() {
		TaoLog.Logd("NativeWebView", "Activity call resume " + this.toString());
		WebView.enablePlatformNotifications();
		resumeTimers();
	}
	
	/**
	 * Each callback goes to the outer client only while one is set and the view is alive;
	 * otherwise the default WebViewClient behaviour runs.
	 */
	class InnerWebViewClient extends WebViewClient{
		@Override
		public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
			if(client != null && isAlive){
				client.onTooManyRedirects(view, cancelMsg, continueMsg);
			}else{
				super.onTooManyRedirects(view, cancelMsg, continueMsg);
			}
		}
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			if(client != null && isAlive){
				client.onFormResubmission(view, dontResend, resend);
			}else{
				super.onFormResubmission(view, dontResend, resend);
			}
		}
		
		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			if(client != null && isAlive){
				// The view's own isReload replaces WebView's flag, since every page arrives as a
				// data load.
				client.doUpdateVisitedHistory(view, url, NativeWebView.this.isReload);
			}else{
				super.doUpdateVisitedHistory(view, url, NativeWebView.this.isReload);
			}
		}
		
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			if(client != null && isAlive){
				client.onReceivedHttpAuthRequest(view, handler, host, realm);
			}else{
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		}
		
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return client != null && isAlive ? client.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
		}
		
		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			if(client != null && isAlive){
				client.onUnhandledKeyEvent(view, event);
			}else{
				super.onUnhandledKeyEvent(view, event);
			}
		}
		
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			if(client != null && isAlive){
				client.onScaleChanged(view, oldScale, newScale);
			}else{
				super.onScaleChanged(view, oldScale, newScale);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so WebView never follows a link itself: mailto and tel open
			// through a VIEW intent, other URLs go through this view's loadUrl, and nothing is
			// done when the client handles the URL.
			if(client != null && isAlive){
				if(!client.shouldOverrideUrlLoading(view, url)){
					if(url.startsWith("mailto:") || url.startsWith("tel:")){
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						view.getContext().startActivity(intent);
					}else{
						loadUrl(url);
					}
				}
			}else{
				if(url.startsWith("mailto:") || url.startsWith("tel:")){
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					view.getContext().startActivity(intent);
				}else{
					loadUrl(url);
				}
			}
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// URLs carrying the pagestart marker are kept from the client, since loadUrl already
			// reported the start.
			if(client != null && !url.contains("pagestart") && isAlive){
				client.onPageStarted(view, url, favicon);
			}else{
				super.onPageStarted(view, url, favicon);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Not forwarded when the URL equals the stored this.url.
			if(client != null && isAlive && !url.equals(NativeWebView.this.url)){
				client.onPageFinished(view, url);
			}else{ 
				super.onPageFinished(view, url);
			}
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			if(client != null && isAlive){
				client.onLoadResource(view, url);
			}else{
				super.onLoadResource(view, url);
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if(client != null && isAlive){
				client.onReceivedError(view, errorCode, description, failingUrl);
			}else{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}
}
