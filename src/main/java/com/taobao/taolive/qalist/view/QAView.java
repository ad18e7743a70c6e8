/*
 * Builds a white panel that holds one expandable list, attaches it to the bottom of the activity's
 * content view when shown, and redraws the list when the presenter pushes data. The constructor
 * installs a QACustomAdapter whose click listener calls the presenter's actionExplain.
 * onDataChanged replaces or appends the adapter's items from the entity's waiting list, then opens
 * every group if force-expand is on. setForceExpand opens the groups at once as well, so these two
 * calls can come in either order.
 */
package com.taobao.taolive.qalist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taolive.qalist.ComponentConstants;
import com.taobao.taolive.qalist.entity.QAEntity;
import com.taobao.taolive.qalist.presenter.QAPresenter;
import com.taobao.taolive.qalist.view.custom.QACustomAdapter;
import com.taobao.taolive.qalist.widget.MaxHeightExpandListView;

/**
 * The room's waiting-question list, shown at the bottom of the page over the room. Tapping an
 * item asks the presenter to explain it.
 */
public class QAView extends FrameLayout implements ComponentConstants.IQAView {
    private final QAPresenter mPresenter;
    private final MaxHeightExpandListView mListView;
    private QAListAdapter mAdapter;
    private boolean mForceExpand;

    public QAView(Context context, QAPresenter presenter) {
        super(context);
        mPresenter = presenter;
        setBackgroundColor(Color.WHITE);
        mListView = new MaxHeightExpandListView(context);
        // Passing null removes the default arrow drawn beside each group.
        mListView.setGroupIndicator(null);
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setQAListAdapter(new QACustomAdapter(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.actionExplain();
            }
        }));
        // The panel starts hidden; show() makes it visible and attaches it to the page if needed.
        setVisibility(View.GONE);
    }

    @Override
    public void setForceExpand(boolean isForce) {
        mForceExpand = isForce;
        expandIfForced();
    }

    @Override
    public void setQAListAdapter(QAListAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDataChanged(boolean reset, QAEntity entity) {
        // A null entity leaves the items already shown untouched.
        if (mAdapter == null || entity == null) {
            return;
        }
        mAdapter.setDataList(reset, entity.getWaitingItemList());
        mAdapter.notifyDataSetChanged();
        expandIfForced();
    }

    @Override
    public void onDataUpdate(int index, Object data) {
        // The index and data are not used; the whole list is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void expandIfForced() {
        if (!mForceExpand || mAdapter == null) {
            return;
        }
        // Opens each group the adapter reports; groups that are already open stay open.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void show() {
        // The view attaches itself only once, and only when its context is an Activity; otherwise
        // only its visibility changes, so it shows only if it was added to a parent elsewhere.
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
