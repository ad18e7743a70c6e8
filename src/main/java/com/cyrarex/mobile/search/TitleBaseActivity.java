/*
 * Base activity that builds its own root view: a vertical LinearLayout with a 48dp TitleHeaderBar
 * on top and a FrameLayout filling the rest. All four setContentView overloads put views into that
 * FrameLayout, so subclass content lands under the bar. Subclasses must call super.onCreate before
 * any setContentView, title or loading call, because those methods use the fields it creates. The
 * left button works as back by default, giving processClickBack the first chance at each click.
 * showLoading puts a spinner over the content in the same frame.
 */
package com.cyrarex.mobile.search;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.views.header.TitleHeaderBar;
import com.taobao.etao.R;

/**
 * 带标题栏的页面基类：标题栏在上，setContentView 的内容放在下面
 */
public abstract class TitleBaseActivity extends BaseActivity {

    protected TitleHeaderBar mTitleHeaderBar;
    private FrameLayout mContentContainer;
    private ProgressBar mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleHeaderBar = new TitleHeaderBar(this);
        mTitleHeaderBar.setId(R.id.ly_header_bar_title_wrap);
        root.addView(mTitleHeaderBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        mContentContainer = new FrameLayout(this);
        // A height of 0 with weight 1 makes the frame take all the height left below the bar.
        root.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // This calls super here, because this class's own override would try to add the root into
        // the frame, which is the root's own child.
        super.setContentView(root);

        // If a subclass returns false, the left area becomes INVISIBLE and not GONE, so it keeps
        // its space in the bar.
        if (enableDefaultBack()) {
            mTitleHeaderBar.setLeftText("返回", 16);
            mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // returnBack runs only when the subclass's processClickBack returns false.
                    if (!processClickBack()) {
                        returnBack();
                    }
                }
            });
        } else {
            mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }
    }

    /** 没有自己的按键处理，按键交给基类 */
    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** 左上角是否显示返回 */
    protected boolean enableDefaultBack() {
        return true;
    }

    /** 点了返回，返回 true 表示子类已处理 */
    protected boolean processClickBack() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call clears the frame first, so it holds one content view at a time; this also
        // takes out a spinner added by showLoading.
        mContentContainer.removeAllViews();
        // With attachToRoot set to true, the layout goes straight into the frame using params
        // built from the frame.
        LayoutInflater.from(this).inflate(layoutResID, mContentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(view);
    }

    /** 布局放在标题栏下面，用给定的布局参数 */
    public void setContentView(int layoutResID, ViewGroup.LayoutParams params) {
        // The frame is passed only so the layout's own params can be resolved. attachToRoot is
        // false, and the (View, params) overload then clears the frame and adds the view with the
        // given params.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, mContentContainer, false), params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(view, params);
    }

    public void setHeaderTitle(String title) {
        mTitleHeaderBar.setTitle(title);
    }

    public void setLeftText(String text) {
        setLeftText(text, 16);
    }

    public void setLeftText(String text, int sizeSp) {
        // This shows the left area again in case enableDefaultBack returned false and hid it.
        mTitleHeaderBar.getLeftViewContainer().setVisibility(View.VISIBLE);
        mTitleHeaderBar.setLeftText(text, sizeSp);
    }

    public void setRightText(String text) {
        setRightText(text, 16);
    }

    public void setRightText(String text, int sizeSp) {
        mTitleHeaderBar.setRightText(text, sizeSp);
    }

    /** 标题栏右边换成一张图片 (点击见 mTitleHeaderBar.setRightOnClickListener) */
    public void setRightImage(int resId) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout right = mTitleHeaderBar.getRightViewContainer();
        // The right container is cleared first, so repeated calls leave one image, centred in it.
        right.removeAllViews();
        right.addView(imageView, params);
        right.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        // GONE rather than INVISIBLE, so the weighted content frame grows into the bar's space.
        mTitleHeaderBar.setVisibility(View.GONE);
    }

    /** 点标题栏中间回到顶部 */
    public void setOnClickHeaderCenterBackToTopHandler(View.OnClickListener listener) {
        mTitleHeaderBar.setCenterOnClickListener(listener);
    }

    public void showLoading() {
        // The spinner is created once; later calls only bring it forward and show it again.
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(this);
            mContentContainer.addView(mLoadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // bringToFront moves the spinner to the end of the frame's children, so it draws over
        // content added after it.
        mLoadingView.bringToFront();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Before any showLoading call there is no spinner, and this does nothing.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
