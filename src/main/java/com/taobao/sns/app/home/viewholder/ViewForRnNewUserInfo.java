/*
 * Inflates a fixed layout as a list cell and keeps a reference to the frame layout inside it.
 * showData writes nothing, so every position shows the layout exactly as inflated.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemWrapper;

import in.srain.cube.views.list.ViewHolderBase;

public class ViewForRnNewUserInfo extends ViewHolderBase<ItemWrapper> {
    private FrameLayout mLayout;

    @Override
    public View createView(LayoutInflater inflater) {
        View topView = LayoutInflater.from(inflater.getContext()).inflate(
                R.layout.home_rn_new_info_layout, null);
        // The cast needs the view with this id to be a FrameLayout; any other type makes
        // createView throw ClassCastException.
        mLayout = (FrameLayout) topView.findViewById(R.id.home_rn_new_info_layout);
        return topView;
    }

    @Override
    public void showData(int position, ItemWrapper itemData) {

    }
}
