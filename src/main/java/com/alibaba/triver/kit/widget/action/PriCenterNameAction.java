/*
 * Shows the app name as a single-line title; tapping it sends a "titleClick" global event to the
 * app. attatchPage keeps a weak reference to the page's app, and getView builds the TextView once.
 * setName and setStyle write text and colour into that TextView only after it exists.
 * getTitleColor reports the current text colour as a long. Every public method first checks
 * $ipChange and forwards the call there when one is set.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class PriCenterNameAction extends Action implements IAppNameAction {

    private TextView mTextView;
    /**
     * Held as a WeakReference so this action does not keep the app reachable; once the app has
     * been collected, the click handler does nothing.
     */
    public WeakReference<TinyApp> mAppRef;
    public static transient volatile IpChange $ipChange;

    @Override
    public View getView(Context context) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            return (View) change.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;",
                    new Object[]{this, context});
        }
        if (mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(layoutParams);
            mTextView.setPadding(CommonUtils.dip2px(context, 9), 0, 0, 0);
            // One line, at most 24 ems wide and cut with an ellipsis at the end, so a long name is
            // shortened rather than wrapped.
            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setMaxEms(24);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            // White text matches the branch setStyle takes for a non-dark style until a style is
            // applied.
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            // The size is 18dp and ignores the user's font scale.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            mTextView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange clickChange = $ipChange;
                    if(clickChange instanceof IpChange){
                        clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // Nothing is sent if attatchPage never supplied an app or the app has since
                    // been collected.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mTextView;
    }

    @Override
    public void attatchPage(Page page) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("attatchPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        super.attatchPage(page);
        // A null page, or a page without an app, leaves any earlier mAppRef in place.
        if(page != null && page.getApp() != null){
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setStyle.(Ljava/lang/String;)V", new Object[]{this, style});
            return;
        }
        if(mTextView != null){
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setName(String name) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public long getTitleColor() {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            return ((Number) change.ipc$dispatch("getTitleColor.()J", new Object[]{this})).longValue();
        }
        // The int colour is widened to long with sign extension, so opaque white (0xFFFFFFFF)
        // comes back as -1.
        return mTextView.getCurrentTextColor();
    }

    // Routes super calls of patched methods by the hash of their signature string.
    public static Object ipc$super(PriCenterNameAction action, String name, Object... args) {
        try {
            // Only the attatchPage super call has a route; any other signature raises
            // InstantReloadException through rethrow$.
            if (name.hashCode() != 1524025247) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/kit/widget/action/PriCenterNameAction"));
            }
            action.super$attatchPage((Page) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void resetWith(boolean isFromHome) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("resetWith.(Z)V", new Object[]{this, isFromHome});
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setAppNameVisible.(I)V", new Object[]{this, visibility});
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super access to Action's attatchPage for this instance.
     */
    private void super$attatchPage(Page page) {
        super.attatchPage(page);
    }
}
