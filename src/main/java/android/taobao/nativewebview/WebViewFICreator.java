/*
 * Converts cache index lines to WebViewFileInfo objects and refreshes them on cache events. A line
 * holds three 13-digit times (expire, modify-since, last access), a flag character at index 39 and
 * the file name from index 40. Headers passed to putFileInfo are buffered under a relative key and
 * copied into the info when flag 2 or 4 names that file, so putFileInfo must come first for the
 * times to be set.
 */
package android.taobao.nativewebview;

import android.taobao.filecache.FileInfo;
import android.taobao.filecache.FileInfoCreator;
import android.taobao.util.TaoLog;

import java.util.HashMap;
import java.util.Map;

public class WebViewFICreator implements FileInfoCreator {
	private String baseUrl;
	private Map<String,CacheMgr.WebResHeader> fileInfoBuf;
	
	public WebViewFICreator(String cacheDir){
		TaoLog.Logd("WebViewFICreator", "baseUrl:"+cacheDir);
		this.baseUrl=cacheDir;
		this.fileInfoBuf=new HashMap<String,CacheMgr.WebResHeader>();
	}
	
	@Override
	public FileInfo onParseFileInfo(String line) {
		WebViewFileInfo fileInfo=null;
		// Only lines flagged '-' are loaded, so entries written with the invalidated flag '_' are
		// skipped; malformed numbers also give null.
		if(line.charAt(39)!='-')
			fileInfo=null;
		else{
			fileInfo=new WebViewFileInfo();
			try{
				fileInfo.setExpireTime(Long.parseLong(line.substring(0, 13)));
				fileInfo.setMdfSince(Long.parseLong(line.substring(13, 26)));
				fileInfo.setLstAccessTime(Long.parseLong(line.substring(26, 39)));
			}catch(Exception e){e.printStackTrace();return null;}
			fileInfo.setFileName(new String(line.substring(40)));
		}
	
		
		return fileInfo;
	}
	
	@Override
	public int getFileInfoMinLength() {
		return 13+13+13+1;
	}

	@Override
	public FileInfo onUpdateFileInfo(String file, FileInfo fi, int flag) {
		TaoLog.Logd("WebViewFICreator", "onUpdateFileInfo start:"+file+"operation:"+flag);
		WebViewFileInfo wFileInfo=(WebViewFileInfo)fi;
		switch(flag){
		case 1:
			wFileInfo.setLstAccessTime(System.currentTimeMillis());
			break;
		case 3:
			wFileInfo.invalidate();
			break;
		case 2:
		case 4:
			// a new entry starts from a fresh info object
			if(flag==4)
				wFileInfo=new WebViewFileInfo();
			wFileInfo.setFileName(file);
			wFileInfo.setLstAccessTime(System.currentTimeMillis());
			synchronized(this){
				// The key drops the cache directory and one separator, so with baseUrl /c the file
				// /c/abc is looked up as abc. Without a buffered header, the times keep their
				// previous values, or zero for a new info.
				CacheMgr.WebResHeader tmp=fileInfoBuf.get(file.substring(baseUrl.length()+1));
				if(tmp!=null){
					TaoLog.Logd("WebViewFICreator", "ExpireTime:"+tmp.expireTime+"ModifySince:"+tmp.modifySince);
					wFileInfo.setExpireTime(tmp.expireTime);
					wFileInfo.setMdfSince(tmp.modifySince);	
				}
			}
			
			break;
			default:break;
		}
			
		return wFileInfo;
	}
	
	public synchronized void putFileInfo(String url,CacheMgr.WebResHeader resHeader){
		fileInfoBuf.put(url, resHeader);;
	}
}
