/*
 * Renders the header row of an activity list: a title and an optional description. showData hides
 * each TextView whose text is empty. When both texts are present, it gives the description a 10dp
 * left margin and vertical centering so it sits beside the title. ViewForActivityList checks
 * whether its previous row uses this class to decide whether to hide its own separator.
 */
package com.taobao.sns.app.home.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForActivityListInfo;
import com.taobao.sns.app.home.items.ItemWrapper;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

public class ViewForActivityListInfo extends ViewHolderBase<ItemWrapper> {


    @Bind(R.id.home_views_activity_list_info_title)
    TextView mTextViewTitle;

    @Bind(R.id.home_views_activity_list_info_desc)
    TextView mTextViewDesc;

    @Override
    public View createView(LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.home_views_activity_list_info, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void showData(int position, ItemWrapper item) {
        // The cast throws if the wrapper carries an item that is not an ItemForActivityListInfo.
        ItemForActivityListInfo itemForActivityListInfo = (ItemForActivityListInfo) item.item;

        if (!TextUtils.isEmpty(itemForActivityListInfo.name)) {
            mTextViewTitle.setText(itemForActivityListInfo.name);
            mTextViewTitle.setVisibility(View.VISIBLE);
        } else {
            mTextViewTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemForActivityListInfo.desc)) {
            mTextViewDesc.setText(itemForActivityListInfo.desc);

            // The new params use LinearLayout types, which match a LinearLayout parent. dp2px
            // converts the 10dp margin to pixels for the current screen density.
            if (!TextUtils.isEmpty(itemForActivityListInfo.name)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = LocalDisplay.dp2px(10);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mTextViewDesc.setLayoutParams(layoutParams);
            }

            mTextViewDesc.setVisibility(View.VISIBLE);
        } else {
            mTextViewDesc.setVisibility(View.GONE);
        }
    }
}
