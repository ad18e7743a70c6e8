/*
 * Shows one record row of the points list: title, detail and description texts, each with an
 * optional color from the cell, and a tip view that appears when the cell has an action. The row's
 * position among its parent's cells decides its look. The last row gets a drawable background and
 * no bottom divider, while any other row gets a plain color and a visible divider. Taps are routed
 * to the cell through cellInited.
 */
package com.taobao.sns.app.mypoint;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taobao.etao.R;
import com.taobao.sns.utils.ColorUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class MyPointsRecordView extends RelativeLayout implements ITangramViewLifeCycle {
    private static final String KEY_TITLE = "title";
    private static final String KEY_DETAIL = "detail";
    private static final String KEY_DESC = "desc";
    private static final String KEY_ACTION = "action";

    private static final String KEY_TITLE_TEXT_COLOR = "titleColor";
    private static final String KEY_DETAIL_TEXT_COLOR = "detailColor";
    private static final String KEY_DESC_TEXT_COLOR = "descColor";

    /**
     * Read once in initViews so that each bind only parses the cell's color strings. The detail
     * default also serves the description.
     */
    private int mTitleDefaultColor;
    private int mDetailDefaultColor;

    private RelativeLayout mContentView;
    private View mBottomLine;
    private TextView mTitle;
    private TextView mDetail;
    private TextView mDescription;
    private View mTipTextView;

    public MyPointsRecordView(Context context) {
        super(context);
        initViews(context);
    }

    public MyPointsRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MyPointsRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        inflate(context, R.layout.ty, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.r0));
        mContentView = (RelativeLayout) findViewById(R.id.b8c);
        mBottomLine = findViewById(R.id.aio);
        mTitle = (TextView) findViewById(R.id.c1c);
        mDetail = (TextView) findViewById(R.id.byf);
        mDescription = (TextView) findViewById(R.id.byc);

        mTitleDefaultColor = ContextCompat.getColor(getContext(), R.color.kw);
        mDetailDefaultColor = ContextCompat.getColor(getContext(), R.color.sw);
        mTipTextView = findViewById(R.id.z4);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell itself is the click listener, so tap handling lives in the cell and is set once
        // per init rather than on every bind.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        mTitle.setText(cell.optStringParam(KEY_TITLE));
        mDetail.setText(cell.optStringParam(KEY_DETAIL));
        mDescription.setText(cell.optStringParam(KEY_DESC));

        int titleStartColor = ColorUtils.parseColor(cell.optStringParam(KEY_TITLE_TEXT_COLOR));
        // A Color.TRANSPARENT result from parseColor is treated as "no color given", so the
        // default is used and a fully transparent color from the cell is never applied.
        mTitle.setTextColor(titleStartColor == Color.TRANSPARENT ? mTitleDefaultColor : titleStartColor);

        int detailStartColor = ColorUtils.parseColor(cell.optStringParam(KEY_DETAIL_TEXT_COLOR));
        mDetail.setTextColor(detailStartColor == Color.TRANSPARENT ? mDetailDefaultColor : detailStartColor);

        int descTextColor = ColorUtils.parseColor(cell.optStringParam(KEY_DESC_TEXT_COLOR));
        mDescription.setTextColor(descTextColor == Color.TRANSPARENT ? mDetailDefaultColor : descTextColor);

        if(!TextUtils.isEmpty(cell.optStringParam(KEY_ACTION))){
            setTipViewVisibility(View.VISIBLE);
        }else {
            setTipViewVisibility(View.GONE);
        }

        // Without a parent or cell list, the row is styled as a middle row. For a parent with 5
        // cells, pos 4 is the last row and returns early, while pos 0 to 3 fall through.
        if(cell.parent != null && cell.parent.getCells() != null) {
            int totalFloorCount = cell.parent.getCells().size();
            if (cell.pos == totalFloorCount - 1) {
                //是最后一个
                mContentView.setBackgroundResource(R.drawable.n_);
                mBottomLine.setVisibility(INVISIBLE);
                return;
            }
        }

        // Both middle-row settings are reapplied on every bind, because a reused view may last
        // have been bound as the last row.
        mBottomLine.setVisibility(VISIBLE);
        mContentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.a4i));
    }

    private void setTipViewVisibility(int visibility) {
        mTipTextView.setVisibility(visibility);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
