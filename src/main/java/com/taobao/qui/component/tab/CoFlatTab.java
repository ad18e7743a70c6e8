/*
 * Row of equally wide tabs, each inflated from a layout holding an optional icon, a name, an
 * underline and two badge bubbles. addTab records a tab's parts in a CoTabData and adds it to both
 * mDataList and the row, so a tab's list position is the index the other methods take. All tabs
 * share one click listener that marks the clicked tab selected, resets the rest and forwards the
 * click only to the clicked tab's own listener. setTabType must come before addTab to affect
 * height, because the height is read only when a tab is created.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CoFlatTab extends LinearLayout {

    public Context mContext;
    /**
     * Pixel height given to each tab when it is added; starts at the th dimension and can be
     * switched by setTabType.
     */
    private int mTabViewHeight;
    public List<CoTabData> mDataList = new ArrayList<CoTabData>();

    private OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Visits every tab: the matching one gets the z5 colour, a visible underline, a
            // selected and pressed head image and its own listener called, while every other tab
            // is reverted to zj with no underline.
            for (CoTabData data : mDataList) {
                if (v == data.mTabView) {
                    data.mTabName.setTextColor(mContext.getResources().getColor(R.color.z5));
                    data.mUnderline.setVisibility(View.VISIBLE);
                    data.mHeadImageView.setSelected(true);
                    data.mHeadImageView.setPressed(true);
                    data.mListener.onClick(v);
                }
                else {
                    data.mTabName.setTextColor(mContext.getResources().getColor(R.color.zj));
                    data.mUnderline.setVisibility(View.GONE);
                    data.mHeadImageView.setSelected(false);
                    data.mHeadImageView.setPressed(false);
                }
            }
        }
    };

    /**
     * Height variant for setTabType, where only SMALL changes anything.
     */
    public enum TabType {
        SMALL(1), NORMAL(2);

        private int mType;

        private TabType(int type) {
            mType = type;
        }
    }

    public CoFlatTab(Context context) {
        this(context, null);
    }

    public CoFlatTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoFlatTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Layout params are set up before the tab height is read from resources.
        initViewStyle();
        mTabViewHeight = (int) mContext.getResources().getDimension(R.dimen.th);
    }

    /**
     * A null text or listener throws before any view is built, so no half-made tab enters
     * mDataList.
     */
    public void addTab(String text, OnClickListener listener) {
        checkNull(text);
        checkNull(listener);
        initTabView(null, text, listener);
    }

    public void addTab(Drawable drawable, String text, OnClickListener listener) {
        checkNull(drawable);
        checkNull(text);
        checkNull(listener);
        initTabView(drawable, text, listener);
    }
    
    /**
     * Simulates a click on the tab at index, so that tab's own listener runs too; an index outside
     * mDataList throws IndexOutOfBoundsException.
     */
    public void setDefaultSelectedTab(int index) {
        mTabClickListener.onClick(mDataList.get(index).mTabView);
    }

    public void updateTabName(int index, String text) {
        mDataList.get(index).mTabName.setText(text);
    }

    public void showRedPoint(int index, boolean show) {
        CoTabData data = mDataList.get(index);
        if (show) {
            data.mRedPoint.setVisibility(View.VISIBLE);
        }
        else {
            data.mRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * num reaches the bubble only when show is true; hiding leaves the last count set on it.
     */
    public void showUnreadNum(int index, boolean show, int num) {
        CoTabData data = mDataList.get(index);
        if (show) {
            data.mUnread.setVisibility(View.VISIBLE);
            data.mUnread.setUnreadNum(num);
        }
        else {
            data.mUnread.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only SMALL changes the stored height; any other value keeps it, and tabs added earlier keep
     * the height they were given.
     */
    public void setTabType(TabType type) {
        if (type == TabType.SMALL) {
            mTabViewHeight = (int) mContext.getResources().getDimension(R.dimen.ti);
        }
    }

    private void initTabView(Drawable drawable, String tvstr, OnClickListener listener) {
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.va, null);
        relativeLayout.setOnClickListener(mTabClickListener);

        CoTabData data = new CoTabData();
        data.mTabView = relativeLayout;
        data.mHeadImageView = (CeHeadImageView) relativeLayout.findViewById(R.id.afd);
        data.mTabName = (TextView) relativeLayout.findViewById(R.id.avf);
        data.mUnderline = relativeLayout.findViewById(R.id.c5b);
        data.mRedPoint = (CeBubble) relativeLayout.findViewById(R.id.b52);
        data.mUnread = (CeBubble) relativeLayout.findViewById(R.id.c5j);
        data.mListener = listener;

        // With an icon, the head image is shown with it as background and the name is shifted
        // right by the tj dimension; without one, the head image keeps its visibility from the
        // layout.
        if (drawable != null) {
            data.mHeadImageView.setVisibility(View.VISIBLE);
            data.mHeadImageView.setBackgroundDrawable(drawable);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) data.mTabName.getLayoutParams();
            lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.tj), 0, 0, 0);
            data.mTabName.setLayoutParams(lp);
        }
        data.mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);

        data.mTabName.setText(tvstr);
        data.mUnderline.setBackgroundColor(mContext.getResources().getColor(R.color.z5));
        mDataList.add(data);

        // Width 0 with weight 1 shares the row width evenly, so with four tabs each gets a
        // quarter.
        LayoutParams relativeLayoutParam = new LayoutParams(0, mTabViewHeight, 1);
        this.addView(relativeLayout, relativeLayoutParam);
        
    }

    /**
     * Forces full width and wrapped height, reusing existing params when present, and centres the
     * tabs in the row.
     */
    private void initViewStyle() {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        this.setLayoutParams(lp);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Views and listener of one tab; the private constructor leaves creation to the enclosing
     * class.
     */
    public class CoTabData {
        public CeHeadImageView mHeadImageView;
        public RelativeLayout mTabView;
        public CeBubble mRedPoint;
        public TextView mTabName;
        public View mUnderline;
        public CeBubble mUnread;
        public OnClickListener mListener;

        private CoTabData() {}
    }

    /**
     * Rejects a null argument with an unchecked RuntimeException.
     */
    private void checkNull(Object obj) {
        if (obj == null) {
            throw new RuntimeException("参数不能为空!");
        }
    }
}
