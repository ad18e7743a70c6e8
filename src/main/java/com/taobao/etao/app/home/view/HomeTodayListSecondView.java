/*
 * Renders one list entry with an optional title, description and picture, each hidden when its
 * value is empty, and opens the entry's URL when the row is tapped. render must run before any
 * tap, because it attaches the click listener and stores the item that onClick reads.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeTodayListBlock;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeTodayListSecondView extends LinearLayout implements View.OnClickListener {
    private TextView mTitle;
    private TextView mDesc;
    private EtaoDraweeView mItemPic;
    private HomeTodayListBlock.HomeTodayListSecondItem mItem;
    public HomeTodayListSecondView(Context context) {
        super(context);
        initView();
    }

    public HomeTodayListSecondView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTodayListSecondView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the child views exist before render runs.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.oz, this);
        mTitle = view.findViewById(R.id.b_j);
        mDesc = view.findViewById(R.id.b_h);
        mItemPic = view.findViewById(R.id.b_i);
    }

    /**
     * Each part's visibility is set on every call, so when a view is re-rendered with a new item,
     * nothing from the previous item stays visible.
     */
    public void render(HomeTodayListBlock.HomeTodayListSecondItem item) {
        mItem = item;
        if(!TextUtils.isEmpty(item.title)) {
            mTitle.setText(item.title);
            mTitle.setVisibility(VISIBLE);
        }else {
            mTitle.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(item.desc)) {
            mDesc.setText(item.desc);
            mDesc.setVisibility(VISIBLE);
        }else {
            mDesc.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(item.pic)) {
            mItemPic.setAnyImageURI(Uri.parse(item.pic));
            mItemPic.setVisibility(VISIBLE);
        }else {
            mItemPic.setVisibility(GONE);
        }
        // The listener is attached only here, so a view that was never rendered does not respond
        // to taps.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(mItem.url);
    }
}
