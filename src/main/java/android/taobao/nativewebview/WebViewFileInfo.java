/*
 * Holds the metadata of one cached file and writes it back in the fixed-width line layout that
 * WebViewFICreator parses.
 */
package android.taobao.nativewebview;

import android.taobao.filecache.FileInfo;
import android.taobao.util.TaoLog;

/**
 * Orders by last access time, then by expire time. Entries with equal times compare equal.
 */
public class WebViewFileInfo implements FileInfo,Comparable<WebViewFileInfo>  {
	private long lstAccessTime;
	private long expireTime;
	private long modifySince;
	
	private String fileName;
	private long pos;
	/**
	 * Cleared by invalidate; the entry is then written with '_' instead of '-', and the parser
	 * skips it on reload.
	 */
	private boolean validate=true;
	
	public void setLstAccessTime(long lastAccessTime){
		this.lstAccessTime=lastAccessTime;
	}
	
	public long getLstAccessTime(){
		return this.lstAccessTime;
	}
	
	public void setExpireTime(long expireTime){
		this.expireTime=expireTime;
	}
	
	public long getExpireTime(){
		return expireTime;
	}
	
	public void setMdfSince(long modifySince){
		this.modifySince=modifySince;
	}
	
	public long getMdfSince(){
		return this.modifySince;
	}
	
	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public void setFileName(String file) {
		this.fileName=file;
	}
	
	@Override
	public long getFileInfoPos() {
		return this.pos;
	}

	@Override
	public void setFileInfoPos(long p) {
		this.pos=p;
	}
	
	@Override
	public void invalidate() {
		validate=false;
	}

	@Override
	public String composeFileInfoStr(){
		StringBuffer filePath=new StringBuffer();
		if(expireTime!=0)
			filePath.append(expireTime);
		else filePath.append("0000000000000");
		
		if(modifySince!=0)
			filePath.append(modifySince);
		else 
			filePath.append("0000000000000");
		
		if(lstAccessTime!=0)
			filePath.append(lstAccessTime);
		else filePath.append("0000000000000");
		
		if(validate)
			filePath.append('-');
		else
			filePath.append('_');
		// The file name goes last with no separator, since the parser takes everything from index
		// 40 onward.
		filePath.append(fileName);
		TaoLog.Logd("WebViewFileInfo", "toByteArray:"+filePath);
		return filePath.toString();
	}

	@Override
	public int compareTo(WebViewFileInfo lhs) {
		if(this==lhs)
			return 0;
		else if(this.lstAccessTime==lhs.lstAccessTime && this.expireTime==lhs.expireTime)
			return 0;
		else if(this.lstAccessTime>lhs.lstAccessTime ||
				(this.lstAccessTime==lhs.lstAccessTime && this.expireTime>lhs.expireTime)
				)
			return 1;
		else
			return -1;
	}


}
