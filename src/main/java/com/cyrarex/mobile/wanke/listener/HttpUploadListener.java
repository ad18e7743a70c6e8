/*
 * Callback interface for tracking a file upload: start, progress updates, completion with the
 * resulting URL and file data, or an error.
 */
package com.cyrarex.mobile.wanke.listener;

import com.cyrarex.mobile.wanke.data.UploadFileData;

public interface HttpUploadListener {
	
	public void onStart();
	
	public void onProcess(int process);
	
	public void onFinish(String url, UploadFileData fileData);
	
	public void onError();

}
