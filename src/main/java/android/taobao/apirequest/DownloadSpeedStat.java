/*
 * Collects per-download statistics: success flag, byte counts, timings, speeds, HTTP response
 * details and CDN location. A caller fills the public fields directly. reset() returns the object
 * to its initial values so it can be reused. toString() first runs dataCleanUp(), so producing the
 * text also changes the object: it computes mAvgSpeed, may fill mFileCdnPath from mCdnUrl, and may
 * clear mCdnUrl.
 */
package android.taobao.apirequest;

import android.text.TextUtils;

/**
 * 下载总体情况统计
 * 
 */
public class DownloadSpeedStat {

    /**
     * Static, so all instances share it, and reset() does not touch it.
     */
    public static int VERSION = 1;

    // 总体相关统计

    /**
     * 是否下载成功
     */
    public int mSuccess = 0;

    /**
     * 下载文件总字节数，单位:字节
     */
    public long mDownloadSize = 0;

    /**
     * 下载耗时，单位：毫秒
     */
    public long mUsedTime = 0;

    /**
     * 最大网速值
     */
    public int mMaxSpeed = -1;

    /**
     * 平均网速值
     */
    public int mAvgSpeed = -1;

    /**
     * 最小网速值
     */
    public int mMinSpeed = -1;

    /**
     * 多次下载时进行的重试次数
     */
    public int mRetryTimes = 0;

    /**
     * 下载类型
     */
    public int mDownloadType = 0;

    // 详细情况

    /**
     * 响应HTTP应答代码
     */
    public int mResponseCode = -1;

    /**
     * 异常时对应的错误码
     */
    public int mExceptionCode = 0;

    /**
     * 开始下载时间戳,单位:毫秒
     */
    public long mStartTime = 0;

    /**
     * 下载完成返回时间戳,单位:毫秒
     */
    public long mEndTime = 0;

    /**
     * 请求URL的Http应答头:X-Cache
     */
    public String mHttpHeaderXCache = "";

    /**
     * 请求URL的Http应答头:Via
     */
    public String mHttpHeaderVia = "";

    /**
     * 文件CDN相对路径
     */
    public String mFileCdnPath = "";

    /**
     * 实际URL
     */
    public String mCdnUrl = "";

    /**
     * 首次获取16k数据时间,单位毫秒
     */
    public int mFirst16KTime = -1;

    /**
     * 断点续传中下载起始文件偏移量,单位字节数
     */
    public long mDownloadOffset = 0;

    /**
     * 需要下载文件总长度,单位字节数
     */
    public long mTotalLen = 0;

    /**
     * 最终下载出来的文件情况
     */
    public int mDownloadStatus = 1;

    /**
     * Sets every field back to the value given in its declaration; when adding a field, keep both
     * places in step or a reused object will report stale data.
     */
    public void reset() {
        mSuccess = 0;
        mDownloadSize = 0;
        mUsedTime = 0;
        mMaxSpeed = -1;
        mAvgSpeed = -1;
        mMinSpeed = -1;
        mRetryTimes = 0;
        mDownloadType = 0;
        mResponseCode = -1;
        mExceptionCode = 0;
        mStartTime = 0;
        mEndTime = 0;
        mHttpHeaderXCache = "";
        mHttpHeaderVia = "";
        mFileCdnPath = "";
        mCdnUrl = "";
        mFirst16KTime = -1;
        mDownloadOffset = 0;
        mTotalLen = 0;
        mDownloadStatus = 1;
    }

    /**
     * Average speed is bytes per millisecond using integer division, e.g. 163840 bytes over 80 ms
     * gives 2048; a zero mUsedTime yields -1 rather than dividing by zero.
     */
    public void dataCleanUp() {
        if (mUsedTime == 0) {
            mAvgSpeed = -1;
        } else {
            mAvgSpeed = (int) (mDownloadSize / mUsedTime);
        }
        // getFileUrl is evaluated first, so mFileCdnPath is filled whenever the URL has a path
        // between "gateway/" and "?", even if the later conditions fail; mCdnUrl is cleared only
        // for a 200 or 206 response, an mSuccess other than 0 or 4, and a positive first-16K time.
        if (getFileUrl( mCdnUrl)&& (mResponseCode == 200 || mResponseCode == 206) && mSuccess != 0 && mSuccess != 4 && mFirst16KTime > 0) {
            mCdnUrl = "";
        }
    }
    
    /**
     * indexOf returns -1 when "gateway/" is absent, making pos1 7, so pos1>=8 means it was found;
     * pos1<pos2 needs a non-empty path before the first "?". E.g. "cdn/gateway/a/b.apk?x=1" stores
     * "a/b.apk" and returns true.
     */
    private boolean getFileUrl(String surl) {
        boolean flag = false;
        if(!TextUtils.isEmpty(surl)) {
            int pos1 = surl.indexOf("gateway/") + 8;
            int pos2 = surl.indexOf("?");
            if(pos1>=8&&pos2>=0&&pos1<pos2) {
                mFileCdnPath = surl.substring(pos1, pos2);
                flag = true;
            }
        }
        return flag;
    }
    
    
    /**
     * Calling this mutates the object through dataCleanUp(); mAvgSpeed is printed twice in the
     * output.
     */
    public String toString() {
        dataCleanUp();
        return "success=" + mSuccess + ", mDownloadSize=" + mDownloadSize + ", mUsedTime=" + mUsedTime + ", mMaxSpeed=" + mMaxSpeed + ", mAvgSpeed=" + mAvgSpeed + ", mMinSpeed=" + mMinSpeed + ", mAvgSpeed=" + mAvgSpeed + ", mRetryTimes=" + mRetryTimes + ", mDownloadType=" + mDownloadType
                + ", mResponseCode=" + mResponseCode + ", mExceptionCode=" + mExceptionCode + ", mStartTime=" + mStartTime + ", mEndTime=" + mEndTime + ", mHttpHeaderXCache=" + mHttpHeaderXCache + ", mHttpHeaderVia=" + mHttpHeaderVia + ", mFileCdnPath=" + mFileCdnPath + ", mCdnUrl=" + mCdnUrl+ ", mFirst16KTime="
                + mFirst16KTime + ", mDownloadOffset=" + mDownloadOffset + ", mTotalLen=" + mTotalLen+ ", mDownloadStatus=" + mDownloadStatus;
    }
}
