/*
 * Binds one address to a list row. createView inflates the row layout and caches its child views
 * in fields, and showData then fills those cached views for each position. The row shows the
 * title, the address span and an ID-card status line, and it marks the default address with its
 * own icon and a selected content view.
 */
package com.cyrarex.mobile.haitao.address;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.taobao.etao.R;

import in.srain.cube.views.list.ViewHolderBase;

public class AddressItemViewHolder extends ViewHolderBase<HaitaoAddressListItem>{

    protected TextView mLine1TextView;
    protected TextView mLine2TextView;
    protected TextView mLine3TextView;
    protected View mIconEdit;
    protected View mIcon;
    protected View mContentView;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-height params are set explicitly for the list.
        View view = layoutInflater.inflate(R.layout.haitao_address_list_list_item, null);
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        ));
        mContentView = view.findViewById(R.id.haitao_address_list_list_item_content);
        mIcon = view.findViewById(R.id.haitao_address_list_list_item_icon);
        mLine1TextView = (TextView)view.findViewById(R.id.haitao_address_list_list_item_line1);
        mLine2TextView = (TextView)view.findViewById(R.id.haitao_address_list_list_item_line2);
        mLine3TextView = (TextView)view.findViewById(R.id.haitao_address_list_list_item_line3);
        mIconEdit= view.findViewById(R.id.haitao_address_list_list_item_icon_edit);
        return view;
    }

    @Override
    public void showData(int position, HaitaoAddressListItem listItem) {
        mLine1TextView.setText(listItem.getDisplayTitle());
        mLine2TextView.setText(listItem.getDisplayAddress());
        // Every branch sets a value because rows are recycled; if one were left unset, the row
        // would show the previous address's status or icon.
        if (listItem.isIDCardInfoDone()) {
            mLine3TextView.setText(HaitaoAddressListItem.ID_CARD_DES_DONE);
        } else {
            mLine3TextView.setText(HaitaoAddressListItem.ID_CARD_UN_DONE);
        }

        if (listItem.isDefault()) {
            mIcon.setBackgroundResource(R.drawable.haitao_address_current);
            mContentView.setSelected(true);
        } else {
            mIcon.setBackgroundResource(R.drawable.haitao_address_gray);
            mContentView.setSelected(false);
        }
    }
}
