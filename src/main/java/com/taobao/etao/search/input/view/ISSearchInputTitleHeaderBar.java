/*
 * Header bar whose layout holds a search EditText and an input-tip view; it exposes both to
 * callers and can move focus into the text field. The superclass is built first, and initView then
 * finds the two views by id. focusEditText and setSearchHint read the EditText field, so they rely
 * on that lookup having found the view.
 */
package com.taobao.etao.search.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.taobao.etao.search.R;
import com.taobao.sns.views.base.ISTitleHeaderBar;

/**
 * 自定义搜索按钮的搜索框
 */
public class ISSearchInputTitleHeaderBar extends ISTitleHeaderBar {

    /**
     * Set once in initView; stays null if the layout has no view with this id.
     */
    private EditText mEditText;
    private View mInputTip;

    public ISSearchInputTitleHeaderBar(Context context) {
        super(context);
        initView();
    }

    public ISSearchInputTitleHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ISSearchInputTitleHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs after the superclass constructor in every constructor, so the two lookups find only
     * views present by then.
     */
    private void initView() {
        mEditText = (EditText) findViewById(R.id.views_search_bar_edit_text);
        mInputTip = findViewById(R.id.search_input_tip);
    }

    @Override
    public int getHeaderViewLayoutId() {
        return R.layout.is_views_search_input_header_bar;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Makes the center container non-focusable before requesting focus, so the request lands on
     * the EditText and not on its container.
     */
    public void focusEditText() {
        getCenterViewContainer().setFocusable(false);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    public void setSearchHint(String text) {
        mEditText.setHint(text);
    }

    public View getInputTip() {
        return mInputTip;
    }
}
