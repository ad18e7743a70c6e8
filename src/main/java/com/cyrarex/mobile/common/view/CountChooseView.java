/*
 * Quantity picker made of a minus button, an editable number field and a plus button, all inflated
 * into this layout. The buttons only write the current count plus or minus one into the field.
 * Parsing, clamping to 1..mMaxValue, the change callback and button enabling all happen in the
 * field's TextWatcher, so clicks and typing share one path. mCurrentCount holds the last value the
 * watcher accepted.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.util.NumberUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;

public class CountChooseView extends LinearLayout {
    private IconFontTextView mMinus;
    private IconFontTextView mPlus;
    private EditText mInput;
    private int mCurrentCount;
    /**
     * With this default, the count is bounded only by the floor of 1.
     */
    private int mMaxValue = Integer.MAX_VALUE;
    private CountChooseView.OnCountChangeListener mOnCountChangeListener;

    /**
     * initial the view
     * 
     * @param context
     * @param attrs
     */
    public CountChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    /**
     * initial the view
     * 
     * @param context
     */
    public CountChooseView(Context context) {
        this(context, null);
    }

    /**
     * set the count change listener
     * 
     * @param listener
     */
    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.mOnCountChangeListener = listener;
    }

    /**
     * set the count
     * 
     * @param count
     */
    public void setCount(int count) {
        // mCurrentCount is set before the text, so the watcher sees no change and the listener is
        // not called. A count of 0 or less is still turned into 1 by the watcher, which then does
        // notify; for 0 it calls onCountChange(0, 1).
        this.mCurrentCount = count;
        mInput.setText(String.valueOf(mCurrentCount));
    }

    /**
     * set the max count
     * 
     * @param maxValue
     */
    public void setMaxCount(int maxValue) {

        // Maxima below 1 become 1, since the count never goes below 1.
        this.mMaxValue = maxValue < 1 ? 1 : maxValue;
    }

    /**
     * initial the view
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.count_choose_layout, this);
        mMinus = (IconFontTextView) rootView.findViewById(R.id.minus);
        mInput = (EditText) rootView.findViewById(R.id.input_num);
        mPlus = (IconFontTextView) rootView.findViewById(R.id.plus);
        // Takes its starting value from the layout's text; the buttons' enabled states are first
        // set on the next text change.
        mCurrentCount = NumberUtil.toInt(mInput.getText().toString(), 1);
    }

    /**
     * initial the listener
     */
    private void initListener() {
        mMinus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int curCont = mCurrentCount - 1;
                mInput.setText(String.valueOf(curCont));
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable change) {
                // Example with mMaxValue 5 and count 3: replacing the text with 8 clamps it to 5,
                // rewrites the field to 5, shows a toast, calls onCountChange(3, 5), disables plus
                // and enables minus. Values of 0 or below become 1 without the field being
                // rewritten.
                int currentCount = NumberUtil.toInt(change.toString(), 1);
                if (currentCount <= 0) {
                    currentCount = 1;
                }
                if (currentCount > mMaxValue) {
                    currentCount = mMaxValue;
                    change = change.replace(0, change.length(), String.valueOf(currentCount));
                    mInput.setText(change);
                    ToastUtil.getInstance().showSimpleToast(
                            "\u4eb2\uff0c\u6700\u591a\u53ea\u80fd\u9009\u8d2d" + currentCount + "\u4ef6\u5546\u54c1");
                }
                // Fires only for a real change, so setCount and rewrites to the same value stay
                // silent.
                if (currentCount != mCurrentCount && mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(mCurrentCount, currentCount);
                }
                mCurrentCount = currentCount;
                if (currentCount == 1) {
                    minusButtonDisable();
                } else {
                    minusButtonEnable();
                }
                // setMaxCount does not run this, so a new limit shows in the count and buttons
                // only after the next text change.
                if (currentCount == mMaxValue) {
                    plusButtonDisable();
                } else {
                    plusButtonEnable();
                }
            }
        });
        mPlus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int curCont = mCurrentCount + 1;
                mInput.setText(String.valueOf(curCont));
            }
        });
    }

    /**
     * get the count
     * 
     * @return
     */
    public String getCount() {
        // String form of the last accepted count, not the raw field text, which can differ while a
        // value of 0 or less is shown.
        String currentCount = String.valueOf(mCurrentCount);
        return currentCount;
    }

    /**
     * get the current count
     * 
     * @return
     */
    public int getCurrentCount() {
        return mCurrentCount;
    }

    /**
     * minus button enable
     */
    private void minusButtonEnable() {
        this.mMinus.setEnabled(true);
        this.mMinus.setTextColor(-3355444);
    }

    /**
     * minus button disable
     */
    private void minusButtonDisable() {
        // A disabled view gets no clicks, so the buttons can't step past the limits; typed values
        // are still bounded by the watcher.
        this.mMinus.setEnabled(false);
        this.mMinus.setTextColor(-1118482);
    }

    /**
     * plus button enable
     */
    private void plusButtonEnable() {
        this.mPlus.setEnabled(true);
        this.mPlus.setTextColor(-3355444);
    }

    /**
     * plus button disable
     */
    private void plusButtonDisable() {
        this.mPlus.setEnabled(false);
        this.mPlus.setTextColor(-1118482);
    }

    /**
     * Receives the previous and the newly accepted count, only when they differ.
     */
    public interface OnCountChangeListener {
        void onCountChange(int oldCount, int newCount);
    }
}
