/*
 * Holds the mutable settings of one request, each starting from a default: method and body,
 * redirect handling, priority, cache and HTTP cache policy, retries and retry wait, timeout,
 * headers, download limits and a network-type flag. setPostData is the one setter that changes a
 * second field. Several fields have no accessor here, so they are reachable only from this package
 * or from subclasses.
 */
package android.taobao.apirequest;

import java.io.OutputStream;
import java.util.Map;

/**
 * 此类用于发送请求时保存对应参数
 * 
 */
public class ApiProperty
{
    public static final int DEFAULT_CLIENT_EXPIRETIME = 31536000;
    public static final int DEFAULT_RETRYTIMES = 3;
    public static final boolean DEFAULT_AUTO_REDIRECT = true;
    public static final int MAX_ASYMTOP_RETRY_TIMES = 4;
    private static final int DEFAULT_DOWN_MAX_SIZE = 3145728;
    /**
     * Defaults to an empty string rather than null.
     */
    protected String host = "";
    boolean machineCheck;
    public boolean enableDNSCache = false;
    
    /**
     * These are the values meant for m_flag through setFlag and getFlag. A new instance starts as
     * NETWORK_TYPE_NORMAL.
     */
    public static final int NETWORK_TYPE_NORMAL = 0x01;
    public static final int NETWORK_TYPE_DOWNLOAD_FILE = 0x02;
    public static final int NETWORK_TYPE_DOWNLOAD_APK = 0x03;

    /**
     * Written by setTop. This class has no getter for it.
     */
    protected boolean m_bTop = false;
    /**
     * Set only through setPostData, which also turns m_bPost on.
     */
    protected byte[] m_postData;
    protected int m_cacheStorage;
    protected int m_cachePolicy;
    protected String m_cacheKey;
    protected boolean m_redirectAuto = DEFAULT_AUTO_REDIRECT;
    /**
     * Priority starts at 1.
     */
    protected int m_priority = 1;
    protected boolean m_bPost = false;
    protected int m_retryTime = DEFAULT_RETRYTIMES;
    protected boolean m_isBigPipe = false;
    /**
     * HTTP cache policy starts at 2, while the storage and cache policies start at 0.
     */
    protected int m_httpCachePolicy = 2;

    /**
     * All three header maps are null until set and are kept by reference.
     */
    protected Map<String, String> m_connHeaders = null;
    protected Map<String, String> m_inputconnHeaders;
    protected Map<String, String> m_outputconnHeaders;



    protected BigPipeListener m_bigPipeListener;

    /**
     * 服务端过期时间
     */
    int expireTime = DEFAULT_CLIENT_EXPIRETIME;

    /**
     * Starts at 0 and has no setter in this class.
     */
    int asymtopRetryTime;

    long m_startPos;

    OutputStream m_outStream = null;

    long m_downMaxSize = DEFAULT_DOWN_MAX_SIZE;
    
    /**
     * Stays false until supportGZIP is called.
     */
    boolean mGZIPOpen;
    
    private static final int DEFAULT_STEP_PERCENT = 10;

    /**
     * Progress step in percent
     */
    int m_ProgressStep = DEFAULT_STEP_PERCENT;

    /**
     * Copied from TaoAppApiRequestMgr.DOWNLOAD_SLEEP_TIME when the instance is created.
     */
    int m_downloadSleepTime = TaoAppApiRequestMgr.DOWNLOAD_SLEEP_TIME;

    /**
     * Left at 0 unless setTimeoutMillis is called.
     */
    int m_timeoutMillis = 0;

    private static final int DEFAULT_RETRY_WAIT_TIME = 2 * 1000;

    /**
     * Starts at 2000 ms.
     */
    long m_retryWaitTimeMillis = DEFAULT_RETRY_WAIT_TIME;

    int m_flag = NETWORK_TYPE_NORMAL;

    public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
	
    public void setMachineCheck(boolean machineCheck){
        this.machineCheck = machineCheck;
    }

    public boolean getMachineCheck() {
        return machineCheck;
    }

    public boolean isEnableDNSCache() {
        return enableDNSCache;
    }

    public void setEnableDNSCache(boolean enableDNSCache) {
        this.enableDNSCache = enableDNSCache;
    }

    public void setTop(boolean bTop) {
        m_bTop = bTop;
    }
    
    /**
     * Works one way only: nothing in this class turns GZIP off again.
     */
    public void supportGZIP(){
    	mGZIPOpen = true;
    }

    public long getStartPos() {
        return m_startPos;
    }

    public void setStartPos(long startPos) {
        this.m_startPos = startPos;
    }


    /**
     * 设置重定向是否自动跳转,默认true
     */
    public void setFollowRedirects(boolean auto) {
        m_redirectAuto = auto;
    }

    /**
     * 获取重定向是否自动跳转
     */
    public boolean getFollowRedirects() {
        return m_redirectAuto;
    }

    /**
     * 设置请求的优先级
     * 
     * @param p 优先级
     */
    public void setPriority(int p) {
        this.m_priority = p;
    }

    /**
     * 获取当前请求优先级
     */
    public int getPriority() {
        return m_priority;
    }

    /**
     * 设置返回内容的缓存策略
     */
    public void setCacheStoragePolicy(int policy) {
        this.m_cacheStorage = policy;
    }

    public int getCacheStoragePolicy() {
        return m_cacheStorage;
    }

    /**
     * 获取缓存策略，对应接口{@link #setCachePolicy(int)}
     */
    public int getCachePolicy() {
        return m_cachePolicy;
    }

    public void setCachePolicy(int policy) {
        this.m_cachePolicy = policy;
    }

    /**
     * 设置http协议头的缓存策略
     */
    public void setHttpCachePolicy(int policy) {
        this.m_httpCachePolicy = policy;
    }
    
    /**
     * 获取http协议请求的缓存策略
     */
    public int getHttpCachePolicy() {
        return m_httpCachePolicy;
    }

    /**
     * 支持大管道访问
     * 
     * @param isBigPipe 是否使用大管道
     */
    public void setBigPipeMode(boolean isBigPipe) {
        m_isBigPipe = isBigPipe;
    }

    public String getCacheKey() {
        return m_cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.m_cacheKey = cacheKey;
    }

    /**
     * 设置请求出错时的重试次数，默认重试三次
     * 
     * @param times 重试次数
     */
    public void setRetryTimes(int times) {
        m_retryTime = times;
    }

    /**
     * 获取重试次数
     */
    public int getRetryTimes() {
        return m_retryTime;
    }

   /**
    * 设置connections属性
    *  
    *  @param headers key -> value
    */
    public void setConnectionHeader(Map<String, String> headers) {

            // Keeps the caller's map itself, so later changes to that map are seen here. Null is
            // accepted.
            m_connHeaders = headers;

    }
    
    /**
     * 设置inputstream的属性
     * 
     * @param headers
     */
    public void setInputConnectionHeader(Map<String, String> headers){
    	m_inputconnHeaders=headers;
    }
    
    /**
     * 设置outputstream的属性
     * 
     * @param headers
     */
    public void setOutputConnectionHeader(Map<String, String> headers){
    	m_outputconnHeaders=headers;
    }
    
    /**
     * 获取inputstream的属性
     */
    public Map<String, String> getInputConnectionHeader(){
    	return m_inputconnHeaders;
    }
    
    /**
     * 获取outputstream的属性
     */
    public Map<String, String> getOutputConnectionHeader(){
    	return m_outputconnHeaders;
    }

    /**
     * 设置post方式请求的内容
     */
    public void setPostData(byte[] postData) {
        // Marks the request as POST even when postData is null. Calling setPost(false) afterwards
        // keeps the data but clears the flag, so the call order decides the method.
        m_postData = postData;
        setPost(true);
    }

    /**
     * 设置post请求的状态
     * 
     * @param isPost 是否为post方式请求
     */
    public void setPost(boolean isPost) {
        // Only toggles the flag. Any stored post data stays in place.
        m_bPost = isPost;
    }


    public int getTimeoutMillis() {
        return m_timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        // Not validated: zero or negative values are stored as given.
        this.m_timeoutMillis = timeoutMillis;
    }

    public long getRetryWaitTimeMillis() {
        return m_retryWaitTimeMillis;
    }

    public void setRetryWaitTimeMillis(long retryWaitTimeMillis) {
        this.m_retryWaitTimeMillis = retryWaitTimeMillis;
    }


    public int getFlag() {
        return m_flag;
    }

    public void setFlag(int flag) {
        // Any int is accepted, with no check against the NETWORK_TYPE constants.
        this.m_flag = flag;
    }
   
}
