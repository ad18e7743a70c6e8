/*
 * Implements a three-tier on-disk cache on top of ChocolateCache: a FIFO traveler store, an
 * inhabitant store and an optional permanent storehouse. Their sizes are fixed fractions of a
 * budget taken from the total capacity of external storage or, failing that, the app cache
 * directory. Every public operation first calls the lazy init(), which opens the stores under
 * root/cacheDir[/id]. close() clears the init flag, so the next call reopens them. Reads search
 * storehouse, inhabitant, then traveler, and copy hot inhabitant entries into the storehouse;
 * writes are routed by cacheType. The directory, factor, context and statistics settings only take
 * effect at the next init.
 */
package com.taobao.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 三级缓存：永久仓库、居民cache、过客cache。<br/>
 * 过客cache:以FIFO方式淘汰；<br/>
 * 居民cache:读取时热度达到UPGRADE_THRESHOLD的数据会拷贝到永久仓库。<br/>
 */
@SuppressLint("NewApi")
public class CacheImp{
	
	final private static String TAG = "Cache";
	
	/**
	 * 过客cache
	 */
	public final static int TRAVELERS_CACHE = 1;
    /**
     * 居民cache
     */
	public final static int INHABITANTS_CACHE = 2;
	
    /**
     * An inhabitant hit whose heat counter (mHeated) is at least this value is copied into the
     * storehouse by read().
     */
    private final static int UPGRADE_THRESHOLD = 20;
    private final static String TRAVELER_FILE = "chocolate4traveler.cache";
    /**
     * Actual file names used by init(); reconstructFileName() rewrites them to carry the id when
     * one is set.
     */
    private static String TMP_TRAVELER_FILE = TRAVELER_FILE;
    private final static String INHABITANT_FILE = "chocolate4inhabitan.cache";
    private static String TMP_INHABITANT_FILE = INHABITANT_FILE;
    private final static String PERMANENT_FILE = "chocolate4permanent.cache";
    private static String TMP_PERMANENT_FILE = PERMANENT_FILE;
    
    /**
     * The three proportions sum to 1.0 and split the computed budget between the stores.
     */
    private final static float INHABITANT_PROPORTION = 0.6f;
    private final static float TRAVELER_PROPORTION = 0.2f;
    private final static float PERMANENT_PROPORTION = 0.2f;
    
    private final static int MIN_APPCACHE_CAPACITY = 5 * 1024* 1024;
    private final static int MIN_SDCARD_CAPACITY = 20 * 1024 * 1024;
    /**
     * Divisor applied to total external-storage bytes (after the factor) to get the budget; 512
     * plays the same role for the app cache directory.
     */
    private final static int SDCARD_PROPORTION = 204;
    private final static int APPCACHE_PROPORTION = 512;
    private final static String DEFAULT_DIR = "chocolate";
	
	/**
	 * A null value makes init() and uninstall() fall back to DEFAULT_DIR.
	 */
	private String sCacheDir = null;
	// 用于区分不同的缓存文件,
	private String sId = null;
	/**
	 * Set only when init() opened at least the inhabitant and traveler stores; cleared again by
	 * close().
	 */
	private boolean sInited = false;
	/**
	 * May stay null after a successful init, which is why every method checks it before use.
	 */
	private ChocolateCache sStorehouse;//永久仓库
	private ChocolateCache sInhabitantCache;	//居民
	private ChocolateCache sTravelerCache;//过客
	
	/**
	 * A factor of 0 excludes that storage medium from selection in init() and uninstall().
	 */
	private float sSdcardFactor = 1.0f;
	private float sAppCacheFactor = 1.0f;
	private Context sContext;

	
	/**
	 * Read only inside init(), when it is passed to each opened store.
	 */
	private ICacheStatisticsCallBack mStatistics;
	
	/* package */interface IFileDeleteEvent {
		void onEvent();
	}
	
	/**
	 * Passed to each opened store as its file-delete listener; it closes all stores so the next
	 * operation reinitialises them, and broadcasts an intent only if a context was supplied.
	 */
	private IFileDeleteEvent mFileDelete = new IFileDeleteEvent(){
		@Override
		public void onEvent() {
			close();
			if (sContext != null) {
				Intent intent = new Intent("ChocolateCache.file.delete");
				sContext.sendBroadcast(intent);
			}
		}
	};
	
	/**
	 * With no directory or id, init() uses DEFAULT_DIR and the plain file names.
	 */
	public CacheImp(){	
	}
	
	/**
	 * 设置缓存目录
	 * @param cacheDir
	 */
	public CacheImp(String cacheDir){
		sCacheDir = cacheDir;
	}
	
	/**
	 * 设置缓存id及缓存目录
	 * @param id
	 * @param cacheDir
	 */
	public CacheImp(String id,String cacheDir){
		sCacheDir = cacheDir;
		sId = id;
	}

	/**
	 * 设置缓存目录，必须在init之前调用
	 * @param cacheDir
	 */
	public void setCacheDir(String cacheDir){
		sCacheDir = cacheDir;
	}
	
	public String getCacheDir(){
		return sCacheDir;
	}
	
	public Context getContext(){
		return sContext;
	}
	
	/**
	 * Without this context, init() can only use external storage and fails when that is
	 * unavailable.
	 */
	public void supportMultiProcess(Context context){
		sContext = context.getApplicationContext();
	}
	
	/**
	 * 设置SD卡缓存空间相对大小，默认为1.0，MIN_SDCARD_CAPACITY为最小
	 * @param sdcardFactor
	 */
	public void setSdcardFactor(float sdcardFactor) {
		sSdcardFactor = sdcardFactor;
	}
	
	/**
	 * App内部空间相对大小，默认为1.0，MIN_APPCACHE_CAPACITY为最小
	 * @param appFactor
	 */
	public void setAppCacheFactor(float appFactor) {
		sAppCacheFactor = appFactor;
	}
	
	/**
	 * 设置统计回调接口，如果不设置则不回调；初始化之后设置无效
	 * @param callback
	 */
	public synchronized void setStatistics(ICacheStatisticsCallBack callback){
		// Ignored once initialised, because the stores received the previous callback when they
		// were opened.
		if (!sInited) {
			mStatistics = callback;
		}
	}
	
	/**
	 * 从缓存中读取对应缓存对象的数据
	 * @param key
	 * @param category
	 * @return 若没有则返回null，有则返回缓存对象
	 */
	public ChocolateCache.CacheObject read(String key, int category) {
		if (!init()) {
			return null;
		}
		
        ChocolateCache.CacheObject co = null;
        // An empty key returns before the try, so no hit/miss statistic is reported for it.
        if (TextUtils.isEmpty(key)) {
            return co;
        }
        
        try {
			// Storehouse entries take priority, so a key upgraded earlier is served from there
			// first.
			if (sStorehouse != null) {
				//从仓库中读取
			    co = sStorehouse.read(key, category);
			}
			if (co != null) {
			    return co;
			}
			
			//从居民中读取
		    co = sInhabitantCache.read(key, category);
		    if (co != null) {
		        // The copy keeps the inhabitant entry in place; later writes to this key/category
		        // then go to the storehouse (see write).
		        if(co.mHeated >= UPGRADE_THRESHOLD && sStorehouse != null){
		        	//写入仓库
		            sStorehouse.write(key, category, co.mData, co.mDescription);
		        }
		        return co;
		    }
		    
		    //从过客仓库中读取
		    co = sTravelerCache.read(key, category);
        } finally {
		    // Runs on every exit from the try, including the early returns, so each lookup reports
		    // exactly one hit or miss.
		    try {
				if (mStatistics != null) {
					if (co != null) {
						mStatistics.hitProportion(true);
					} else {
						mStatistics.hitProportion(false);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return co;
	}
	
	/**
	 * 从缓存中读取对应缓存对象的数据，默认category为0
	 * @param key
	 * @return 若没有则返回null，有则返回缓存对象
	 */
	public ChocolateCache.CacheObject read(String key) {
		return read(key, 0);
	}
	
	/**
	 * 查询给定key对应的数据是否存于当前缓存
	 * @param key
	 * @return 返回自定义int类型的category
	 */
	public int[] hasCategorys(String key) {
	    // Stays null when init fails or no store knows the key.
	    int[] category = null;
        if (init()) {
            int[] tC = sTravelerCache.hasCategorys(key);
            int[] iC = sInhabitantCache.hasCategorys(key);
            int[] pC = null;
            if (sStorehouse != null) {
            	pC = sStorehouse.hasCategorys(key);
            }
            int size = 0;
            if (tC != null) {
            	size += tC.length;
            }
            if (iC != null) {
            	size += iC.length;
            }
            if (pC != null) {
            	size += pC.length;
            }
            // Concatenates traveler, inhabitant and storehouse results in that order without
            // removing duplicates, e.g. tC={0,3}, iC=null, pC={0} gives {0,3,0}.
            if (size != 0) {
            	category = new int[size];
                size = 0;
                if (tC != null) {
                	System.arraycopy(tC, 0, category, size, tC.length);
                	size += tC.length;
                }
                if (iC != null) {
                	System.arraycopy(iC, 0, category, size, iC.length);
                	size += iC.length;
                }
                if (pC != null) {
                	System.arraycopy(pC, 0, category, size, pC.length);
                	size += pC.length;
                }
            }
        }
        return category;
	}
	
	/**
	 * 从缓存中移除对应的缓存对象
	 * @param key
	 * @param category
	 * @param cacheType
	 * @return
	 */
	public boolean remove(String key, int category, int cacheType) {
	    boolean ret = false;
        if (init()) {
            // Any cacheType other than TRAVELERS_CACHE is treated as the inhabitant side, which
            // covers both inhabitant and storehouse.
            if (cacheType == TRAVELERS_CACHE) {
            	//移除过客缓存对象
                ret = sTravelerCache.remove(key, category);
            } else {
                // The storehouse removal runs before the expression below, so both stores are
                // always attempted; the result is true if either removed something.
                boolean tmp = false;
                if (sStorehouse != null) {
                    tmp = sStorehouse.remove(key, category);
                }
                //移除居民缓存对象
                ret =  (sInhabitantCache.remove(key, category) || tmp);
            }
        }
        return ret;
	}
	
	/**
	 * 从缓存中移除对应的缓存对象，默认此缓存对象的category为0
	 * @param key
	 * @param cacheType
	 * @return
	 */
	public boolean remove(String key, int cacheType) {
		return remove(key, 0, cacheType);
	}
	
	/**
	 * 卸载
	 * 
	 * @return true:删除成功,反之失败
	 */
	public boolean uninstall(){
		// The cache is closed before its files under the cache root/cacheDir/sId are deleted.
		// The method returns false when the directory still exists afterwards.
		boolean ret = false;
		//1.关闭
		close();
		//2.删除
		String cacheDir = sCacheDir == null ? DEFAULT_DIR : sCacheDir;
		// Root selection mirrors init(), so the files it opened are found as long as mount state,
		// factors and context have not changed.
		File root = null;
		String cacheState = Environment.getExternalStorageState();
		if (cacheState != null && cacheState.equals(Environment.MEDIA_MOUNTED) && sSdcardFactor != 0) {
			root = Environment.getExternalStorageDirectory();
		} else if (sContext != null && sAppCacheFactor != 0 && sContext.getCacheDir() != null) {
			root = sContext.getCacheDir();
		}
		if (root == null) {
			return ret;
		}
		File dir = new File(root, cacheDir);
		if (sId != null) {
			dir = new File(dir, sId);
		}
		String filePath = dir.getAbsolutePath();
		Log.i(TAG, "uninstall file path : " + filePath);
		try {
			del(filePath);
			ret = !dir.exists();
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Deletes children depth-first and then the directory itself; a missing path or a plain file
	 * is left untouched. Individual delete results are ignored, and uninstall() checks existence
	 * afterwards instead.
	 */
	private void del(String filepath) throws IOException {
		File f = new File(filepath);
		if (f.exists() && f.isDirectory()) {
			if (f.listFiles().length == 0) {
				f.delete();
			} else {
				File delFile[] = f.listFiles();
				int i = delFile.length;
				for (int j = 0; j < i; j++) {
					if (delFile[j].isDirectory()) {
						del(delFile[j].getAbsolutePath());
					}
					delFile[j].delete();
				}

			}
			f.delete();
		}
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
	public boolean write(String key, int category, byte[] value, byte[] description, int cacheType) {
		boolean ret = false;
		if (!init()) {
			return ret;
		}
		if (cacheType == TRAVELERS_CACHE) {
			//添加到过客中
		    ret = sTravelerCache.write(key, category, value, description);
		} else {
			// A key/category already upgraded to the storehouse is updated there, so stale data
			// there does not shadow the new value on read. New entries always start in the
			// inhabitant store.
			boolean bHas = false;
			if (sStorehouse != null) {
				bHas = sStorehouse.hasCache(key, category);
			}
			if (bHas) {
				//添加到永久仓库
				ret = sStorehouse.write(key, category, value, description);
			} else {
				//添加到居民缓存
		        ret = sInhabitantCache.write(key, category, value, description);
			}
		}
		return ret;
	}
	
	/**
	 * 添加给定key值及默认category值（0）对应的数据，此对象的categeory类型也指定
	 * @param key 数据key值
	 * @param value 数据字节
	 * @param description 字节描述内容，可为null
	 * @param cacheType key对应的缓存对象的类型
	 * @return
	 */
	public boolean write(String key, byte[] value, byte[] description, int cacheType) {
		return write(key, 0, value, description, cacheType);
	}
	
	/**
	 * 添加给定key值及默认category值（0）对应的数据，此对象的categeory类型也指定,默认描述为null
	 * @param key 数据key值
	 * @param value 数据字节
	 * @param cacheType key对应的缓存对象的类型
	 * @return
	 */
	public boolean write(String key, byte[] value, int cacheType) {
	    return write(key, 0, value, null, cacheType);
	}

	/**
	 * 清除所有缓存对象
	 * @return
	 */
	public boolean clear() {
	    boolean ret = false;
	    if (init()) {
	        ret = true;
	        // Stores are cleared in storehouse, traveler, inhabitant order; once one clear fails,
	        // the remaining ones are skipped by the ret short-circuit, and false is returned.
	        if (sStorehouse != null) {
	            if (ret && sStorehouse.clear()) {
	                ret = true;
	            } else {
	                ret = false;
	            }
	        }
	        if (ret && sTravelerCache.clear()) {
	            ret = true;
	        } else {
	            ret = false;
	        }
	        if (ret && sInhabitantCache.clear()) {
	            ret = true;
	        } else {
	            ret = false;
	        }
	    }
	    return ret;
	}

	/**
	 * Sum of the sizes reported by all open stores; 0 when init fails.
	 */
	public long getCacheSize() {
		long totalSize = 0;
		if (!init()) {
			return totalSize;
		}
		if (sStorehouse != null) {
		    totalSize += sStorehouse.getCacheSize();
		}
		totalSize += sTravelerCache.getCacheSize();
		totalSize += sInhabitantCache.getCacheSize();
		return totalSize;
	}
	
	/**
	 * 关闭Cache
	 */
	public synchronized void close() {
		// The flag is cleared first so that any later public call reopens the stores through
		// init(). The store references themselves are kept.
		sInited = false;
	    if (sStorehouse != null) {
	    	sStorehouse.close();
	    }
        if (sTravelerCache != null) {
            sTravelerCache.close();
        }
        if (sInhabitantCache != null) {
            sInhabitantCache.close();
        }
	}
	
	/**
	 * Inserts "_" plus the id before the first dot, e.g. id "a" turns chocolate4traveler.cache
	 * into chocolate4traveler_a.cache. With a null id the names are left as they are.
	 */
	private void reconstructFileName(){
		if(sId != null){
			TMP_TRAVELER_FILE = 
					TRAVELER_FILE.substring(0,TRAVELER_FILE.indexOf(".")) 
						+ "_" + sId +
					TRAVELER_FILE.substring(TRAVELER_FILE.indexOf("."), TRAVELER_FILE.length());
			
			TMP_INHABITANT_FILE = 
					INHABITANT_FILE.substring(0,INHABITANT_FILE.indexOf(".")) 
						+ "_" + sId +
					INHABITANT_FILE.substring(INHABITANT_FILE.indexOf("."), INHABITANT_FILE.length());
			
			TMP_PERMANENT_FILE = 
					PERMANENT_FILE.substring(0,PERMANENT_FILE.indexOf(".")) 
						+ "_" + sId +
					PERMANENT_FILE.substring(PERMANENT_FILE.indexOf("."), PERMANENT_FILE.length());
		}
	}
	
	/**
	 * Synchronized so that concurrent callers open the stores only once.
	 */
	@SuppressLint("NewApi")
	private synchronized boolean init() {
		if (sInited) {
			return true;
		}
		String cacheDir = sCacheDir;
		if (cacheDir == null) {
		    cacheDir = DEFAULT_DIR;
		}
		
		reconstructFileName();
		
        boolean isSDcardOk = false;
        long SIZE = 0;
        long TRAVELER_SIZE = 0;
        long INHABITANT_SIZE = 0;
        long PERMANENT_SIZE = 0;
        String fileDir = null;
        File tFile = null;
        File iFile = null;
        File pFile = null;
        File firstFile = null;
        File secondFile = null;
        
        String cacheState = Environment.getExternalStorageState();
		//SD卡是否可使用
        if(cacheState != null && cacheState.equals(Environment.MEDIA_MOUNTED) && sSdcardFactor != 0){
			isSDcardOk = true;
		}
		if (isSDcardOk) {
        	//获取Sdcard路径
            fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs stat = new StatFs(fileDir);
            SIZE = (long) stat.getBlockSize() * stat.getBlockCount();
            // Example: a 16 GiB card (17179869184 bytes) with factor 1.0 gives about 84.2 MB,
            // split as about 16.8 MB traveler, 50.5 MB inhabitant and 16.8 MB storehouse.
            SIZE = (long)(SIZE * sSdcardFactor / SDCARD_PROPORTION);
            if (SIZE < MIN_SDCARD_CAPACITY) { // 不足20M时按20M计
                SIZE = MIN_SDCARD_CAPACITY;
            }
        	TRAVELER_SIZE = (long) (SIZE * TRAVELER_PROPORTION);
        	INHABITANT_SIZE = (long) (SIZE * INHABITANT_PROPORTION);
        	PERMANENT_SIZE = (long) (SIZE * PERMANENT_PROPORTION);
        	firstFile = new File(fileDir, cacheDir);
        	secondFile = sId == null ? firstFile : new File(firstFile, sId);
        	tFile = new File(secondFile, TMP_TRAVELER_FILE);
        	iFile = new File(secondFile, TMP_INHABITANT_FILE);
        	pFile = new File(secondFile, TMP_PERMANENT_FILE);
        } else if (sContext != null && sAppCacheFactor != 0 && sContext.getCacheDir() != null) {
        	//获取App内部缓存目录
            fileDir = sContext.getCacheDir().getAbsolutePath();
            StatFs stat = new StatFs(fileDir);
            SIZE = (long) stat.getBlockSize() * stat.getBlockCount();
            // Example: a 1 GiB cache directory gives 2 MiB, which is raised to 5242880 bytes,
            // split as 1048576 traveler, 3145728 inhabitant and 1048576 storehouse.
            SIZE = (long)(SIZE * sAppCacheFactor/ APPCACHE_PROPORTION);
            if (SIZE < MIN_APPCACHE_CAPACITY) { // 不足5M时按5M计
                SIZE = MIN_APPCACHE_CAPACITY;
            }
        	TRAVELER_SIZE = (long) (SIZE * TRAVELER_PROPORTION);
        	INHABITANT_SIZE = (long) (SIZE * INHABITANT_PROPORTION);
        	PERMANENT_SIZE = (long) (SIZE * PERMANENT_PROPORTION);
        	firstFile = new File(fileDir, cacheDir);
        	secondFile = sId == null ? firstFile : new File(firstFile, sId);
        	tFile = new File(secondFile, TMP_TRAVELER_FILE);
        	iFile = new File(secondFile, TMP_INHABITANT_FILE);
        	pFile = new File(secondFile, TMP_PERMANENT_FILE);
        } else {
        	// No usable storage: returns false without opening anything, so every public method
        	// becomes a no-op that returns its failure value.
        	return sInited;
        }
        
        sInhabitantCache = ChocolateCache.open(iFile.getAbsolutePath(), (int)INHABITANT_SIZE);
        sTravelerCache = ChocolateCache.open(tFile.getAbsolutePath(), (int)TRAVELER_SIZE);
        sStorehouse = ChocolateCache.open(pFile.getAbsolutePath(), (int)PERMANENT_SIZE);
        
	    if (sTravelerCache != null) {
	    	// Only the traveler store is put into FIFO eviction mode.
	    	sTravelerCache.set2FIFO(true);
	        sTravelerCache.setStatistics(mStatistics);
	        sTravelerCache.setFileDeleteListener(mFileDelete);
	    }
	    if (sInhabitantCache != null) {
	    	sInhabitantCache.setStatistics(mStatistics);
	    	sInhabitantCache.setFileDeleteListener(mFileDelete);
	    }
	    if (sStorehouse != null) {
	    	sStorehouse.setStatistics(mStatistics);
	    	sStorehouse.setFileDeleteListener(mFileDelete);
	    }
        // The inhabitant and traveler stores are required; if either failed, everything opened is
        // closed and discarded so the next call retries from scratch.
        if (sInhabitantCache != null && sTravelerCache != null) {
        	sInited = true;
        } else {
        	close();
        	sInhabitantCache = null;
        	sTravelerCache = null;
        	sStorehouse = null;
        }
		return sInited;
	}

}
