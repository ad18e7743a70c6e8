/*
 * Displays one cell of the points page as three text fields (a left description, a right
 * description and a points number), all read from the bound cell's string params. Every
 * constructor ends in initViews, which inflates the layout and looks up the fields before any bind
 * call can reach them.
 */
package com.taobao.sns.app.mypoint;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class MyPointsDescView extends RelativeLayout implements ITangramViewLifeCycle {

    private TextView mLeftDesc;
    private TextView mRightDesc;
    private TextView mPointsNum;

    public MyPointsDescView(Context context){
        super(context);
        initViews(context);
    }

    public MyPointsDescView(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public MyPointsDescView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflation attaches the layout to this view itself, which is why findViewById can be called
     * on this right afterwards.
     */
    private void initViews(Context context){
        inflate(context, R.layout.tv, this);
        setBackgroundResource(R.color.r0);
        mLeftDesc = (TextView) findViewById(R.id.byd);
        mRightDesc = (TextView) findViewById(R.id.bye);
        mPointsNum = (TextView) findViewById(R.id.c06);
    }

    @Override
    public void postBindView(BaseCell cell) {
        mLeftDesc.setText(cell.optStringParam("leftDesc"));
        mRightDesc.setText(cell.optStringParam("rightDesc"));
        String pointsNum = cell.optStringParam("pointsNum");
        // pointsNum is written when non-empty; otherwise the view is cleared so no text from an
        // earlier bound cell remains.
        if(!TextUtils.isEmpty(pointsNum)){
            mPointsNum.setText(pointsNum);
        } else {
            mPointsNum.setText("");
        }
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
