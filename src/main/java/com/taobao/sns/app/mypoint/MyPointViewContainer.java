/*
 * Builds the points screen: a header bar on top, with a status view for empty or error states
 * stacked over a content view below it. init adds the header and status view in code, and
 * onFinishInflate takes the remaining inflated child as the content view. onLayout places the
 * status and content views in the same area under the header, and onDataLoaded, onError and
 * onEmptyData switch which of the two is visible. onClick shows the dialog given through
 * setPopDialog.
 */
package com.taobao.sns.app.mypoint;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.etao.common.view.CommonDataEmptyView;
import com.taobao.sns.Constants;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.views.base.ISTitleHeaderBar;
import com.taobao.sns.web.UrlFilter;

import java.util.List;

/**
 * 我的集分宝的View容器
 */

public class MyPointViewContainer extends ViewGroup implements View.OnClickListener{
    private ISTitleHeaderBar mHeaderView;
    private CommonDataEmptyView mEmptyStatusView;
    private View mContentView;
    private Dialog mDialog;

    public MyPointViewContainer(Context context) {
        super(context);
        init();
    }

    public MyPointViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyPointViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final Context context = getContext();
        ViewGroup.LayoutParams lpHeader = new LayoutParams(LayoutParams.MATCH_PARENT, Constants.TITLE_HEIGHT);
        mHeaderView = new ISTitleHeaderBar(context);
        mHeaderView.enableReturn();
        setHeaderView();

        addView(mHeaderView, lpHeader);

        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT);
        mEmptyStatusView = new CommonDataEmptyView(context);
        mEmptyStatusView.setTag("mypoint");
        mEmptyStatusView.setImageResId(R.drawable.aeb);
        mEmptyStatusView.setMainText("汗...,这里竟然空空如也呢!\n集分宝也可以当钱花,多攒一些吧");
        final String jumpURL;
        // The empty view's button URL comes from remote config, with a built-in default, when the
        // switch is on. Otherwise it is the first entry of the URL filter list, or an empty string
        // if that list is empty.
        if (SwitchConsult.isNewPageInfo()) {
            IOrange orange = UNWManager.getInstance().getService(IOrange.class);
            jumpURL = orange.getConfig("url_filter_configure","mypointEmptyButton", "https://points.example/sign?spm=1002.7809662.1998742058.d4920773&needlogin=1");
        } else {
            List<String> list = UrlFilter.getInstance().getUrlList("mypointEmptyButton");
            jumpURL = list.size() > 0 ? list.get(0) : "";
        }
        mEmptyStatusView.setJumpButton("赚集分宝",jumpURL);
        // Starts hidden; it is shown only by onError or onEmptyData.
        mEmptyStatusView.setVisibility(INVISIBLE);
        addView(mEmptyStatusView, lpContent);
    }

    public void setPopDialog(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Any child that is neither the header nor the status view becomes the content view; if
        // there are several, the last one wins.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if(view != mEmptyStatusView && view != mHeaderView) {
                mContentView = view;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured before the default measuring, so their measured sizes are ready
        // when onLayout reads them.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header takes its measured width but a fixed TITLE_HEIGHT. The two views below both
        // fill the space from the header's measured height to the bottom and overlap, so
        // visibility decides which one is seen.
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth()
                , Constants.TITLE_HEIGHT);
        mEmptyStatusView.layout(0,mHeaderView.getMeasuredHeight()
                , getMeasuredWidth(), getMeasuredHeight());
        mContentView.layout(0, mHeaderView.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
    }

    public void onDataLoaded() {
        mEmptyStatusView.setVisibility(INVISIBLE);
        mContentView.setVisibility(VISIBLE);
    }

    public void onError(String errorMessage) {
        mEmptyStatusView.setVisibility(VISIBLE);
        mEmptyStatusView.setMainText(errorMessage);
        // In the error state a refresh button replaces the jump button.
        mEmptyStatusView.hideJumpButton();
        mEmptyStatusView.showRefreshButton();
        mContentView.setVisibility(INVISIBLE);
    }

    public void onEmptyData(String errorMessage) {
        mEmptyStatusView.setVisibility(VISIBLE);
        mEmptyStatusView.setMainText(errorMessage);
        // In the empty state the refresh button is hidden and the jump button is left as it is.
        mEmptyStatusView.hideRefreshButton();
        mContentView.setVisibility(INVISIBLE);
    }

    private void setHeaderView() {
        mHeaderView.setTitle("我的集分宝");
        mHeaderView.setMenuItem("1234");
        mHeaderView.enableRightMoreActionView();
        mHeaderView.setHeaderBarBackGroudResource(R.drawable.iz);
        mHeaderView.setCommonTextColor(getResources().getColor(R.color.t2));
    }

    @Override
    public void onClick(View v) {
        // Does nothing until setPopDialog has supplied a dialog, and it does not reopen a dialog
        // that is already showing.
        if(mDialog == null) {
            return;
        }

        if(!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
