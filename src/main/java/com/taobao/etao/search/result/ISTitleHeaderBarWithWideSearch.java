/*
 * Header bar like the search-input bar, but it inflates the wide-search layout. It looks up a
 * search EditText and an input-tip view by id after the superclass is built, exposes both, and can
 * move focus into the text field. focusEditText and setSearchHint use the EditText found at
 * construction.
 */
package com.taobao.etao.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.taobao.etao.search.R;
import com.taobao.sns.views.base.ISTitleHeaderBar;

/**
 * 自定义搜索按钮的搜索框
 */
public class ISTitleHeaderBarWithWideSearch extends ISTitleHeaderBar {

    /**
     * Assigned in initView; null if the wide-search layout lacks this id.
     */
    private EditText mEditText;
    private View mInputTip;

    public ISTitleHeaderBarWithWideSearch(Context context) {
        super(context);
        initView();
    }

    public ISTitleHeaderBarWithWideSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ISTitleHeaderBarWithWideSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Called at the end of every constructor, after the superclass has finished building the view.
     */
    private void initView() {
        mEditText = (EditText) findViewById(R.id.views_search_bar_edit_text);
        mInputTip = findViewById(R.id.search_input_tip);
    }

    /**
     * Selects the wide-search layout, which must have both ids that initView looks up.
     */
    @Override
    public int getHeaderViewLayoutId() {
        return R.layout.is_views_header_title_bar_with_wide_search;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Takes focus off the center container first, so the request goes to the EditText.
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
