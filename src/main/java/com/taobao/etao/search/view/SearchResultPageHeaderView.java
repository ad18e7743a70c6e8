/*
 * Title bar for the search result page, built on ISTitleHeaderBar with layout R.layout.md. Like
 * the input-page header, each constructor calls initView, which looks up the edit text and input
 * tip for the getters. This header has no search button. focusEditText takes focus from the center
 * container and gives it to the text field.
 */
package com.taobao.etao.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.taobao.etao.R;
import com.taobao.sns.views.base.ISTitleHeaderBar;

public class SearchResultPageHeaderView extends ISTitleHeaderBar {
    public SearchResultPageHeaderView(Context context) {
        super(context);
        initView();
    }

    public SearchResultPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchResultPageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private EditText mEditText;

    private View mInputTip;

    /**
     * Runs after super(...) in every constructor; the getters return null before this.
     */
    private void initView() {
        mEditText = (EditText) findViewById(R.id.c8z);
        mInputTip = findViewById(R.id.b_3);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The container is made unfocusable first, so requestFocus goes to the edit text.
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

    @Override
    public int getHeaderViewLayoutId() {
        return R.layout.md;
    }
}
