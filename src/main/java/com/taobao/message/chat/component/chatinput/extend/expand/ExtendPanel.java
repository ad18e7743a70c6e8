/*
 * Hosts a paged panel: it inflates a layout holding a ViewPager and a circular page indicator,
 * styles the indicator from resources, and lets a caller attach an ExtendPageAdapter. The pager
 * and the indicator both follow that adapter, and refresh re-notifies both after the page data
 * changes.
 */
package com.taobao.message.chat.component.chatinput.extend.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.message.uikit.view.CirclePageIndicator;

public class ExtendPanel extends LinearLayout {
    private ViewPager mViewPager;
    private CirclePageIndicator mPageSelect;
    private ExtendPageAdapter mAdapter;

    public ExtendPanel(Context context) {
        super(context);
        init(context);
    }

    public ExtendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so children come from the inflated layout; it uses
     * getContext(), which the super constructor has already set, rather than the context argument.
     */
    public void init(Context context) {
        // Passing true attaches the inflated views to this panel, which the findViewById lookups
        // below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.tb, this, true);
        mViewPager = (ViewPager) findViewById(R.id.a5k);
        mPageSelect = (CirclePageIndicator) findViewById(R.id.azi);
        mPageSelect = (CirclePageIndicator) findViewById(R.id.azi);
        mPageSelect.setRadius(getResources().getDimension(R.dimen.nv));
        mPageSelect.setPageColor(getResources().getColor(R.color.uf));
        mPageSelect.setFillColor(getResources().getColor(R.color.ud));
        mPageSelect.setStrokeWidth(getResources().getDimension(R.dimen.nw));
        mPageSelect.setStrokeColor(getResources().getColor(R.color.ud));
        mPageSelect.setFocusable(false);
        mPageSelect.setEnabled(false);
        mPageSelect.setClickable(true);
    }

    /**
     * The indicator is bound only after the pager has its adapter, so it sees the adapter's pages
     * when it attaches.
     */
    public void setAdapter(ExtendPageAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(mAdapter);
        mPageSelect.setViewPager(mViewPager);
    }

    /**
     * Call after the adapter's data changes; before setAdapter the adapter is null and only the
     * indicator is notified.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mPageSelect != null) {
            mPageSelect.notifyDataSetChanged();
        }
    }
}
