/*
 * Shows one line of text, the name from an ItemForRebateItemInfo, as a list cell. createView
 * inflates the layout and binds mTextViewName, and showData then casts the wrapper's item and
 * writes its name.
 */
package com.taobao.sns.app.home.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForRebateItemInfo;
import com.taobao.sns.app.home.items.ItemWrapper;

import in.srain.cube.views.list.ViewHolderBase;

public class ViewForRebateItemInfo extends ViewHolderBase<ItemWrapper> {

    @Bind(R.id.home_views_rebate_item_info_name)
    TextView mTextViewName;

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.home_views_rebate_item_info, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showData(int position, ItemWrapper itemData) {
        // The cast throws ClassCastException if the wrapper carries any other item type, so this
        // holder must only receive rebate-info items.
        final ItemForRebateItemInfo item = (ItemForRebateItemInfo) itemData.item;
        // A null or empty name clears the text the view shows.
        if (!TextUtils.isEmpty(item.name)) {
            mTextViewName.setText(item.name);
        } else {
            mTextViewName.setText("");
        }
    }
}
