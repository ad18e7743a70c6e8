/*
 * A toggle built from an inflated layout whose inner button view carries the selected state. A
 * click flips mSelected, mirrors it onto the button and notifies the OnSwitchListener if one is
 * set; setSelected changes the state without notifying, while setSelectedAndNotify also fires the
 * listener. isSelected reads the inner button rather than this frame's own state.
 */
package com.cyrarex.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.etao.R;

public class SwitchButton extends FrameLayout {

    public interface OnSwitchListener {
        void onSwitch(boolean selected);
    }

    private View mButton;
    private boolean mSelected = false;
    private OnSwitchListener mOnSwitchListener;

    public SwitchButton(Context context) {
        super(context);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_switch_button, this);
        mButton = findViewById(R.id.views_switch_button);
        // Starts from the selected state the layout gives the button, so the field and the view
        // agree before the first click.
        mSelected = mButton.isSelected();
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = !mSelected;
                mButton.setSelected(mSelected);
                if (mOnSwitchListener != null) {
                    mOnSwitchListener.onSwitch(mSelected);
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        mButton.setSelected(mSelected);
    }

    public void setSelectedAndNotify(boolean selected) {
        setSelected(selected);
        if (mOnSwitchListener != null) {
            mOnSwitchListener.onSwitch(mSelected);
        }
    }

    @Override
    public boolean isSelected() {
        return mButton.isSelected();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mOnSwitchListener = listener;
    }

}
