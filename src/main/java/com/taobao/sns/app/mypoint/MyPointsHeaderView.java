/*
 * Shows the header cell of the points page: a point count, an optional cash-value line and a rule
 * link. Bind reads "title" and "subTitle" from the cell, showing a dash for a missing count and
 * hiding the cash line when it is empty. Tapping the rule link asks the hosting MyPointActivity to
 * show its description dialog.
 */
package com.taobao.sns.app.mypoint;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.etao.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class MyPointsHeaderView extends RelativeLayout implements ITangramViewLifeCycle {

    private TextView mPointCount;
    private TextView mPointCashValue;
    private TextView mRule;
    /**
     * Kept so the click listener can test the context with instanceof. If the view is built with
     * any context that is not a MyPointActivity itself, including a wrapper around one, the rule
     * tap does nothing.
     */
    public Context mContext;

    public MyPointsHeaderView(Context context){
        super(context);
        initViews(context);
    }

    public MyPointsHeaderView(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public MyPointsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        this.mContext = context;
        inflate(context, R.layout.tx, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.r0));
        setGravity(Gravity.CENTER);
        mPointCount = (TextView) findViewById(R.id.c03);
        mPointCashValue = (TextView) findViewById(R.id.c02);
        mRule = (TextView) findViewById(R.id.c04);

        mRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof MyPointActivity){
                    ((MyPointActivity) mContext).showDescDialog();
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        String pointCount = cell.optStringParam("title");
        if(!TextUtils.isEmpty(pointCount)) {
            mPointCount.setText(pointCount);
        }else {
            // Also replaces any count left over from a previously bound cell.
            mPointCount.setText("-");
        }

        String pointCashValue = cell.optStringParam("subTitle");
        if(!TextUtils.isEmpty(pointCashValue)) {
            mPointCashValue.setVisibility(VISIBLE);
            mPointCashValue.setText(pointCashValue);
        }else {
            // INVISIBLE rather than GONE keeps the line's space in the layout, so the header
            // height stays the same either way. Old text stays set but is not shown.
            mPointCashValue.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
