/*
 * Shows a back-to-home button that returns the mini app to its home page. attatchPage stores the
 * Page that the click listener uses. A click records a "Backhome" view hit and, if a page is
 * attached, calls popToHome on its app. setStyle swaps the icon and background for dark or light
 * styles, and hide and show toggle the whole view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.taobao.etao.R;

public class ToolsBackToHomeAction extends PriAction implements IHideableAction {

    private ImageView mIcon;
    private View mBackView;
    private View mView;

    public Page mPage;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.a27, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
            mBackView = mView.findViewById(R.id.buw);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is recorded even when no page is attached; only the pop needs mPage.
                    CommonUtils.commitViewHit(mPage,"Backhome", new Pair<>("miniapp_object_type", "subpage"));
                    if (mPage != null) {
                        mPage.getApp().popToHome();
                    }
                }
            });
            mIcon = (ImageView)mView.findViewById(R.id.jp);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        // The page is kept so the click listener can reach its app; a click before this only
        // records the hit.
        super.attatchPage(page);
        mPage = page;
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        // Styling applies only once getView has built the views; a style set earlier is not
        // replayed.
        if (mIcon != null) {
            mIcon.setImageResource(isDark(style) ? R.drawable.ws : R.drawable.wt);
        }
        if (mBackView != null) {
            mBackView.setBackgroundResource(isDark(style) ? R.drawable.wa : R.drawable.w_);
        }
    }

    @Override
    public void hide() {
        // Before getView there is no view and hide and show are ignored.
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
