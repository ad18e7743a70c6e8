/*
 * Provides the title bar's "more" button, an icon-font text view that opens the mini app's menu
 * when tapped. It builds on PriCloseMoreAction and uses its mContext, mPage, mTitleBar, builder
 * and getMiniAppMenu. getView stores the context, builds the button once, adds a complaints item
 * to the menu builder and registers this object as the menu's selection listener. showMenu opens
 * the menu at the top of the button only when the stored context is an Activity. A non-null static
 * $ipChange takes over each call.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class PubMoreAction extends PriCloseMoreAction {
    public static transient volatile IpChange $ipChange;

    private TIconFontTextView mTextView;

    public PubMoreAction(ITitleView iTitleView) {
        super(iTitleView);
    }

    @Override
    public View getView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        }
        // mContext is refreshed on every call, even when the cached view is returned, so showMenu
        // checks the most recent context.
        this.mContext = context;
        if (this.mTextView != null) {
            return this.mTextView;
        } else {
            this.mTextView = new TIconFontTextView(this.mContext);
            // A fixed 45x48dp box. The icon glyph sits in the middle.
            this.mTextView.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(this.mContext, 45.0f), CommonUtils.dip2px(this.mContext, 48.0f)));
            this.mTextView.setGravity(Gravity.CENTER);
            this.mTextView.setContentDescription("更多");
            this.mTextView.setTextColor(CommonUtils.parseColor("#333333"));
            // The glyph is 23dp regardless of the user font scale.
            this.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 23);
            this.mTextView.setText(R.string.akt);
            this.mTextView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A tap is ignored until both a page and a title bar are known. The page
                        // type logged with the hit comes from getUTPageType, given the page and
                        // the title bar's home action.
                        if (PubMoreAction.this.mPage != null && PubMoreAction.this.mTitleBar != null) {
                            CommonUtils.commitViewHit(PubMoreAction.this.mPage, "More", new Pair("miniapp_object_type", PubMoreAction.this.getUTPageType(PubMoreAction.this.mPage, PubMoreAction.this.mTitleBar.getAction(IHomeAction.class))));
                            PubMoreAction.this.showMenu();
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            // The complaints item and the listener are set only while the button is first built,
            // so later getView calls do not add the item again.
            this.builder.addItems(InternationalUtil.getString(R.string.akj), R.drawable.vf, IMenuAction.MENU_TYPE.COMPLAINTS);
            this.builder.setOnMenuSelectListener(this);
            return this.mTextView;
        }
    }

    @Override
    public void showMenu() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Context context = this.mContext;
            if (context instanceof Activity) {
                // 48 is Gravity.TOP, placed relative to the button. With any context other than an
                // Activity, the call does nothing.
                getMiniAppMenu().showAtLocation(this.mTextView, 48, 0, 0);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showMenu.()V", new Object[]{this});
    }

    @Override
    public void setStyle(String style) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // "light" gives white (-1), anything else dark grey. mTextView is used directly, so
            // getView must have run first.
            if ("light".equals(style)) {
                this.mTextView.setTextColor(-1);
            } else {
                this.mTextView.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            ipChange.ipc$dispatch("setStyle.(Ljava/lang/String;)V", new Object[]{this, style});
        }
    }

    // Hot-patch entry point for invoking super methods by their descriptor
    public static Object ipc$super(PubMoreAction pubMoreAction, String methodName, Object... args) {
        try {
            // No super method is routed here: every name ends in InstantReloadException, which is
            // rethrown unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/widget/action/PubMoreAction"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // Throws any Throwable without a throws clause. The RuntimeException return type only lets
        // the caller write "throw rethrow$(...)".
        throw (T) th;
    }
}
