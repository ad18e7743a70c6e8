/*
 * Header bar for the super-save page whose left area acts as a back button. A click first asks the
 * WebViewController passed to setWebViewController to handle back, and finishes the hosting
 * activity only when the controller doesn't.
 */
package com.taobao.sns.app.supersave;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.sns.web.dao.WebViewController;

public class SuperSaveHeadView extends RelativeLayout implements View.OnClickListener {
    private View mTopView;
    private View mLeftLayout;
    private WebViewController mWebViewController;

    public SuperSaveHeadView(Context context) {
        this(context, null);
    }

    public SuperSaveHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), R.layout.super_save_head_view_layout, this);
        mLeftLayout = mTopView.findViewById(R.id.super_save_left_layout);
        setBackgroundResource(2131231352);
        mLeftLayout.setOnClickListener(this);
    }

    public void setWebViewController(WebViewController webViewController) {
        mWebViewController = webViewController;
    }

    @Override
    public void onClick(View view) {
        if (view == mLeftLayout) {
            // Until a controller is set, clicks on the left area do nothing.
            if (mWebViewController == null) {
                return;
            }
            if (mWebViewController.processBack()) {
                return;
            }
            // Finishing needs an Activity context. With any other context, the click has no
            // further effect.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
