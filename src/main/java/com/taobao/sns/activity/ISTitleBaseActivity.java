/*
 * Base for activities that put a title header bar above a content view supplied by the subclass.
 * initViews inflates the outer frame, the container and the header bar, gets the view from
 * createContentView, sets up the right menu and the back button, and then adds the view to the
 * container with weight 1. The title setters and getters all use the header bar found in
 * createHeaderAndViewContainer, so they assume initViews has already run.
 */
package com.taobao.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.views.base.ISTitleHeaderBar;

/**
 * 要统一显示headbar，和内容的activity的基类
 *
 */
public abstract class ISTitleBaseActivity extends ISBaseActivity implements ISIContentView {
    /**
     * 边框
     */
    public FrameLayout mViewOuter;
    /**
     * 容器
     */
    public LinearLayout mViewContainer;
    /**
     * title bar
     */
    public ISTitleHeaderBar mTitleHeaderBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews runs before super.onCreate, so setContentView and createContentView are both
        // done before the parent's onCreate body.
        initViews(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {
        createHeaderAndViewContainer();
        View view = createContentView(savedInstanceState);
        //设置左右菜单
        Intent intent = getIntent();
        // A non-empty "menu" extra takes priority and is passed to the header bar as the menu
        // item. Without one, enableRightMenu decides whether the fixed default item is set.
        if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("menu"))) {

            String menuItem = intent.getStringExtra("menu");
            mTitleHeaderBar.setMenuItem(menuItem);
            mTitleHeaderBar.enableRightMoreActionView();

        } else {

            if (enableRightMenu()) {
                mTitleHeaderBar.setMenuItem("1234");
                mTitleHeaderBar.enableRightMoreActionView();
            }
        }

        //设置返回键
        if (isDefaultBack()) {
            mTitleHeaderBar.enableReturn();
        } else {
            // INVISIBLE rather than GONE, so the left container still takes up its space in the
            // header.
            mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }

        // Any layout params the content view had are replaced with match-parent and weight 1.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mViewContainer.addView(view);
    }

    /**
     * Return false to skip the default menu item; this is not consulted when the intent carries a
     * "menu" extra.
     */
    public boolean enableRightMenu() {//子类重载
        return true;
    }

    /**
     * Return false to hide the left container instead of enabling the return button.
     */
    public boolean isDefaultBack() {//子类重载
        return true;
    }

    public void createHeaderAndViewContainer() {
        setContentView(R.layout.by);
        mViewOuter = (FrameLayout) findViewById(R.id.ai5);
        mViewContainer = (LinearLayout) findViewById(R.id.ai4);
        mTitleHeaderBar = (ISTitleHeaderBar) findViewById(R.id.ai6);
    }

    public void hiddenTitleBar() {
        if (mTitleHeaderBar != null) {
            mTitleHeaderBar.setVisibility(View.GONE);
        }
    }

    public void setHeaderTitleIfNotSpecified(String defaultTitle) {
        String string = getQueryData().optString("page_title");
        // An empty page_title value falls back to defaultTitle.
        string = TextUtils.isEmpty(string) ? defaultTitle : string;
        setHeaderTitle(string);
    }

    public void setHeaderTitle(String title) {
        mTitleHeaderBar.setTitle(title);
    }


    public void setHeaderTitleFromUrl() {
        // There is no fallback here, so an empty page_title is set as the title as it is.
        String string = getQueryData().optString("page_title");
        mTitleHeaderBar.setTitle(string);
    }

    public ISTitleHeaderBar getTitleHeaderBar() {
        return mTitleHeaderBar;
    }

    public void setHeaderTitle(int titleId) {
        mTitleHeaderBar.getTitleTextView().setText(titleId);
    }

    public void setHeaderTitle(int titleId, int textSize) {
        // The size is set before the text, and the int overload of setTextSize uses TextView's
        // default unit, scaled pixels.
        mTitleHeaderBar.getTitleTextView().setTextSize(textSize);

        mTitleHeaderBar.getTitleTextView().setText(titleId);
    }

    public FrameLayout getViewOuter() {
        return mViewOuter;
    }

    /**
     * The older pages' more-action menu (a post's delete, pin, report...); a page without one
     * returns null.
     */
    public com.taobao.sns.moreAction.MoreActionItemFactory getMoreActionItemFactory() {
        return null;
    }
}
