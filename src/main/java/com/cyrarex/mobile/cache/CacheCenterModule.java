/*
 * Stores serializable objects in one persistent disk cache under string keys, each tagged with its
 * write time, and reads them back with an expiry flag. init must run first to open the static
 * cache, sized from a file factor and an 8 MB cap. Until then reads give null and writes are
 * dropped. Values go through Java serialization on write and back on read.
 */
package com.cyrarex.mobile.cache;

import android.text.TextUtils;

import com.cyrarex.mobile.common.image.ImageCacheFileUtil;
import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.util.NumberUtil;
import com.taobao.cache.ChocolateCache;
import com.taobao.tao.TaoApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 描述：IO统一管理模块
 */
public class CacheCenterModule {

	/**
	 * 稳定缓存文件持有的最大容量
	 */
	private final static long STABLE_CACHE_FILE_SIZE = 8 * 1024 * 1024;

	/**
	 * 稳定独立缓存
	 */
	private static EtaoPersistenceCache persistantCache;

	/**
	 * 稳定缓存的文件占比系数
	 */
	private final static int STABLE_CACHE_FILE_FACTOR = 2;

	public static void init() {
		ImageCacheFileUtil.CacheFileParameters cacheFileParams = ImageCacheFileUtil
				.getCacheFileParameters(TaoApplication.context,
						"persistance_cache", STABLE_CACHE_FILE_FACTOR,
						STABLE_CACHE_FILE_SIZE);
		persistantCache = new EtaoPersistenceCache(cacheFileParams.path,
				cacheFileParams.size);
	}

	/**
	 * Returns null for a missing entry. With duringTime 0 or no stored time, the object comes back
	 * unexpired. Otherwise the stored text is parsed as milliseconds, or 0 if unparsable, and the
	 * entry is marked expired once now passes it by more than duringTime. An entry written at 1000
	 * with duringTime 500 is expired at 1600 but not at 1400. An empty stored time returns null.
	 */
	public EtaoCacheResult requestCacheData(String key, long duringTime) {

		EtaoCacheResult result = null;
		ChocolateCache.CacheObject cacheObject = getDataFromCache(key);
		if (cacheObject == null || cacheObject.mData == null) {
			return null;
		}

		result = new EtaoCacheResult();
		if (duringTime == 0 || cacheObject.mDescription == null) {

			result.setObj(convertByteToObj(cacheObject.mData));

		} else {
			if (cacheObject.mDescription == null) {
				result.setObj(convertByteToObj(cacheObject.mData));

			} else {
				result.setObj(convertByteToObj(cacheObject.mData));

				String mDescription = new String(cacheObject.mDescription);
				if (!TextUtils.isEmpty(mDescription)) {

					long now = TimeStampUtil.getInstance().getCurrentTime();
					long time = NumberUtil.toLong(mDescription, 0L);
					if (now > time + duringTime) {
						result.setExpire(true);

					}

				} else {
					return null;
				}
			}
		}
		return result;
	}

	public void writeToCache(String key, Object value) {
		if (value == null || key == null) {
			return;
		}
		byte[] b = convertObjToByteArray(value);
		byte[] t = null;
		// The write time, as decimal text, becomes the entry's description, which requestCacheData
		// parses back to judge expiry.
		String time = String.valueOf(System.currentTimeMillis());
		if (time != null) {
			t = time.getBytes();
		}
		if (persistantCache != null) {
			persistantCache.write(key, b, t);
		}

	}

	/**
	 * Deserialization failures are printed and yield null, so the caller gets a result whose
	 * object is null rather than an exception.
	 */
	private Object convertByteToObj(byte[] src) {
		Object result = null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(src));
			try {
				result = ois.readObject();
			} catch (ClassNotFoundException e2) {
				e2.printStackTrace();
			}
			ois.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null if serialization throws, for example for a value that is not serializable; the
	 * cache wrapper then refuses the null data.
	 */
	private byte[] convertObjToByteArray(Object src) {
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(src);
			result = baos.toByteArray();
			oos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				baos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		return result;
	}

	private ChocolateCache.CacheObject getDataFromCache(String key) {
		if (persistantCache != null) {
			return persistantCache.read(key);
		}
		return null;
	}

}
