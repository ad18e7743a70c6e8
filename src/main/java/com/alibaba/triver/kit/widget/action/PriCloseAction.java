/*
 * Supplies a close button that, by default, finishes the hosting Activity when tapped. getView
 * builds the ImageView once with that default listener. setOnCloseClickListener replaces the
 * default with the caller's listener, but only after getView has run. attatchPage records the page
 * before passing it on to Action. All public methods first forward to an installed $ipChange.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class PriCloseAction extends Action implements ICloseableAction {
    private ImageView mImageView;
    private Page mPage;
    public static transient volatile IpChange $ipChange;
    @Override
    public View getView(final Context context) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            return (View) change.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;",
                    new Object[]{this, context});
        }
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setContentDescription("关闭");
            mImageView.setImageResource(R.drawable.uy);
            // A 42 dp square with a 12 dp right margin. Padding of 16 dp at the sides and 5 dp at
            // top and bottom leaves a 10x32 dp area for the icon.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 42), CommonUtils.dip2px(context, 42));
            layoutParams.setMargins(0,0,CommonUtils.dip2px(context,12),0);
            mImageView.setPadding(CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5), CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange clickChange = $ipChange;
                    if(clickChange instanceof IpChange){
                        clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // The context passed to getView decides the outcome: with any context that is
                    // not an Activity, the tap does nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return mImageView;
    }

    @Override
    public void attatchPage(Page page) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("attatchPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        mPage = page;
        super.attatchPage(page);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setOnCloseClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, listener});
            return;
        }
        if(mImageView!=null){
            // This replaces the default finish listener rather than adding to it, since a View
            // holds only one click listener.
            mImageView.setOnClickListener(listener);
        }
    }

    // Routes super calls of patched methods by the hash of their signature string.
    public static Object ipc$super(PriCloseAction action, String name, Object... args) {
        try {
            // Only the attatchPage super call has a route; other signatures throw
            // InstantReloadException through rethrow$.
            if (name.hashCode() != 1524025247) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/kit/widget/action/PriCloseAction"));
            }
            action.super$attatchPage((Page) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static ipc$super call Action's attatchPage on this instance, skipping the override
     * that also sets mPage.
     */
    private void super$attatchPage(Page page) {
        super.attatchPage(page);
    }
}
