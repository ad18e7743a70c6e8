/*
 * Binds SearchInputActivity's mRecyclerView to the search_input_list_view view inside source;
 * findRequiredView fails when that id is missing, and unbind clears the reference again.
 */
package com.taobao.sns.app.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class SearchInputActivity$$ViewBinder<T extends com.taobao.sns.app.search.SearchInputActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_input_list_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.search_input_list_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
