package com.cyrarex.mobile.haitao.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.squareup.okhttp.internal.DiskLruCache;
import com.squareup.okhttp.internal.io.FileSystem;

import okio.Okio;
import com.taobao.tao.TaoApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Process-wide disk cache of response strings, keyed by the MD5 of the URL. Each entry holds two
 * values: the body at index 0 and the write time in milliseconds at index 1.
 */
public class EtaoResponseCache {

	private DiskLruCache mDiskLruCache;
	private final Object mDiskCacheLock = new Object();
	/**
	 * Starts true so readers block in getDataFromDisk until initDiskCache has finished once.
	 */
	private boolean mDiskCacheStarting = true;
	private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
	private static EtaoResponseCache mResponseCache;
	private static CacheParams mCacheParams;
	private static final int DISK_CACHE_INDEX = 0;
	private static final int DISK_TIME_INDEX = 1;
	
	/** 缓存文件名称 */
	private static final String dirName = "mtophttp";
	
	private EtaoResponseCache(){
		initDiskCache();
	}
	
	public static EtaoResponseCache getInstance(){
		if(mResponseCache == null){
			// The params must be set before the constructor runs, because initDiskCache reads
			// mCacheParams.
			mCacheParams = new CacheParams(TaoApplication.context, dirName);
			mResponseCache = new EtaoResponseCache();
		}
		return mResponseCache;
	}

	/**
	 * An unique identifier of the given url,which constructed as a part (or
	 * entire) of disk cache key.
	 * 
	 * @param url
	 * @return
	 */
	public static String hashKeyForDisk(String url) {
		String cacheKey;
		try {
			// MD5 gives 16 bytes, which becomes a 32-character hex key. The fallback is the
			// decimal hashCode, which may be negative.
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(url.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(url.hashCode());
		}
		return cacheKey;
	}

	/**
	 * Convert bytes to hex string
	 * 
	 * @param bytes
	 * @return
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
			// "ffffffff". A single digit is padded, so 0x0a becomes "0a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Check how much usable space is available at a given path.
	 * 
	 * @param path The path to check
	 * @return The space available in bytes
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(File path) {
		if (Utils.hasGingerbread()) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		// Both factors are cast to long before multiplying, because 4096 * 1,000,000 would
		// overflow an int.
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * Get a usable cache directory (external if available, internal otherwise).
	 * 
	 * @param context
	 *            The context to use
	 * @param uniqueName
	 *            A unique directory name to append to the cache dir
	 * @return The cache dir
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// Check if media is mounted or storage is built-in, if so, try and use
		// external cache dir
		// otherwise use internal cache dir
		final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !isExternalStorageRemovable() ? getExternalCacheDir(context).getPath() : context.getCacheDir()
				.getPath();

		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * Check if external storage is built-in or removable.
	 * 
	 * @return True if external storage is removable (like an SD card), false
	 *         otherwise.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		if (Utils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		// Before Gingerbread, external storage is treated as removable.
		return true;
	}

	/**
	 * Get the external app cache directory.
	 * 
	 * @param context
	 *            The context to use
	 * @return The external cache dir
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		if (Utils.hasFroyo()) {
			return context.getExternalCacheDir();
		}
		// Before Froyo we need to construct the external cache dir ourselves
		String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
		// Builds <external storage>/Android/data/<package>/cache/ by hand.
		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
	}
	
	/**
	 * 
	 * <p>
	 * 初始化磁盘缓存
	 * </p>
	 */
	public void initDiskCache() {
		// Set up disk cache
		synchronized (mDiskCacheLock) {
			// Opens only when there is no cache or it was closed, so repeated calls do nothing.
			if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
				File diskCacheDir = mCacheParams.diskCacheDir;
				if (mCacheParams.diskCacheEnabled && diskCacheDir != null) {
					if (!diskCacheDir.exists()) {
						diskCacheDir.mkdirs();
					}
					// Opens only if free space exceeds the 10MB limit. Otherwise mDiskLruCache
					// stays null, and reads return null while writes are skipped.
					if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
						try {
							// A value count of 2 matches DISK_CACHE_INDEX and DISK_TIME_INDEX.
							mDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, diskCacheDir, 1, 2, mCacheParams.diskCacheSize);
							mDiskLruCache.initialize();
						} catch (IOException e) {
							// Clearing the directory makes later init calls skip opening.
							mCacheParams.diskCacheDir = null;
						}
					}
				}
			}
			// This is reached on every path, failure included, so readers waiting on the lock are
			// always released.
			mDiskCacheStarting = false;
			mDiskCacheLock.notifyAll();
		}
	}
	
	/**
	 * 
	 * <p>
	 * 读取http缓存数据，缓存时长为长期有效
	 * </p>
	 * @param url 链接
	 * @return String数据或者null
	 */
	public String getDataFromDisk(String url) {
		return getDataFromDisk(url, Long.MAX_VALUE);
	}

	/**
	 * 
	 * <p>
	 * 从磁盘中获取http请求中的缓存
	 * </p>
	 * @param url
	 * @param validCacheTime 缓存有效期
	 * @return 字符串或者null
	 */
	public String getDataFromDisk(String url, long validCacheTime) {
		// A zero or negative validity means the entry never expires.
		if(validCacheTime <= 0){
			validCacheTime = Long.MAX_VALUE;
		}
		String fileId = hashKeyForDisk(url);
		String data = null;
		InputStream in = null;
		DiskLruCache.Snapshot snapshot = null;
		synchronized (mDiskCacheLock) {
			// Wait for disk cache to initialize
			while (mDiskCacheStarting) {
				try {
					// Interrupts are swallowed and the loop waits again.
					mDiskCacheLock.wait();
				} catch (InterruptedException e) {}
			}

			if (mDiskLruCache != null) {
				try {
					snapshot = mDiskLruCache.get(fileId);
					if (snapshot != null) {
						String cacheTimeStr = Okio.buffer(snapshot.getSource(DISK_TIME_INDEX)).readUtf8();
						long cacheTime = safeLongValue(cacheTimeStr);
						long nowTime = System.currentTimeMillis();
						//判断缓存是否过期
						if(nowTime - cacheTime <= validCacheTime){
							in = Okio.buffer(snapshot.getSource(DISK_CACHE_INDEX)).inputStream();
							if(in != null){
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								byte[] buf = new byte[1024];
								for(int len;(len = in.read(buf)) != -1;){
									out.write(buf, 0, len);
								}
								// Decodes with the default charset, matching getBytes in
								// putDataToDisk.
								data = new String(out.toByteArray());
							}
						}
					}
				} catch (IOException e) {
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (snapshot != null) {
						snapshot.close();
					}
				}
			}
			return data;
		}
	}
	
	/**
	 * 
	 * <p>
	 * 将数据存储到磁盘中
	 * </p>
	 * @param url 链接
	 * @param response 数据
	 */
	public void putDataToDisk(String url,String response){
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache != null) {
				String diskKey = hashKeyForDisk(url);
				OutputStream out = null;
				DiskLruCache.Editor editor = null;
				try {
					// edit returns null while the same key is already being edited, and the write
					// is then skipped.
					editor = mDiskLruCache.edit(diskKey);
					if (editor != null) {
						out = Okio.buffer(editor.newSink(DISK_CACHE_INDEX)).outputStream();
						BufferedOutputStream bos = new BufferedOutputStream(out);
						bos.write(response.getBytes());
						bos.flush();
						bos.close();
						out.close();
						
						String nowTimeStr = String.valueOf(System.currentTimeMillis());
						// The timestamp is set after the body and both are committed together. An
						// exception before commit leaves the entry unwritten.
						Okio.buffer(editor.newSink(DISK_TIME_INDEX)).writeUtf8(nowTimeStr).close();
						DiskLruCache.Editor committing = editor;
						editor = null;
						committing.commit();
					}
				} catch (final IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						if (editor != null) {
							editor.abort();
						}
					} catch (IOException e) {
					}
				}
			}
		}
		
	}
	
	/**
	 * 
	* <p>
	* 将缓存中的字符串转换为long型毫秒数，如果转换失败则返回当前时间
	* </p>
	* @param value
	* @return
	 */
	private long safeLongValue(String value){
		long ret = 0L;
		try{
			ret = Long.valueOf(value);
		}catch (Exception e) {
			// An unparseable timestamp counts as now, so the entry is treated as fresh.
			ret = System.currentTimeMillis();//默认转换为当前时间，即缓存不过期
		}
		return ret;
	}
	
	public static class CacheParams {
		public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
		public File diskCacheDir;
		public boolean diskCacheEnabled = true;
		public boolean initDiskCacheOnCreate = false;

		/**
		 * Create a set of cache parameters.
		 * 
		 * @param context
		 *            A context to use.
		 * @param diskCacheDirectoryName
		 *            A unique subdirectory name that will be appended to the
		 *            application cache directory.
		 */
		public CacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
		}
	}

}
