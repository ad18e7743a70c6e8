/*
 * Load-more footer row that shows either a loading or a finished state, taken from the bound
 * item's isFinish flag.
 */
package com.taobao.etao.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonFootItem;
import com.taobao.sns.views.base.ISLoadMoreFooterView;

public class CommonFootViewHolder implements CommonBaseViewHolder<CommonFootItem> {

    private View mTopView;
    private ISLoadMoreFooterView mFooterView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.il, viewGroup, false);

        mFooterView = mTopView.findViewById(R.id.s1);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int pos, CommonFootItem data) {
        // A null item leaves the footer in whatever state it last showed.
        if (data == null) {
            return;
        }

        notifyState(data.isFinish);
    }

    /**
     * Public so callers can switch the footer state directly without rebinding; true shows load
     * finished, false shows loading.
     */
    public void notifyState(boolean isFinish) {
        if (isFinish) {
            mFooterView.notifyLoadFinish();
        } else {
            mFooterView.onLoading();
        }
    }
}
