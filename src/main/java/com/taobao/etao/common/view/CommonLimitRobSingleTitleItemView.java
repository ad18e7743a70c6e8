/*
 * Shows two text views from an inflated layout, a time and a caption, for one sale-slot title.
 * notifyData sets both texts, notifyTextColor gives both the same colour, and getTime exposes the
 * time view so callers can style it directly.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class CommonLimitRobSingleTitleItemView extends LinearLayout {
    /**
     * When set, each method below forwards its call and arguments to this object and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    private TextView mTime;
    private TextView mTip;

    public CommonLimitRobSingleTitleItemView(Context context) {
        this(context, null);
    }

    public CommonLimitRobSingleTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View mTopView;

    private void initView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        setOrientation(VERTICAL);

        // Both text views are looked up once here, in the constructor, so the setters below can
        // assume they exist.
        mTopView = inflate(getContext(), R.layout.ir, this);
        mTime = (TextView) mTopView.findViewById(R.id.sl);
        mTip = (TextView) mTopView.findViewById(R.id.sk);
    }

    public void notifyData(String time, String content) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyData.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, time, content});
            return;
        }
        mTime.setText(time);
        mTip.setText(content);
    }

    public void notifyTextColor(int color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyTextColor.(I)V", new Object[]{this, color});
            return;
        }
        mTime.setTextColor(color);
        mTip.setTextColor(color);
    }

    /**
     * Returns the same TextView that notifyData and notifyTextColor write, so any later call to
     * those overwrites its text or colour.
     */
    public TextView getTime() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("getTime.()Landroid/widget/TextView;", new Object[]{this});
        }
        return mTime;
    }
}
