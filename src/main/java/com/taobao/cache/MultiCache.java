/*
 * Gives callers a static, process-wide front end to a cache held by a bound IMultiCacheService,
 * and hashes each key to uppercase MD5 hex before it crosses to the service. Configuration (cache
 * directory and context) has to be set before init, which binds the service, registers a
 * statistics callback and passes the directory on; after init has run once, the setters do
 * nothing. The cache operations (read, write, remove, clear, uninstall, size and close) copy
 * mService to a local and call it. On a DeadObjectException off the main thread they unbind,
 * rebind through init and retry themselves once, and the shared reConnected flag stops a second
 * nested retry.
 */
package com.taobao.cache;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.taobao.android.runtime.RuntimeGlobals;
import com.taobao.android.service.Services;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MultiCache {
	private static final String TAG = "MultiCache";
	
	public static final int TRAVELERS_CACHE = 1; //保存流量游客的缓存。
	public static final int INHABITANTS_CACHE =2;//保存常居者的缓存。
	//缓存数据保存路径
    private static String mCacheDir = null;
	// service类。
    private static IMultiCacheService mService;
    
	// 是否已经初始化
    private static boolean mInited = false;
    //用来保存一下是否执行过重连操作，因为reConnect有可能会有两个线程都走进去，所以需要一个标记，这里设置默认是true。
    private static Boolean reConnected = true;
    
    /*
     * 设置缓存数据文件保存路径。
     */
    public static void setCacheDir(String dir,Context context) {
    	// Once init has run, this call is ignored, because init sends mCacheDir to the service
    	// only at bind time.
    	if(!mInited) {
    		mCacheDir = dir;
        	if (context != null) {
    			// Only the application context is kept, so a short-lived Activity passed here is
    			// not held by this static field.
    			mContext = context.getApplicationContext();
        	}
    	}
    }
    
    /**
     * Works like setCacheDir but leaves the context as it is; it also has an effect only before
     * init.
     */
    public static void setCacheDirs(String dir) {
    	if(!mInited) {
    		mCacheDir = dir;
    	}
    }
    
    /**
     * Unlike setCacheDir, a null context here throws, since getApplicationContext is called on it
     * directly.
     */
    public static void setContext(Context context) {
    	if (!mInited) {
			mContext = context.getApplicationContext();
    	}
    }
	/**
	 * 绑定服务，初始化MutliCache。
	 */
    private static Context mContext;
	public synchronized static boolean init(Context context) {
		
		
		// When the service is already bound, init returns at once and does not resend the cache
		// directory.
		if (mService != null) {
			return true;
		}
		
		// read and write only log a warning on the main thread and skip this automatic init, so an
		// unbound call from the main thread simply fails.
		if(RuntimeGlobals.isMainThread()) {
			throw new RuntimeException("The MultiCache can not be init in main thread!");
		}
		
		// A context passed now replaces one set earlier. With neither, init throws, and that
		// includes the automatic init inside read and write.
		if (mContext == null && context == null) {
			throw new RuntimeException(
					"The context is null, you have to set the context !");
		}
		
		if (context != null) {
			mContext = context.getApplicationContext();
		}

		mService = Services
				.get(mContext, IMultiCacheService.class);

		// mInited becomes true even when binding fails, so after a failed init the setters are
		// locked out and isInited still reports true.
		mInited = true;

		if (mService != null) {
			Log.i(TAG, "bindService is successed!");
			try {
				// The callback is registered before the directory is sent. A RemoteException from
				// either call is only printed, and init still returns true because the binding
				// exists.
				mService.registerCallBack(mCallBack);
				mService.setCacheDri(mCacheDir);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			return true;
		} else {
			Log.i(TAG, "bindService is failed!");
			return false;
		}
	}
	
	/**
	 * 判断MultiCache是否已经初始化
	 * @return MultiCache是否已近初始化
	 */
	public static boolean isInited() {
		return mInited;
	}
	
	// 将缓存名字转换成MD5。
	public static String MD5(String key) {
		byte[] digest;
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(key.getBytes());
			digest = md.digest();
			resultString = byteArrayToHex(digest);
		} catch (NoSuchAlgorithmException e1) {

		}

		return resultString;
	}

	// 将MD5二进制转换成16进制
	public static String byteArrayToHex(byte[] byteArray) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		char[] resultCharArray = new char[byteArray.length * 2];

		int index = 0;

		for (byte b : byteArray) {
			// b is widened to a sign-extended int, so the mask after the shift keeps only the high
			// nibble. For b = (byte)0xAB, 0xFFFFFFAB >>> 4 is 0x0FFFFFFA, and & 0xf gives 10,
			// which is 'A'; the next line gives 11, which is 'B'.
			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b & 0xf];
		}

		return new String(resultCharArray);
	}

	
	private static CacheStatistics mStatistics = null;
	
	
	/**
	 * Receives timing and hit reports from the service and hands them to mStatistics. The null
	 * check runs on every call because statistics may never be set, or may be replaced at any time
	 * through setStatistics.
	 */
	private static ICacheStatisticsCallBack mCallBack = new ICacheStatisticsCallBack.Stub() {

		@Override
		public void writePerformace(long T, long len) throws RemoteException {
			if(mStatistics!=null)
				mStatistics.writePerformace(T, len);
		}

		@Override
		public void readPerformace(long T) throws RemoteException {
			if(mStatistics!=null)
				mStatistics.readPerformace(T);
		}

		@Override
		public void hitProportion(boolean isHit) throws RemoteException {
			if(mStatistics!=null)
				mStatistics.hitProportion(isHit);
		}
	};
	
	/**
	 * Applies the factor only while bound. Unlike the cache operations, it neither initializes nor
	 * reconnects, and a remote failure is only printed.
	 */
	public static void setSdcardFactor(String tag,float factor) {
		IMultiCacheService service = mService;
		if(service!=null) {
			try {
				service.setSdcardFactor(tag, factor);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setAppCacheFactor(String tag,float factor) {
		IMultiCacheService service = mService;
		if(service!=null) {
			try {
				service.setAppCacheFactor(tag, factor);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * The tag is not used, so one CacheStatistics receives the reports for every tag.
	 */
	public synchronized static void setStatistics(String tag,CacheStatistics statistics) {
		mStatistics = statistics;
	}
	
	/**
	 * Returns null when the key is null, when no service is bound, or when the remote call fails
	 * without a successful retry. Off the main thread, a missing binding is first created through
	 * init.
	 */
	public static ChocolateCache.CacheObject read(String tag,String key,int category) {
		
		if (key == null) {
			Log.w(TAG,"the key is null");
			return null;
		}
		
		if (RuntimeGlobals.isMainThread()) {
			Log.w(TAG, "The read() method is not perfect to be invoked in main thread!" );
		} else if(mService==null) {
			init(mContext);
		}
		
		// Copying mService to a local keeps the null check and the call on the same reference,
		// even if another thread clears mService during a reconnect.
		IMultiCacheService service = mService;
		if (service != null) {
			try {
				return service.read(tag, MD5(key), category);
			} catch (RemoteException e) {
				// The class lock is held across unbind, rebind and retry, so two threads that hit
				// a dead service do not both rebuild the binding. init is synchronized on the same
				// lock and is simply reentered.
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						
						// The old binding is released before the reference is dropped.
						Services.unget(mContext, mService);
						
						mService = null;
						init(mContext);
						 // Setting reConnected to false before the retry means a
						 // DeadObjectException in the nested call takes the else branch and is
						 // printed instead of reconnecting again; the second flip restores it for
						 // later calls. The retry passes the raw key, so the key is hashed once,
						 // not twice.
						 reConnected = !reConnected;
						 ChocolateCache.CacheObject co = read(tag, key, category);
						 reConnected = !reConnected;
						return co;
					} else {
						e.printStackTrace();
					}
				}
			} 
		}
		
		return null;
	}
	
	/*
	 * 读取缓存。
	 */
	public static ChocolateCache.CacheObject read(String tag,String key) {
		// Reads category 0.
		return read(tag,key,0);
	}
	/*
	 *检测缓存中指定对象存在的缓存类型。
	 */
	public static int [] hasCategorys(String tag,String key) {
		
		if (key == null) {
			Log.w(TAG,"the key is null");
			return null;
		}

		// Unlike read and write, hasCategorys does not run init, so without an earlier init it
		// returns null.
		IMultiCacheService service = mService;
		if(service!=null) {
			try {
				return service.hasCategorys(tag, MD5(key));
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						
						reConnected = !reConnected;
						int [] categorys = hasCategorys(tag, key);
						reConnected = !reConnected;
						return categorys;
					} else {
						e.printStackTrace();
					}
				}
			} 
		}
		return null;
		
	}
	
	
	public static boolean uninstall() {
		// Passes a null tag straight through to the service.
		return uninstall(null);
	}
	public static boolean uninstall(String tag) {
		// Returns false when unbound, because no automatic init happens here.
		IMultiCacheService service = mService;
		if(service!=null) {
			
			try {
				return service.uninstall(tag);
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						boolean isSuccess = uninstall(tag);
						reConnected = !reConnected;
						return isSuccess;
					} else {
						e.printStackTrace();
					}
				}
			} 
		}
		
		
		return false;
	}
	
	public static boolean uninstallAll() {
		// Follows the same single-retry reconnect pattern as uninstall(tag), with no key to hash.
		IMultiCacheService service = mService;
		if(service!=null) {
			
			try {
				return service.uninstallAll();
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						boolean isSuccess = uninstallAll();
						reConnected = !reConnected;
						return isSuccess;
					} else {
						e.printStackTrace();
					}
				}
			} 
		}
		
		
		return false;
	}

	/**
	 * 删除指定Tag下的key类型的Cache。
	 */
	public static boolean remove(String tag, String key,int category, int cacheType) {
		
		if (key == null) {
			Log.w(TAG,"the key is null");
			return false;
		}
		
		IMultiCacheService service = mService;
		if (service != null) {
			try {
				// Only the hashed key is sent; the category default of 0 comes from the
				// three-argument overload.
				return service.remove(tag, MD5(key),category, cacheType);
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						boolean isSuccess = remove(tag, key, category, cacheType);
						reConnected = !reConnected;
						return isSuccess;
					} else {
						e.printStackTrace();
					}
				}
			} 
		}
		return false;
	}
	
	/**
	 * 删除指定Tag下的key类型的Cache。
	 */
	public static boolean remove(String tag, String key, int cacheType) {
		// Removes from category 0.
		return remove(tag, key,0, cacheType);
	}

	/**
	 * 写入一个缓存到指定Tag下的TRAVELERS_CACHE或者INHABITANTS_CACHE。
	 */
	public static boolean write(String tag, String key, int category,
			byte[] data, byte[] description, int cacheType) {
		
		if (key == null) {
			Log.w(TAG,"the key is null");
			return false;
		}

		if (RuntimeGlobals.isMainThread()) {
			Log.w(TAG, "The write() method is not perfect to be invoked in main thread!" );
		} else if(mService==null) {
			init(mContext);
		}
		
		IMultiCacheService service = mService;
		if (service != null) {
			// result stays false when a RemoteException other than a retried DeadObjectException
			// is caught, so write reports failure.
			boolean result = false;
			try {
				result = service.write(tag, MD5(key),category, data,
						description, cacheType);
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						boolean isSuccess = write(tag, key, category, data, description, cacheType);
						reConnected = !reConnected;
						return isSuccess;
					} else {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		return false;
	}
	
	
	
	/**
	 * 写入一个缓存到指定Tag下的TRAVELERS_CACHE或者INHABITANTS_CACHE。
	 */
	public static boolean write(String tag, String key ,byte[] data, byte[] description, int cacheType) {
		// Writes to category 0.
		return write(tag, key,0, data,description, cacheType);
	}
	
	
	/**
	 * 写入一个缓存到指定Tag下的TRAVELERS_CACHE或者INHABITANTS_CACHE。
	 */
	public static boolean write(String tag, String key, byte[] data,
			int cacheType) {
		// Passes null as the description and 0 as the category.
		return write(tag, key, 0,data, null, cacheType);
	}

	/**
	 * 清空指定Tag下TRAVELERS_CACHE和INHABITANTS_CACHE中数据。
	 */
	public static boolean clear(String tag) {
		// Like the other non-read calls, this returns false rather than initializing when nothing
		// is bound yet.
		IMultiCacheService service = mService;
		if (service != null) {
			try {
				return service.clear(tag);
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						boolean isSuccess = clear(tag);
						reConnected = !reConnected;
						return isSuccess;
					} else {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	/**
	 * 清空全部缓存。
	 */
	public static boolean clearAll() {
		// No key or tag is involved, so a retry after reconnect repeats the same call unchanged.
		IMultiCacheService service = mService;
		if (service != null) {
			try {
				return service.clearAll();
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						boolean isSuccess = clearAll();
						reConnected = !reConnected;
						return isSuccess;
					} else {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	

	/**
	 * 获取TRAVELERS_CACHE和INHABITANTS_CACHE中缓存大小
	 */
	public static long getCacheSize(String tag) {
		// 0 is returned both for an empty cache and for an unbound or failed service, so callers
		// cannot tell these cases apart.
		IMultiCacheService service = mService;
		if (service != null) {
			try {
				return service.getCacheSize(tag);
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException  && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						long size = getCacheSize(tag);
						reConnected = !reConnected;
						return size;
					} else {
						e.printStackTrace();
					}
				}
			}
		}
		return 0;
	}


	/**
	 * 获取全部缓存大小
	 */
	public static long getAllCacheSize() {
		// Has the same 0 ambiguity as getCacheSize, summed over all tags by the service.
		IMultiCacheService service = mService;
		if (service != null) {
			try {
				return service.getAllCacheSize();
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);

						mService = null;
						init(mContext);

						reConnected = !reConnected;
						long size = getAllCacheSize();
						reConnected = !reConnected;
						return size;

					} else {
						e.printStackTrace();
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * The whole method holds the class lock, so close cannot overlap init or another reconnect;
	 * the inner synchronized block reenters that same lock. There is no result, so a failed retry
	 * is visible only in the log.
	 */
	public static synchronized void close(String tag){
		if (mService != null) {
			try {
				mService.close(tag);
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						close(tag);
						reConnected = !reConnected;
					} else {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same locking and single retry as close, with no tag.
	 */
	public static synchronized void closeAll(){
		if (mService != null) {
			try {
				mService.closeAll();
			} catch (RemoteException e) {
				synchronized (MultiCache.class) {
					if (reConnected && e instanceof DeadObjectException && !RuntimeGlobals.isMainThread()) {
						Services.unget(mContext, mService);
						mService = null;
						init(mContext);
						reConnected = !reConnected;
						closeAll();
						reConnected = !reConnected;
					} else {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
