/*
 * Keeps an offline cache of web resources in one cache directory, keyed by the Base64 form of each
 * resource URL and stamped with an expiry time and a modified-since time. init must run first:
 * until it sets resCache, lookups return null and writes and clears do nothing. putCache registers
 * the header with the shared fileInfoCtr before writing the bytes, and getLocRes serves a cached
 * file name only while its expiry lies in the future. unPackRes seeds the cache from a zipped
 * asset once per app version code, using a marker file in the cache directory to skip later runs.
 */
package android.taobao.nativewebview;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.taobao.filecache.FileCache;
import android.taobao.filecache.FileDir;
import android.taobao.tutil.MemoryMgr;
import android.taobao.util.Base64;
import android.taobao.util.TaoLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 离线缓存管理器，负责离线缓存文件的读写管理
 */
public class CacheMgr {
	/**
	 * Created once against the cache directory path and shared by init, putCache and unPackRes,
	 * which uses it to parse index lines.
	 */
	private static WebViewFICreator fileInfoCtr;
	/**
	 * expireTime is compared with System.currentTimeMillis(), so it is in epoch milliseconds;
	 * modifySince is only stored and copied.
	 */
	public static class WebResHeader {
		public long expireTime;
		public long modifySince;
	}
	private static FileDir resCache;
	
	private static int CACHE_CAPACITY = 100;
	private static String WEBCACHE_FOLDER = "webview";
	
	/**
	 * The first call tries getFileDirInstance with true and falls back to false; if both return
	 * null, resCache stays null and every other method is a no-op. Later calls with resCache
	 * already set return at once.
	 */
	public static synchronized void init(Application context) {
		TaoLog.Logd("CacheMgr","init");
		if(resCache == null) {
			resCache = FileCache.getInsatance(context).getFileDirInstance(WEBCACHE_FOLDER,true);
			if(resCache == null){
				resCache = FileCache.getInsatance(context).getFileDirInstance(WEBCACHE_FOLDER,false);
			}
			if(resCache != null) {
				if(fileInfoCtr == null) {
					fileInfoCtr = new WebViewFICreator(resCache.getDirPath());
				}
				// The creator must exist before resCache.init so the directory builds its file
				// records through it.
				resCache.init(null,fileInfoCtr);
				resCache.setCapacity(CACHE_CAPACITY);
			}
		}
		
	}
	
	/**
	 * 获取离线资源文件名，如果没有则返回null
	 * @param url 网页资源url
	 * @return 离线cache中的文件名
	 */
	public static String getLocRes(String url) {
		TaoLog.Logd("CacheMgr","getLocRes" + url);
		if(resCache == null) return null;
		String fileURL = toLocalUrl(url);
		String ret = null;
		if(fileURL != null) {
			WebViewFileInfo fileInfo = (WebViewFileInfo)resCache.getFileInfo(fileURL);
			if(fileInfo == null) {
				TaoLog.Logd("CacheMgr","not exist");
				return null;
			}
			long now = System.currentTimeMillis();
			// Strictly before expiry: when now equals expireTime the entry counts as expired and
			// null is returned.
			if(now < fileInfo.getExpireTime()) {
				ret = fileInfo.getFileName();
			} else {
				TaoLog.Logd("CacheMgr","expired");
			}
		}
		return ret;
	}
	
	/**
	 * 获取urlcache信息，如果存在则返回，如果不存在则返回null
	 * @param url 网页资源url
	 * @return 离线cache中的过期时间与修改时间
	 */
	public static WebResHeader getCacheInfo(String url) {
		TaoLog.Logd("CacheMgr","getCacheInfo" + url);
		if(resCache == null) return null;
		String fileURL = toLocalUrl(url);
		WebResHeader ret = null;
		if(fileURL != null) {
			WebViewFileInfo fileInfo = (WebViewFileInfo)resCache.getFileInfo(fileURL);
			if(fileInfo == null) {
				TaoLog.Logd("CacheMgr","not exist");
				return null;
			}
			ret = new WebResHeader();
			ret.expireTime = fileInfo.getExpireTime();
			ret.modifySince = fileInfo.getMdfSince();
		}
		return ret;
	}
	
	/**
	 * 清楚所有离线缓存
	 */
	public static void clearCache() {
		if(resCache == null) return;
		resCache.clear();
	}
	
	/**
	 * 缓存离线资源
	 * @param url 资源网络地址
	 * @param data 资源数据
	 */
	public static void putCache(String url,byte[] data,WebResHeader header) {
		TaoLog.Logd("CacheMgr","putCache" + url);
		if(resCache == null) return;
		String fileURL = toLocalUrl(url);
		if(fileURL != null) {
			TaoLog.Logd("CacheMgr","putCache start");
			// The header is recorded first so the file written next is filed with these times.
			fileInfoCtr.putFileInfo(fileURL, header);
			ByteBuffer bb = ByteBuffer.wrap(data);
			resCache.write(fileURL, bb);
		}
	}
	
	/**
	 * URL转成离线地址
	 */
	private static String toLocalUrl(String url) {
		if(url == null) return null;
		return new String(Base64.encodeBase64(url.getBytes()));
	}
	
	static class CacheMgrFileFilter implements FilenameFilter
	{
		private String name;
		public CacheMgrFileFilter(String name) {
			this.name = name;
		}
		@Override
		public boolean accept(File dir, String filename) {
			// Matches any name containing the text, not only names starting with it.
			return filename.contains(name);
		}

	}
	
	public static void unPackRes(String assertFile,Application context) {
		if(assertFile == null) return;
		InputStream is = null;
		CacheMgr.init(context);
		if(CacheMgr.resCache == null) return;
		String cacheDir = CacheMgr.resCache.getDirPath();
		// Holds the version code; it stays 0 when the package lookup fails, and then nothing is
		// unpacked.
		int versionName = 0;
		try{
			 PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			 versionName = pi.versionCode;
		    }catch(PackageManager.NameNotFoundException e){
		        e.printStackTrace();
		    }
		
		
		TaoLog.Logd("CacheMgr","unPackRes versionName:" + versionName);
		
		if(versionName == 0) return;
		// A marker file named after the version code; if it exists, this version's asset was
		// already unpacked.
		File packFile = new File(cacheDir,"CacheMgr" + versionName);
		if(!packFile.exists()) {	
			//删除所有历史文件
			File cacheDirFile = packFile.getAbsoluteFile().getParentFile();
			String[] files = cacheDirFile.list(new CacheMgrFileFilter("CacheMgr"));
			if(files != null) {
				for(int i = 0;i < files.length; i++) {
					new File(cacheDirFile, files[i]).delete();
				}
			}
			ByteArrayOutputStream baos = null;
			ZipFile zipFile = null;
			File tmpFile = null;
			try
			{
				is = context.getAssets().open(assertFile);
				// ZipFile needs a real file, so the asset is copied to external storage when an SD
				// card is present, otherwise to the app's files directory.
				if(MemoryMgr.checkSDCard()) {
					tmpFile = new File(Environment.getExternalStorageDirectory().toString(), assertFile);
				} else {
					tmpFile = new File(context.getFilesDir().getAbsolutePath(), assertFile);
				}
				TaoLog.Logd("CacheMgr","unPackRes tmpZipFile:" + tmpFile.getAbsolutePath());
				copyFile(is,tmpFile);
				is.close();
				is = null;
				zipFile = new ZipFile(tmpFile);
				// The FILEINFO entry is an index with one record per line, each parsed below into
				// a WebViewFileInfo.
				ZipEntry ze = zipFile.getEntry(FileDir.FILEINFO);
				is = zipFile.getInputStream(ze);
				baos = new ByteArrayOutputStream();
				byte[] b = new byte[2048];
				int c = -1;
				// 从输入流中读取指定长度的字节块到缓冲区中
				if (is != null) {
					// 当未读完时
					while ((c = is.read(b, 0, b.length)) != -1) {
						// 把缓冲区内容写入到字节输出流
						baos.write(b, 0, c);
					}
					is.close();
					is = null;
				}
				String infosStr = new String(baos.toByteArray(),"utf-8");
				String[] infos = infosStr.split("\n");
				if(infos != null && infos.length != 0) {
					for(int i = 0; i < infos.length;i++) {
						// A 10 ms pause per record; an interrupt ends the loop in the catch below,
						// so no marker is created.
						Thread.sleep(10);
						TaoLog.Logd("CacheMgr","unPackRes infos:" + infos[i]);
						WebViewFileInfo info = (WebViewFileInfo)CacheMgr.fileInfoCtr.onParseFileInfo(infos[i]);
						WebResHeader header = new WebResHeader();
						header.expireTime = info.getExpireTime();
						header.modifySince = info.getMdfSince();
						String url = new String(Base64.decodeBase64(info.getFileName().getBytes()));
						//是否已经被覆盖
						WebResHeader curInfo = getCacheInfo(url);
						// A bundled file replaces the cache only when no entry exists or the
						// cached one expires earlier; with a cached expiry of 1000 and a bundled
						// one of 2000 it is overwritten, and with equal values it is kept.
						if(curInfo == null || curInfo.expireTime < header.expireTime) {
							// The buffer still holds the previous file's bytes and is reused, so
							// it is emptied first.
							baos.reset();
							ze = zipFile.getEntry(info.getFileName());
							is = zipFile.getInputStream(ze);
							// 从输入流中读取指定长度的字节块到缓冲区中
							if (is != null) {
								// 当未读完时
								while ((c = is.read(b, 0, b.length)) != -1) {
									// 把缓冲区内容写入到字节输出流
									baos.write(b, 0, c);
								}
								is.close();
								is = null;
							}
							CacheMgr.putCache(url,baos.toByteArray(),header);
						}
					}
					// The marker is created only after every record is handled, so a failure
					// earlier makes the next call try again.
					packFile.createNewFile();
				}
				tmpFile.delete();
			} catch (IOException e)   
			{    
				e.printStackTrace();
			} catch(InterruptedException e){
				e.printStackTrace();
			} finally {
				if(is != null) {
					try
					{
						is.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if(zipFile != null) {
					try
					{
						zipFile.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if(baos != null) {
					try
					{
						baos.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
		
	/**
	 * Creates or overwrites the target and streams in 2 KB chunks; errors are only printed, and
	 * the input stream is left for the caller to close.
	 */
	private static void copyFile(InputStream is,File file) {
		if(is == null || file == null) return;
		FileOutputStream fos = null;
		try
		{
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] b = new byte[2048];
			int c = -1;
			while((c = is.read(b,0,b.length)) != -1){
				fos.write(b,0,c);
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
}
