/*
 * Title bar for the search input page, built on ISTitleHeaderBar with layout R.layout.ma. Each
 * constructor calls initView after super, which looks up the edit text, input tip and search
 * button so callers can reach them through getters. focusEditText moves focus from the center
 * container onto the text field.
 */
package com.taobao.etao.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.taobao.etao.R;
import com.taobao.sns.views.base.ISTitleHeaderBar;

public class SearchInputPageHeaderView extends ISTitleHeaderBar {
    public SearchInputPageHeaderView(Context context) {
        super(context);
        initView();
    }

    public SearchInputPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchInputPageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private EditText mEditText;
    private View mInputTip;
    private View mSearchButton;

    /**
     * Runs after the superclass constructor; the three fields are null until this has run.
     */
    private void initView() {
        mEditText = (EditText) findViewById(R.id.c8z);
        mInputTip = findViewById(R.id.b_3);
        mSearchButton = findViewById(R.id.b9c);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The center container gives up focusability first, so the requestFocus call lands on the edit
     * text instead.
     */
    public void focusEditText() {
        getCenterViewContainer().setFocusable(false);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    public void setSearchHint(String hint) {
        mEditText.setHint(hint);
    }

    public View getInputTip() {
        return mInputTip;
    }

    public View getSearchButton() {
        return mSearchButton;
    }

    @Override
    public int getHeaderViewLayoutId() {
        return R.layout.ma;
    }
}
