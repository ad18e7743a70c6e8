/*
 * Fetches expression-package data with an HTTP POST: the two static loaders build a form parameter
 * map and pass it to postHttpsJdyRequest on a fresh instance. That method picks a base URL from
 * Env.getType(), sends the account's sign key and token from HttpTokenManager as headers, and
 * returns either the response body or an error string starting with '>>'. When no token is cached,
 * retry requests one through CascProtocolService and blocks on mLock until WXGetWebTokenCallback
 * saves it and notifies; the request then runs again, and isRetry allows this only once per
 * instance. HTTPS connections get a trust manager and a hostname verifier that delegate to the
 * platform defaults.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.custom.IExpressionPkgCustomizer;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.net.http.HttpTokenManager;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.WxConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class JdyManager {
	/**
	 * Hook checked at the start of each method in this class and its nested classes. When it holds
	 * an IpChange, the method passes its signature string and arguments to ipc$dispatch and
	 * returns that result instead of running its own body.
	 */
	public static transient volatile IpChange $ipChange;
	/**
	 * Result string of the last postHttpsJdyRequest call on this instance, either the body or the
	 * error text; each call overwrites it.
	 */
	private String responseInfo;
	/**
	 * Set by retry after its first full run, so that a second missing-token case ends the
	 * recursion instead of waiting again.
	 */
	private boolean isRetry;
	private static final String GET="GET";
	private static final String POST="POST";
	public static final String GET_EMOTICON = "multi.resource.emoticon.query";
	public static final String PARAM_EMOTICON_SETTING = "emoticon_setting";
	public static final String PARAM_SCENE = "scene";
	public static final String PARAM_VISIBLE = "visible";
	public static final String PARAM_PLATFORM = "platform";
	/**增量更新版本表示表达包的创建时间，未实现增量则传0 */
	public static final String PARAM_START_GMT_CREATE = "start_gmt_create";
	public static final String PARAM_SORT_INDEX = "sort_index";
	public static final String PARAM_CLIENT_NAME = "sdkClientName";
	/**根据表达包包列表返回的主键id查询，scene字段应改为detail*/
	public static final String PARAM_EMOTICON_PACKAGE_ID = "id";

	/**
	 * retry waits on this lock and WXGetWebTokenCallback notifies it when the token request
	 * succeeds or fails.
	 */
	public WXGetWebTokenLock mLock;
    
	public Account mAccount;
	public String TAG="JdyProtocalLayerManager";
    public JdyManager(Account account){
    	mAccount=account;
    	mLock = WXGetWebTokenLock.getWXGetWebTokenLock(WxConstant.WXAppTokenType.signToken);
	}

	private static final String paramStart="?";
	private static final String paramAnd="&";

	/**
	 * postHttpsJdyRequest appends the method name to the base URL, so ONLINE_DOMAIN plus
	 * GET_EMOTICON ends in /gw/wwjs/multi.resource.emoticon.query.
	 */
	public static final String PRE_DOMAIN = "http://staging.example/gw/wwjs/";
	public static final String TEST_DOMAIN = "http://test.example/gw/wwjs/";
	public static final String ONLINE_DOMAIN = "https://api.example/gw/wwjs/";
	
	
	/**
	 * Asks for the package list with scene=config and returns the raw response text or the '>>'
	 * error string unchanged, after logging it.
	 */
	public static String loadExpressionPackages(Account account, String startGmtCreate) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (String) ipChange.ipc$dispatch("loadExpressionPackages.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;)Ljava/lang/String;", new Object[]{account, startGmtCreate});
		}
		
		JdyManager manager = new JdyManager(account);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PARAM_SCENE, "config");
		paramMap.put(PARAM_PLATFORM, "Android");
		// A null or empty startGmtCreate is sent as "0", so the first load sends
		// start_gmt_create=0.
		paramMap.put(PARAM_START_GMT_CREATE, TextUtils.isEmpty(startGmtCreate) ? "0" : startGmtCreate);
		paramMap.put(PARAM_CLIENT_NAME, getClientName());
		String result = manager.postHttpsJdyRequest(GET_EMOTICON, paramMap);
		WxLog.d("jdy", result);
		return result;
	}


	/**
	 * 查询表情包详情
	 * @param account 用户对象
	 * @param packageId 表情包id
	 * @return String表情包详情
	 */
	public static String loadExpressionPackageDetail(Account account, String packageId) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (String) ipChange.ipc$dispatch("loadExpressionPackageDetail.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;)Ljava/lang/String;", new Object[]{account, packageId});
		}
		// Each call builds a new instance, so isRetry starts false and each load may retry once
		// for a token.
		JdyManager manager = new JdyManager(account);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PARAM_SCENE, "detail");
		paramMap.put(PARAM_PLATFORM, "Android");
		// A null packageId makes URLEncoder.encode throw while the body is built; the generic
		// catch turns that into a '>> Exception:' result.
		paramMap.put(PARAM_EMOTICON_PACKAGE_ID, packageId);
		paramMap.put(PARAM_CLIENT_NAME, getClientName());
		String result = manager.postHttpsJdyRequest(GET_EMOTICON, paramMap);
		WxLog.d("jdy", result);
		return result;
	}


    /**
     * Posts paramMap as a form body to the base URL plus method and returns the body for codes
     * 200, 206 and 302. Any other code returns '>> code:...' and a thrown exception returns '>>
     * SocketTimeoutException:' or '>> Exception:'. A missing token goes through retry and recurses
     * at most once.
     */
    public String postHttpsJdyRequest(String method,Map<String,String>paramMap){
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (String) ipChange.ipc$dispatch("postHttpsJdyRequest.(Ljava/lang/String;Ljava/util/Map;)Ljava/lang/String;", new Object[]{this, method, paramMap});
		}
    	String result =null;
    	String urlPath=null;
    	// Type 2 uses TEST_DOMAIN and types 1 and 0 use ONLINE_DOMAIN. Any other value leaves
    	// urlPath null, so new URL throws and the caught exception becomes the result.
    	if(Env.getType() == 2){
    		urlPath=TEST_DOMAIN+method;
    	}else if(Env.getType() == 1){
    		urlPath=ONLINE_DOMAIN+method;
    	}else if(Env.getType() == 0){
    		urlPath=ONLINE_DOMAIN+method;
    	}
		String nick=null;
		String[] info=HttpTokenManager.getInstance().getSignKeyAndToken(mAccount.getLid());
		String token = null;
		String uniqueKey = null;
		// The array is read only when it has exactly two entries: index 0 is the unique key and
		// index 1 is the token.
		if(info !=null && info.length==2){
			uniqueKey=info[0];
			token = info[1];
		}
		// Both values must be non-empty to send the request; otherwise control goes to the retry
		// branch at the bottom.
		if(!TextUtils.isEmpty(uniqueKey) &&!TextUtils.isEmpty(token) ){
			HttpURLConnection conn=null;
			OutputStream outputStream=null;
			InputStream inputStream=null;
			try {
				URL url = new URL(urlPath);
				long time=System.currentTimeMillis();
				conn = (HttpURLConnection) url.openConnection();
				// The custom hostname verifier is installed only for URLs under the online prefix.
				if(urlPath!=null && urlPath.startsWith("https://api.example/gw/wwjs/")
						&& conn instanceof HttpsURLConnection){
					((HttpsURLConnection)conn).setHostnameVerifier(hostnameVerifier);
				}
				// Every HTTPS connection gets a new SSL context built around MyX509TrustManager.
				if (conn instanceof HttpsURLConnection) {
					HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
					TrustManager[] tm={new MyX509TrustManager()};
					SSLContext sslContext=SSLContext.getInstance("SSL");
					sslContext.init(null, tm, new SecureRandom());
					SSLSocketFactory ssf = sslContext.getSocketFactory();
					httpsConnection.setSSLSocketFactory(ssf);
				}
				
				// The connect and read timeouts are both 30 seconds; a read or connect timeout is
				// reported with its own '>> SocketTimeoutException:' prefix.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				// Output must be enabled before getOutputStream can carry the POST body.
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod(POST);
				conn.setRequestProperty("Accept-Charset", "utf-8");
				conn.setRequestProperty(CONTENT_TYPE, type);
				nick=mAccount.getLid();
				// The account id is URL-encoded because header values must be plain ASCII.
				conn.setRequestProperty(NICK, URLEncoder.encode(nick, "UTF-8"));
				conn.setRequestProperty(TOKEN, token);
				conn.setRequestProperty(UNIQUEKEY, uniqueKey);
				conn.setRequestProperty(CLIENT_SYSNAME, "Android");
				conn.setRequestProperty(CLIENT_SYSVERSION, Build.VERSION.RELEASE);
				// Built from the wall clock.
				conn.setRequestProperty(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
				// t1 - time logs how long opening and connecting took.
				conn.connect();
				long t1=System.currentTimeMillis();
				WxLog.d(TAG,"connecting spent time:"+(t1-time));
				outputStream=conn.getOutputStream();
				// Builds key=value pairs joined by '&', with only the values URL-encoded, for
				// example scene=config&platform=Android. HashMap order decides the pair order. An
				// empty or null map sends no body.
				if(paramMap != null && paramMap.size()>0){
					StringBuilder builder=new StringBuilder();
					Set<Map.Entry<String, String>> set=paramMap.entrySet();
					Iterator<Map.Entry<String,String>>it= set.iterator();
					int c=0;
					Map.Entry<String, String> t=null;
					while(it.hasNext()){
						t=it.next();
						if(c!=0){
							builder.append(paramAnd);
						}
						builder.append(t.getKey());
						builder.append("=");
						builder.append(URLEncoder.encode(t.getValue(), "UTF-8"));
						c++;
					}
					// The encoded text is ASCII, so the platform default charset used by getBytes
					// does not change it.
					outputStream.write(builder.toString().getBytes());
					outputStream.flush();
				}
				// t2 is taken before getResponseCode, so the logged send time excludes the wait
				// for the response.
				long t2=System.currentTimeMillis();
				int responseCode=conn.getResponseCode();
				WxLog.d(TAG,"send content spent time:"+(t2-t1));
				// For 200, 206 and 302 the body is read in 512-byte chunks and decoded with the
				// platform default charset.
				if(responseCode==HttpURLConnection.HTTP_OK || responseCode==HttpURLConnection.HTTP_PARTIAL || responseCode==HttpURLConnection.HTTP_MOVED_TEMP){
					inputStream=conn.getInputStream();
					ByteArrayOutputStream temp=new ByteArrayOutputStream();
					byte[]buf=new byte[512];
					int len=0;
					while((len=inputStream.read(buf))!=-1){
						temp.write(buf, 0, len);
					}
					responseInfo=new String(temp.toByteArray());

				}else{
					
					// getErrorStream can return null, and the loop guard then leaves info empty,
					// giving for example ">> code:500, info:".
					inputStream=conn.getErrorStream();
					ByteArrayOutputStream temp=new ByteArrayOutputStream();
					byte[]buf=new byte[512];
					int len=0;
					while(inputStream!=null && (len=inputStream.read(buf))!=-1){
						temp.write(buf, 0, len);
					}

					responseInfo=">> code:"+responseCode+", info:"+new String(temp.toByteArray());

				}
				result=responseInfo;
				
			} catch (SocketTimeoutException e) {
				responseInfo=">> SocketTimeoutException:"+e.toString();
				result=responseInfo;
			} catch (Exception e) {
				responseInfo=">> Exception:"+e.toString();
				result=responseInfo;
			}finally{
				if(inputStream!=null){
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
				if(outputStream!=null){
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
				if(conn!=null){
					conn.disconnect();
				}
			}
			
		}else{
			// retry blocks until a token request finishes, then the recursive call reads the token
			// again. On that second pass isRetry is true, so a token that is still missing ends
			// here.
			if(retry(urlPath)){
				//重复调用一次 
				result = postHttpsJdyRequest(method, paramMap);
			}else{
				// This fixed message becomes both the return value and responseInfo.
				result = "have retried , still error";
				responseInfo=result;
			}
		}
    	return result;
	}


	/**
	 * One shared verifier instance, attached only to online HTTPS connections.
	 */
	private static hostnameVerifier hostnameVerifier=new hostnameVerifier();
	/**
	 * Trust manager set on each HTTPS connection. Server chains go to the system default manager;
	 * checkClientTrusted runs nothing except the hook.
	 */
	public static class MyX509TrustManager implements X509TrustManager{
		public static transient volatile IpChange $ipChange;

		private MyX509TrustManager() {
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
			IpChange ipChange = $ipChange;
			if (ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("checkClientTrusted.([Ljava/security/cert/X509Certificate;Ljava/lang/String;)V", new Object[]{this, chain, authType});
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			IpChange ipChange = $ipChange;
			if (ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("checkServerTrusted.([Ljava/security/cert/X509Certificate;Ljava/lang/String;)V", new Object[]{this, chain, authType});
				return;
			}
			// 使用系统默认的证书校验
			getDefaultTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			IpChange ipChange = $ipChange;
			if (ipChange instanceof IpChange) {
				return (X509Certificate[]) ipChange.ipc$dispatch("getAcceptedIssuers.()[Ljava/security/cert/X509Certificate;", new Object[]{this});
			}
			return null;
		}

		/**
		 * Builds a TrustManagerFactory with the default algorithm and a null KeyStore, which means
		 * the system store, and returns its first X509TrustManager. A factory error is wrapped in
		 * CertificateException, and so is the case where no X509 manager is found. The lookup is
		 * repeated on each server check.
		 */
		private static X509TrustManager getDefaultTrustManager() throws CertificateException {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			throw new CertificateException("No default X509TrustManager");
		}

	}
	
	/**
	 * Returns the platform default verifier's decision for the host and session.
	 */
	static class hostnameVerifier implements HostnameVerifier{
		public static transient volatile IpChange $ipChange;

		@Override
		public boolean verify(String hostname, SSLSession session) {
			IpChange ipChange = $ipChange;
			if (ipChange instanceof IpChange) {
				return (boolean) ipChange.ipc$dispatch("verify.(Ljava/lang/String;Ljavax/net/ssl/SSLSession;)Z", new Object[]{this, hostname, session});
			}
			// 使用系统默认的主机名校验
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
		
	}
	
	/**
	 * Allows one token refresh per instance: the first call may block for a new token and returns
	 * true, and later calls return false at once.
	 */
	public boolean retry(String requestUrl){
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (boolean) ipChange.ipc$dispatch("retry.(Ljava/lang/String;)Z", new Object[]{this, requestUrl});
		}
		if(isRetry){
			return false;
		}
		try {
            // Only when doWait returns true does this caller request a token and wait. Otherwise
            // it skips both steps but still reports that a retry is allowed.
            if (mLock.doWait()) {
                WxLog.d(TAG, "ReqGetToken retry:" + requestUrl);
                WXGetWebTokenCallback callback = new WXGetWebTokenCallback();

				// Both outcomes are forwarded to WXGetWebTokenCallback, which saves the token on
				// success and notifies mLock in either case.
				GlobalContainer.getInstance().get(CascProtocolService.class).getToken(
						mAccount.getLid(), WxConstant.WXAppTokenType.signToken.getValue(), null, new RequestCallbackWrapper<String>() {
					@Override
					public void onSuccess(String data) {
						callback.onSuccess(data);
					}

					@Override
					public void onError(int errCode, String errInfo) {
						callback.onError(errCode, errInfo);
					}
				});

                // Blocks until the callback notifies, so the recursive request runs only after the
                // new token has been saved or the request has failed.
                mLock.waitForNotify();
            }
        } catch (InterruptedException e) {
            WxLog.e(TAG, e.getMessage(), e);
        }
		isRetry = true;
		return true;
	}

	/**
	 * 获取表情包客户端名
	 * @return 客户端名
	 */
	private static String getClientName() {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (String) ipChange.ipc$dispatch("getClientName.()Ljava/lang/String;", new Object[0]);
		}

		String clientName;
		IExpressionPkgCustomizer customizer = ExpressionPkgManager.getInstance().getExpressionPkgCustomizer();
		if (customizer!=null) {
			clientName = customizer.getExpressionClientName();
		} else {
			clientName = CLIENT_NAME.SHOU_TAO;
		}

		return clientName;
	}


	/**
	 * 支持访问的client name
	 */
	public static final class CLIENT_NAME {
		public static transient volatile IpChange $ipChange;
		/**
		 * 天猫客户端
		 */
		public static final String TIAN_MAO = "TianMao";

		/**
		 * 千牛客户端
		 */
		public static final String QIAN_NIU = "QianNiu";

		/**
		 * 手淘客户端
		 */
		public static final String SHOU_TAO = "ShouTao";

		/**
		 * 飞猪客户端
		 */
		public static final String FEI_ZHU = "FeiZhu";

		/**
		 * 旺旺客户端
		 */
		public static final String WANG_WANG = "WangWang";

		/**
		 * 中文站客户端
		 */
		public static final String ZHONG_WEN_ZHAN = "ZhongWenZhan";

		/**
		 *  国际站客户端
		 */
		public static final String GUO_JI_ZHAN = "GuoJiZhan";

		/**
		 * 速卖通客户端
		 */
		public static final String SU_MAI_TONG = "SuMaiTong";

		/**
		 * 村淘客户端
		 */
		public static final String CUN_TAO = "CunTao";
	}

	/**
	 * IllegalArgumentException subtype carrying only a message.
	 */
	public static class DontSupportJdyExpressionAppIdException extends IllegalArgumentException {

		public static transient volatile IpChange $ipChange;

		public DontSupportJdyExpressionAppIdException(String s) {
			super(s);
		}

		/**
		 * Always throws an InstantReloadException naming the method, its hash code and this class.
		 * The throw keyword in front only satisfies the compiler, because throwUnchecked never
		 * returns.
		 */
		public static Object ipc$super(DontSupportJdyExpressionAppIdException exception, String methodName, Object... args) {
			throw DontSupportJdyExpressionAppIdException.<RuntimeException>throwUnchecked(new InstantReloadException(String.format(
					"String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()),
					"com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/JdyManager$DontSupportJdyExpressionAppIdException")));
		}

		// 不声明受检异常直接抛出
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}


	/**
	 * Inner class, so it uses the enclosing instance's mAccount and mLock; its result wakes the
	 * thread blocked in retry.
	 */
	public class WXGetWebTokenCallback implements IWxCallback {
		public static transient volatile IpChange $ipChange;

		private WXGetWebTokenCallback() {
		}

		@Override
		public void onProgress(int progress) {
			IpChange ipChange = $ipChange;
			if (ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("onProgress.(I)V", new Object[]{this, new Integer(progress)});
			}
		}

		@Override
		public void onSuccess(Object... result) {
			IpChange ipChange = $ipChange;
			if (ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, result});
				return;
			}
            // result[0] must be the token response string. parseAndSaveSignToken stores it so the
            // next getSignKeyAndToken call for this account can find it.
            String value = (String)result[0];

            HttpTokenManager.getInstance().parseAndSaveSignToken(mAccount.getLid(), value);
            try {
				WxLog.e("hj", "JdyManager WXGetWebTokenCallback doNotifyAll");
                mLock.doNotifyAll();
            } catch (InterruptedException e) {
                WxLog.e(TAG, e.getMessage(), e);
            }
		}

		@Override
        public void onError(int code, String info) {
			IpChange ipChange = $ipChange;
			if (ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
				return;
			}
            WxLog.d(TAG, "ReqGetToken onError:" + code + " " + info);
            try {
                mLock.doNotifyAll();
            } catch (InterruptedException e) {
                WxLog.e(TAG, e.getMessage(), e);
            }
        }
	}

	/**
	 * Header names used by postHttpsJdyRequest.
	 */
	private static final String NICK="nick";
	private static final String TOKEN="token";
	private static final String UNIQUEKEY="uniqueKey";
	private static final String CLIENT_SYSNAME="clientSysName";
	private static final String CLIENT_SYSVERSION="clientSysVersion";
	private static final String CLIENT_VERSION="clientVersion";
	private static final String DEVICEUUID="deviceUUID";
	private static final String TIMESTAMP="timestamp";
	public static final String CONTENT_TYPE="Content-Type";
	private static final String ACCEPT_CHARSET="Accept-Charset";
	/**
	 * Content type matching the key=value&... body that postHttpsJdyRequest writes.
	 */
	private static final String type="application/x-www-form-urlencoded";
}
