/*
 * One callback with no arguments or result: onUploadComplete.
 */
package com.taobao.statistic.module.data;

public interface UploadCompleteListener {

	void onUploadComplete();
}
