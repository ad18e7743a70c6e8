/*
 * Footer for a cube load-more list container that shows one line of text plus a spinning drawable
 * for the loading, waiting, finished and error states. attachToContainer registers one instance
 * both as the container's footer view and as its UI handler, so the container's callbacks drive
 * this same view, while the notify methods let a caller drive it directly. Most shown texts prefer
 * a tip set through the chained setters and fall back to a DocModel string or the container's
 * message when that tip is null or empty.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.utils.LocalDisplay;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * Function : Be used for loading more view of ListView
 */
public class ISLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private View mContentView;
    private TextView mTextView;
    private ImageView mImageView;
    private ISLoadingDrawable mLoadingDrawable;

    private String mLoadingTip;
    private String mErrorTip;
    private String mNoMoreTip;
    private String mEmptyTip;

    public ISLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ISLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }


    public static ISLoadMoreFooterView attachToContainer(LoadMoreContainerBase container) {
        ISLoadMoreFooterView loadMoreFooterView = new ISLoadMoreFooterView(container.getContext());
        // The footer is 60 dp tall and starts GONE, so nothing shows until the first callback
        // makes it visible.
        loadMoreFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView
                .LayoutParams.WRAP_CONTENT, LocalDisplay.dp2px(60)));
        loadMoreFooterView.setVisibility(GONE);
        container.setLoadMoreView(loadMoreFooterView);
        container.setLoadMoreUIHandler(loadMoreFooterView);
        return loadMoreFooterView;
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.q0, this);

        mContentView = findViewById(R.id.ahu);
        mTextView = (TextView) findViewById(R.id.ai_);
        mImageView = (ImageView) findViewById(R.id.ai9);
        // The image stays hidden except while loading.
        mImageView.setVisibility(GONE);
        mLoadingDrawable = new ISLoadingDrawable(getContext(), mImageView);
        mLoadingDrawable.setColor(getResources().getColor(R.color.s4));
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        onLoading();
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        onLoadFinish(empty, hasMore);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        // Changes the text only; the image and text visibility stay as the previous state left
        // them, and no custom tip applies here.
        setVisibility(VISIBLE);
        mTextView.setText(R.string.a2w);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // A non-empty custom error tip replaces the container's errorMessage.
        innerMsgShow(!TextUtils.isEmpty(mErrorTip) ? mErrorTip : errorMessage);
    }

    public void onLoading() {
        setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(!TextUtils.isEmpty(mLoadingTip) ? mLoadingTip
                : DocModel.getInstance().getString("load_more_loading"));
        mImageView.setVisibility(VISIBLE);
        mImageView.setImageDrawable(mLoadingDrawable);
        // Started after being set on the image; onLoadFinish and innerMsgShow stop it.
        mLoadingDrawable.start();
    }

    public void onLoadFinish(boolean empty, boolean hasMore) {
        mLoadingDrawable.stop();
        mImageView.setVisibility(GONE);

        // With more pages the footer turns INVISIBLE, keeping its 60 dp space, rather than GONE.
        // Without them, empty true shows the empty tip or the no-content default, and empty false
        // shows the no-more tip or its default; e.g. notifyLoadFinish passes false, false and so
        // shows the no-more text.
        if (!hasMore) {
            setVisibility(VISIBLE);
            mTextView.setVisibility(VISIBLE);
            if (empty) {
                if (!TextUtils.isEmpty(mEmptyTip)) {
                    mTextView.setText(mEmptyTip);
                } else {
                    mTextView.setText(DocModel.getInstance().getString("error_no_content"));
                }
            } else {
                if (!TextUtils.isEmpty(mNoMoreTip)) {
                    mTextView.setText(mNoMoreTip);
                } else {
                    mTextView.setText(DocModel.getInstance().getString("load_more_no_more"));
                }
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public void setTipLayoutBackground(int color) {
        // Looks the view up on each call; the color goes to that child, not to this layout.
        findViewById(R.id.aht).setBackgroundColor(color);
    }

    public void notifyEmptyResult() {
        onLoadFinish(true, false);
    }

    /**
     * The older lists' form: a finished load with no more pages, showing the empty tip when empty
     * is set and the no-more tip otherwise.
     */
    public void notifyEmptyResult(boolean empty) {
        onLoadFinish(empty, false);
    }

    public void notifyErrorRequest() {
        innerMsgShow(!TextUtils.isEmpty(mErrorTip) ? mErrorTip
                : DocModel.getInstance().getString("error_network_available"));
    }

    public void notifyLoading() {
        // Shows the loading text without the spinner, since innerMsgShow stops the drawable and
        // hides the image; mLoadingTip is not used here.
        innerMsgShow(DocModel.getInstance().getString("load_more_loading"));
    }

    public void notifyLoadFinish() {
        onLoadFinish(false, false);
    }

    /**
     * Shared by the error and plain-message paths: makes the footer and text visible and stops any
     * running spinner.
     */
    private void innerMsgShow(String message) {
        setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(message);
        mLoadingDrawable.stop();
        mImageView.setVisibility(GONE);
    }

    public ISLoadMoreFooterView setLoadingTip(String loadingTip) {
        // Tips take effect at the next state change, not on text already shown.
        mLoadingTip = loadingTip;
        return this;
    }

    public ISLoadMoreFooterView setErrorTip(String errorTip) {
        mErrorTip = errorTip;
        return this;
    }

    public ISLoadMoreFooterView setNoMoreTip(String noMoreTip) {
        mNoMoreTip = noMoreTip;
        return this;
    }

    public ISLoadMoreFooterView setEmptyTip(String emptyTip) {
        mEmptyTip = emptyTip;
        return this;
    }

    public View getContentView() {
        return mContentView;
    }
}
