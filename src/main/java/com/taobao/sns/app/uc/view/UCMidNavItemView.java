/*
 * Holds one middle navigation cell with a name and a number. The cell is inflated with no parent
 * and bound through ButterKnife, and render writes an item into both text views.
 */
package com.taobao.sns.app.uc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;
import com.taobao.sns.utils.CommonUtils;

/**
 * 中部导航item view
 */
public class UCMidNavItemView {
    public static transient volatile IpChange $ipChange;
    private View mView;

    public UCMidNavItemView(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.qc, null);
        ButterKnife.bind(this, mView);
    }

    public View getView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        return mView;
    }

    @BindView(R.id.c97)
    public TextView mNameTextView;
    @BindView(R.id.bzp)
    public TextView mNumTextView;

    public void render(final UCMidNavItem item) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("render.(Lcom/taobao/sns/app/uc/data/items/UCMidNavItem;)V", new Object[]{this, item});
            return;
        }
        // A null item leaves the texts from the previous render unchanged.
        if (item == null) {
            return;
        }
        mNameTextView.setText(item.mName);
        // Whenever getSafeIntValue of mNum is negative, the cell shows "-"; for example, -1 gives
        // "-". A value of 0 or more shows the raw mNum string unchanged.
        if (CommonUtils.getSafeIntValue(item.mNum) < 0) {
            mNumTextView.setText("-");
        } else {
            mNumTextView.setText(item.mNum);
        }
    }
}
