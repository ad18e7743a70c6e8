package com.taobao.cache;

import android.content.Context;

/**
 * Static facade: every call is forwarded to MultiCache with null as its first argument. The
 * shorter overloads fill in category 0.
 */
public class Cache{
	
	final private static String TAG = "Cache";
	
	/**
	 * 过客cache
	 */
	public final static int TRAVELERS_CACHE = 1;
    /**
     * 居民cache
     */
	public final static int INHABITANTS_CACHE = 2;
	private static Context mContext = null;
	private static String mCacheDir = null;
	
	/**
	 * 设置缓存目录，必须在init之前调用
	 * @param cacheDir
	 */
	public static void setCacheDir(String cacheDir){
		// The directory is stored here on every call. It is passed to MultiCache only while
		// MultiCache is not yet inited, so a call made after init does not change MultiCache's
		// directory.
		mCacheDir = cacheDir;
		if(!MultiCache.isInited()){
			MultiCache.setCacheDirs(cacheDir);
		}
	}
	
	/**
	 * 保存全局context，用于多进程支持
	 * @param context
	 */
	public static void supportMultiProcess(Context context){
		// The application context is kept instead of the caller's, so this static field never
		// holds a short-lived context such as an Activity.
		mContext = context.getApplicationContext();
		if(!MultiCache.isInited()){
			MultiCache.setContext(context);
		}
	}
	
	/**
	 * 初始化, 在调用其他方法之前调用
	 * @param context
	 * @return 是否成功
	 */
	public static boolean init(Context context){
		return MultiCache.init(context);
	}
	
	/**
	 * 设置SD卡缓存空间相对大小，默认为1.0，MIN_SDCARD_CAPACITY为最小
	 * @param sdcardFactor
	 */
	public static void setSdcardFactor(float sdcardFactor) {
		MultiCache.setSdcardFactor(null, sdcardFactor);
	}
	
	/**
	 * App内部空间相对大小，默认为1.0，MIN_APPCACHE_CAPACITY为最小
	 * @param appFactor
	 */
	public static void setAppCacheFactor(float appFactor) {
		MultiCache.setAppCacheFactor(null, appFactor);
	}
	
	/**
	 * 设置统计回调接口，如果不设置则不回调
	 * @param callback
	 */
	public static synchronized void setStatistics(CacheStatistics callback){
		MultiCache.setStatistics(null, callback);
	}
	
	/**
	 * 从缓存中读取对应缓存对象的数据
	 * @param key
	 * @param category
	 * @return 若没有则返回null，有则返回缓存对象
	 */
	public static ChocolateCache.CacheObject read(String key, int category) {
		return MultiCache.read(null, key, category);
	}
	
	/**
	 * 从缓存中读取对应缓存对象的数据，默认category为0
	 * @param key
	 * @return 若没有则返回null，有则返回缓存对象
	 */
	public static ChocolateCache.CacheObject read(String key) {
		// Category 0 is the default that write(key, ...) and remove(key, type) also use, so these
		// overloads all address the same entry.
		return read(key, 0);
	}
	
	public static int[] hasCategorys(String key){
		return MultiCache.hasCategorys(null, key);
	}
	
	/**
	 * 从缓存中移除对应的缓存对象
	 * @param key
	 * @param category
	 * @param cacheType
	 * @return
	 */
	public static boolean remove(String key, int category, int cacheType) {
		return MultiCache.remove(null, key, category, cacheType);
	}
	
	/**
	 * 从缓存中移除对应的缓存对象，默认此缓存对象的category为0
	 * @param key
	 * @param cacheType
	 * @return
	 */
	public static boolean remove(String key, int cacheType) {
		return remove(key, 0, cacheType);
	}
	
	/**
	 * 添加给定key值及指定category对应的数据，此对象的categeory类型也指定
	 * @param key 数据key值
	 * @param category 数据category
	 * @param value 数据字节
	 * @param description 字节描述内容，可为null
	 * @param cacheType key对应的缓存对象的类型
	 * @return
	 */
	public static boolean write(String key, int category, byte[] value, byte[] description, int cacheType) {
		return MultiCache.write(null, key, category, value, description, cacheType);
	}
	
	/**
	 * 添加给定key值及默认category值（0）对应的数据，此对象的categeory类型也指定
	 * @param key 数据key值
	 * @param value 数据字节
	 * @param description 字节描述内容，可为null
	 * @param cacheType key对应的缓存对象的类型
	 * @return
	 */
	public static boolean write(String key, byte[] value, byte[] description, int cacheType) {
		return write(key, 0, value, description, cacheType);
	}
	
	/**
	 * 添加给定key值及默认category值（0）对应的数据，此对象的categeory类型也指定,默认描述为null
	 * @param key 数据key值
	 * @param value 数据字节
	 * @param cacheType key对应的缓存对象的类型
	 * @return
	 */
	public static boolean write(String key, byte[] value, int cacheType) {
		return write(key, 0, value, null, cacheType);
	}
	
	/**
	 * 清除所有缓存对象
	 * @return
	 */
	public static boolean clear() {
		return MultiCache.clear(null);
	}
	
	public static long getCacheSize() {
		return MultiCache.getCacheSize(null);
	}
	
	/**
	 * 关闭Cache
	 */
	public static synchronized void close() {
		MultiCache.close(null);
	}
}
