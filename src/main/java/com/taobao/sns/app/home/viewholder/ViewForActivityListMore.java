/*
 * Shows the "more" row at the end of an activity list. createView inflates the shared more layout
 * and binds its text view, and showData writes the name of the wrapped ItemForActivityListMore
 * into it. The layout matches ViewForActivityListCatMore; only the item type cast differs.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForActivityListMore;
import com.taobao.sns.app.home.items.ItemWrapper;

import in.srain.cube.views.list.ViewHolderBase;

public class ViewForActivityListMore extends ViewHolderBase<ItemWrapper> {


    @Bind(R.id.home_views_activity_list_more_name)
    TextView mTextView;

    @Override
    public View createView(LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.home_views_activity_list_more, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void showData(int position, final ItemWrapper itemData) {


        // The cast throws unless the wrapper's item is an ItemForActivityListMore.
        final ItemForActivityListMore data = (ItemForActivityListMore) itemData.item;

        mTextView.setText(data.name);
    }


}
