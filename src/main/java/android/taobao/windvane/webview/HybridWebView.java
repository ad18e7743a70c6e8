/*
 * Web view whose page events may be posted from any thread and are handled on the main looper.
 * Each constructor builds its own WVUIModel bound to this view, which does the showing and hiding.
 * A finish message is consumed without any action. The load start time is only stored here, for
 * callers to set and read.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

/**
 * The container's web view: its page clients report the page's start (400), finish (401) and error (402)
 * through onMessage; an error covers the page with the error view of its WVUIModel.
 */
public class HybridWebView extends WVWebView implements Handler.Callback {

    public static final int MSG_PAGE_START = 400;
    public static final int MSG_PAGE_FINISH = 401;
    public static final int MSG_PAGE_ERROR = 402;

    /**
     * Bound to the main looper so the error view is added or removed on the UI thread even when
     * onMessage is called from another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private WVUIModel mWvUIModel;
    private long mLoadTimestamp;

    public HybridWebView(Context context) {
        super(context);
        mWvUIModel = new WVUIModel(context, this);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWvUIModel = new WVUIModel(context, this);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWvUIModel = new WVUIModel(context, this);
    }

    public WVUIModel getWvUIModel() {
        return mWvUIModel;
    }

    public Handler getWVHandler() {
        return mHandler;
    }

    public void onMessage(int what, Object obj) {
        // Message.obtain takes a pooled message and sendToTarget only queues it, so the error view
        // changes later on the main thread, not before onMessage returns.
        Message.obtain(mHandler, what, obj).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PAGE_START:
                mWvUIModel.hideErrorPage();
                return true;
            case MSG_PAGE_FINISH:
                return true;
            case MSG_PAGE_ERROR:
                mWvUIModel.loadErrorPage();
                return true;
            default:
                // Returning false hands any other what value on to the Handler's own
                // handleMessage, which does nothing by default.
                return false;
        }
    }

    /** When the current page's load started (ms); 0 before one. */
    public long getLoadTimestamp() {
        return mLoadTimestamp;
    }

    public void setLoadTimestamp(long timestamp) {
        // Stored as given; nothing here ties it to the load that is running.
        mLoadTimestamp = timestamp;
    }
}
