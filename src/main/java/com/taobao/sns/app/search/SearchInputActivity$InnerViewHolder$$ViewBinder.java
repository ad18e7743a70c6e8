/*
 * Binds a history row holder's mTextView to the is_views_search_input_history_item_text_view view;
 * findRequiredView fails when that id is absent, and unbind sets the field back to null.
 */
package com.taobao.sns.app.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class SearchInputActivity$InnerViewHolder$$ViewBinder<T extends com.taobao.sns.app.search.SearchInputActivity.InnerViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.is_views_search_input_history_item_text_view, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.is_views_search_input_history_item_text_view, "field 'mTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mTextView = null;
    }
}
