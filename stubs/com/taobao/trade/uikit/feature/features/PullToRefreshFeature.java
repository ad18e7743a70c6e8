/*
 * Stand-in for the trade UI kit's pull-to-refresh feature of a list (outside SDK): a footer row
 * with a tip text; when pull-up is on and automatic, reaching the list's end asks the listener
 * for more (once, until onPullRefreshComplete). Pull-down is left to the host's own refresh frame.
 */
package com.taobao.trade.uikit.feature.features;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.uikit.feature.features.AbsFeature;

public class PullToRefreshFeature extends AbsFeature<ListView> {

    public interface OnPullToRefreshListener {
        void onPullUpToRefresh();

        void onPullDownToRefresh();
    }

    /** The footer row and its tips. */
    public static class FooterViewManager {
        private final TextView mView;
        private String[] mTipArray;

        FooterViewManager(Context context) {
            mView = new TextView(context);
            mView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            mView.setPadding(padding, padding, padding, padding);
        }

        public View getView() {
            return mView;
        }

        /** The tips for: pulling, release, refreshing, done; the current state's tip shows. */
        public void setTipArray(String[] tipArray) {
            mTipArray = tipArray;
            showTip(0);
        }

        void showTip(int state) {
            if (mTipArray != null && mTipArray.length > 0) {
                mView.setText(mTipArray[Math.min(state, mTipArray.length - 1)]);
            }
        }
    }

    public static class RefreshController {
        public FooterViewManager mFooterViewManager;
    }

    public RefreshController mRefreshController;

    private final Context mContext;
    private OnPullToRefreshListener mListener;
    private boolean mPullUpEnabled;
    private boolean mPullUpAuto;
    private boolean mRefreshing;

    public PullToRefreshFeature(Context context) {
        mContext = context;
        mRefreshController = new RefreshController();
    }

    public void enablePullDownToRefresh(boolean enable) {
        // pull-down belongs to the host's refresh frame here
    }

    public void enablePullUpToRefresh(boolean enable) {
        mPullUpEnabled = enable;
        if (enable && mRefreshController.mFooterViewManager == null) {
            mRefreshController.mFooterViewManager = new FooterViewManager(mContext);
            if (mHost != null) {
                mHost.addFooterView(mRefreshController.mFooterViewManager.getView(), null, false);
            }
        }
    }

    public void setPullUpToRefreshAuto(boolean auto) {
        mPullUpAuto = auto;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public void setHost(ListView host) {
        super.setHost(host);
        if (mRefreshController.mFooterViewManager != null) {
            host.addFooterView(mRefreshController.mFooterViewManager.getView(), null, false);
        }
    }

    /** The list scrolled: at its end, an automatic pull-up asks for more. */
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mPullUpEnabled && mPullUpAuto && !mRefreshing && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && mListener != null) {
            mRefreshing = true;
            if (mRefreshController.mFooterViewManager != null) {
                mRefreshController.mFooterViewManager.showTip(2);
            }
            mListener.onPullUpToRefresh();
        }
    }

    public void onPullRefreshComplete() {
        mRefreshing = false;
        if (mRefreshController.mFooterViewManager != null) {
            mRefreshController.mFooterViewManager.showTip(3);
        }
    }
}
