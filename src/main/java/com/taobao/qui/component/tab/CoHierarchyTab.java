/*
 * Stack of levelled tabs held in a container found in an inflated layout. addTab appends a level
 * to both mDataList and the container, keeping list index and child order the same. Clicking a
 * level removes every level after it, highlights the clicked one, hides its icon and calls its own
 * listener.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class CoHierarchyTab extends LinearLayout {
    private Context mContext;
    public LinearLayout mParentLayout;
    public List<CoTabData> mDataList = new ArrayList<CoTabData>();
    
    private OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drop every tab deeper than the clicked one
            int index = 0;
            // Going backwards keeps the lower indices valid while removing. With four tabs,
            // clicking index 1 removes 3 then 2; clicking index 0 never matches, so all but the
            // first are removed and index stays 0.
            for (int i = mDataList.size() - 1; i > 0; --i) {
                if (v == mDataList.get(i).mTabView) {
                    index = i;
                    break;
                }
                else {
                    mParentLayout.removeView(mDataList.get(i).mTabView);
                    mDataList.remove(i);
                }
            }
            // The tab left at the end gets the zg colour, and its icon is hidden.
            CoTabData data = mDataList.get(index);
            data.mTabName.setTextColor(getResources().getColor(R.color.zg));
            data.mIcon.setVisibility(ImageView.GONE);
            data.mListener.onClick(v);
        }
    };
    
    public class CoTabData {
        public LinearLayout mTabView;
        public TextView mTabName;
        public ImageView mIcon;
        public OnClickListener mListener;

        private CoTabData() {}
    }
    
    public CoHierarchyTab(Context context) {
        this(context, null);
    }
    
    public CoHierarchyTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * mParentLayout must be found here, because addTab puts tab views into it rather than into
     * this view.
     */
    public CoHierarchyTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = View.inflate(mContext, R.layout.vc, null);
        mParentLayout = (LinearLayout) view.findViewById(R.id.azz);
        addView(view);
    }
    
    /**
     * Each tab spans the container's width, with its height taken from the th dimension.
     */
    public void addTab(String text, OnClickListener listener) {
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.vb, null);
        layout.setOnClickListener(mTabClickListener);
        CoTabData data = new CoTabData();
        data.mTabView = layout;
        data.mTabName = (TextView) layout.findViewById(R.id.avf);
        data.mIcon = (ImageView) layout.findViewById(R.id.afd);
        data.mListener = listener;
        data.mTabName.setText(text);
        mDataList.add(data);
        
        ViewGroup.LayoutParams drawableLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.th));
        mParentLayout.addView(layout, drawableLayoutParams);
    }

    /**
     * Sets full width and wrapped height on this view, and assigns a new LinearLayout to
     * mParentLayout in place of the container found in the constructor, without adding it to this
     * view.
     */
    private void initView() {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        this.setLayoutParams(lp);

        mParentLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParentLayout.setLayoutParams(lllp);
    }
}
