/*
 * Provides the title-bar home badge: a tap returns the mini app to its home page and records a
 * view hit. getView creates the PubIndexBadge once and caches it. attatchPage stores the page and
 * fills the badge with the app's logo and name, so getView must already have run. hide and show
 * toggle visibility, and scaleIndexBadge and resetIndexBadge shrink or restore the badge only
 * while it is visible. A non-null static $ipChange takes over each call.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IIndexPageAction;
import com.alibaba.triver.kit.widget.PubIndexBadge;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class PubHomeAction extends Action implements IHideableAction, IHomeAction, IIndexPageAction {
    public static transient volatile IpChange $ipChange;
    private PubIndexBadge mIndexBadge;
    public Page mPage;

    @Override
    public void attatchPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // mPage is stored before the badge is filled. setData is called on mIndexBadge
            // directly, so the badge must already exist and the page must have an app.
            this.mPage = page;
            this.mIndexBadge.setData(this.mPage.getApp().getAppLogo(), this.mPage.getApp().getAppName());
            return;
        }
        ipChange.ipc$dispatch("attatchPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
    }

    @Override
    public View getView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        } else if (this.mIndexBadge != null) {
            return this.mIndexBadge;
        } else {
            this.mIndexBadge = new PubIndexBadge(context);
            this.mIndexBadge.setContentDescription("回首页");
            // Wrap-content width (-2) and a fixed 30dp height, with an 11.5dp left margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, CommonUtils.dip2px(context, 30.0f));
            layoutParams.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            this.mIndexBadge.setLayoutParams(layoutParams);
            this.mIndexBadge.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Pops back to the home page first, then logs the tap as "index" when the
                        // current page is the home page and "subpage" otherwise. mPage must have
                        // been set by attatchPage before any tap.
                        PubHomeAction.this.mPage.getApp().popToHome();
                        CommonUtils.commitViewHit(PubHomeAction.this.mPage, "MiniappIconNav", new Pair("miniapp_object_type", PubHomeAction.this.mPage.isHomePage() ? "index" : "subpage"));
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            return this.mIndexBadge;
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PubIndexBadge pubIndexBadge = this.mIndexBadge;
            if (pubIndexBadge != null) {
                // GONE also frees the badge's space in the title bar. The call does nothing before
                // getView has built the badge.
                pubIndexBadge.setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PubIndexBadge pubIndexBadge = this.mIndexBadge;
            if (pubIndexBadge != null) {
                pubIndexBadge.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    @Override
    public boolean hasIndexBadge() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 0 is View.VISIBLE, so both GONE and INVISIBLE count as no badge. The badge is read
            // directly, so getView must have run.
            return this.mIndexBadge.getVisibility() == 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("hasIndexBadge.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public void scaleIndexBadge() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PubIndexBadge pubIndexBadge = this.mIndexBadge;
            // The null check comes first, so hasIndexBadge, which reads the badge directly, is
            // never reached before getView.
            if (pubIndexBadge != null && hasIndexBadge()) {
                this.mIndexBadge.scaleShort();
            }
        } else {
            ipChange.ipc$dispatch("scaleIndexBadge.()V", new Object[]{this});
        }
    }

    @Override
    public void resetIndexBadge() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PubIndexBadge pubIndexBadge = this.mIndexBadge;
            if (pubIndexBadge != null && hasIndexBadge()) {
                // Undoes scaleIndexBadge, again only for a visible badge.
                this.mIndexBadge.scaleRevert();
            }
        } else {
            ipChange.ipc$dispatch("resetIndexBadge.()V", new Object[]{this});
        }
    }

    // Hot-patch entry point for invoking super methods by their descriptor
    public static Object ipc$super(PubHomeAction pubHomeAction, String methodName, Object... args) {
        try {
            // No super method is routed here: every name ends in InstantReloadException, which is
            // rethrown unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/widget/action/PubHomeAction"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
