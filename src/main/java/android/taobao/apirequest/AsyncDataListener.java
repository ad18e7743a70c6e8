/*
 * Receives progress, the final ApiResult and statistics for one request.
 */
package android.taobao.apirequest;

/**
 * 异步返回数据回调接口
 *
 */
public interface AsyncDataListener {
	public void onProgress(String desc, long size, long total);
	public void onDataArrive(ApiResult res);
	public void onReportStat(Object stat);
}
