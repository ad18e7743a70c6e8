/*
 * A two-state switch built from an inflated layout whose inner button carries the selected state.
 * A click on the button flips that state and then tells an optional CheckHandler. Setting the
 * state in code changes the button but does not notify the handler.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.etao.R;

public class ISSwitchView extends FrameLayout{
    public CheckHandler mCheckHandler;
    public View mButton;
    /**
     * Local copy of the button's state; isSelected reads the button itself instead.
     */
    public boolean mSelected = false;

    public ISSwitchView(Context context) {
        super(context);
        initView();
    }

    public ISSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setCheckHandler(CheckHandler handler){
        mCheckHandler = handler;
    }

    private void initView(){
        // Must run before findViewById, since the button only exists once this layout is inflated
        // into the frame.
        LayoutInflater.from(getContext()).inflate(R.layout.q_,this);
        mButton = findViewById(R.id.c90);
        // The initial state comes from the layout, not from this field's default.
        mSelected = mButton.isSelected();
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the handler runs, so the handler sees the new value
                // through isSelected.
                mSelected = !mSelected;
                mButton.setSelected(mSelected);
                if(mCheckHandler != null){
                    mCheckHandler.onCheck(ISSwitchView.this);
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected){
        mSelected = selected;
        mButton.setSelected(mSelected);
    }

    @Override
    public boolean isSelected(){
        return mButton.isSelected();
    }

    /**
     * Called after each click-driven toggle, with the switch that changed.
     */
    public interface CheckHandler{
        public void onCheck(ISSwitchView switchView);
    }
}
