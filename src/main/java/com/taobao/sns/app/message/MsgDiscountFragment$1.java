/*
 * Pull-to-refresh handler for the discount message list; it checks refresh eligibility against the
 * fragment's RecyclerView and reloads from the first page.
 */
package com.taobao.sns.app.message;

import android.view.View;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class MsgDiscountFragment$1 extends PtrDefaultHandler {
    public MsgDiscountFragment$1(MsgDiscountFragment fragment) {
        this.fragment = fragment;
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The default check inspects the fragment's list instead of the content view that the
        // layout passes in.
        return super.checkCanDoRefresh(frame, fragment.mRecyclerView, header);
    }

    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragment.mDataModel != null) {
            fragment.mDataModel.queryFirstPage();
        }
    }
    public final MsgDiscountFragment fragment;

}
