/*
 * Inflates a title bar into itself and exposes its return, close, title and menu text views to
 * callers. A string of single-character codes fills an EtaoMoreActionItemFactory, and
 * MoreActionViewController then renders that factory on the menu view. Construction fills the
 * factory with the default codes before rendering, because enableRightMoreActionView reads the
 * factory's item map.
 */
package com.taobao.sns.app.rebate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.moreAction.EtaoMoreActionItemFactory;
import com.taobao.sns.moreAction.MoreActionViewController;

public class RebateHeadView extends RelativeLayout {
    private View mTopView;
    private TextView mReturnView;
    private TextView mCloseView;
    private TextView mTitleView;
    private TextView mMenuIcon;
    private EtaoMoreActionItemFactory mFactory;

    public RebateHeadView(Context context) {
        this(context, null);
    }

    public RebateHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), R.layout.vq, this);
        mReturnView = (TextView)mTopView.findViewById(R.id.abw);
        mCloseView = (TextView)mTopView.findViewById(R.id.abv);
        mTitleView = (TextView)mTopView.findViewById(R.id.b44);
        mMenuIcon = (TextView)mTopView.findViewById(R.id.ac2);
        // Each of the four characters becomes one factory item, so the menu is not hidden on first
        // render.
        setMenuItem("1234");
        enableRightMoreActionView();
    }

    public TextView getRightFunView() { return mMenuIcon; }

    public TextView getReturnView() {
        return mReturnView;
    }

    public TextView getCloseView() {
        return mCloseView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }


    /**
     * A null or empty string returns early and keeps the current items, while "-1" empties the
     * map. Any other string replaces the items with one per character, so "12" adds items keyed
     * '1' and '2'. A later call changes only the factory, and enableRightMoreActionView must run
     * again to re-render.
     */
    public void setMenuItem(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }

        if (mFactory == null) {
            mFactory = new EtaoMoreActionItemFactory();
        }
        if ("-1".equals(item)) {
            mFactory.getItemMap().clear();
            return;
        }
        mFactory.getItemMap().clear();
        for (int i = 0; i < item.length(); i++) {
            mFactory.add(item.charAt(i), EtaoMoreActionItemFactory.createItem(String.valueOf(item.charAt(i)),getContext()));
        }
    }

    public void enableRightMoreActionView() {
        // The icon is hidden when there is no factory or no items, yet its text is still set and
        // render still runs.
        if (mFactory == null || mFactory.getItemMap().size() == 0) {
            mMenuIcon.setVisibility(GONE);
        }

        mMenuIcon.setText(R.string.yq);

        MoreActionViewController.render(mMenuIcon, mMenuIcon, mFactory);
    }

}
