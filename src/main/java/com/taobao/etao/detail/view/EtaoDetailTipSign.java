/*
 * Shows a one-line tip: a horizontal layout that inflates a text view and sets its text from the
 * EtaoRule_tip XML attribute when it is built. setTipInfo replaces the text later.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.detail.R;

public class EtaoDetailTipSign extends LinearLayout{

    private TextView mTextView;

    private View mTopView;


    public EtaoDetailTipSign(Context context) {
        this(context, null);
    }

    public EtaoDetailTipSign(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView();
		// Reads the tip from XML; when the attribute is absent, st is null.
		TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.EtaoRule);
		String st = mArray.getString(R.styleable.EtaoRule_tip);
		mArray.recycle();
        // A null tip leaves the text view empty.
        setTipInfo(st);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        mTopView = inflate(getContext(), R.layout.etao_detail_tip_sign_layout,this);
        mTextView = (TextView)mTopView.findViewById(R.id.etao_detail_tip_sign_text);
    }

    /**
     * 设置提示信息
     * */
    public void setTipInfo(String info){
        mTextView.setText(info);
    }
}
