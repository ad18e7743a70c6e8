/*
 * Provides a back-to-home control inflated from a layout. attatchPage must supply the page,
 * because the click handler reads mPage only at click time. On a click it reports a "Backhome"
 * view hit and asks the page's app to pop to its home page. setStyle recolours the text and the
 * back area's background for dark or light styles, and hide and show switch the whole inflated
 * view between GONE and VISIBLE. ipc$super lets an installed $ipChange reach Action's attatchPage
 * and setStyle through the private super$ helpers.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class PriBackToHomeAction extends PriAction implements IHideableAction {
    private View mBackView;
    private TextView mTextView;
    private View mView;
    public Page mPage;
    public static transient volatile IpChange $ipChange;

    @Override
    public View getView(Context context) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            return (View) change.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;",
                    new Object[]{this, context});
        }
        // The layout is inflated only once; later calls return the same mView, so the listener and
        // the cached child views stay valid.
        if(mView==null){
            mView = View.inflate(context, R.layout.a12,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(layoutParams);

            mBackView = mView.findViewById(R.id.buw);
            // Only the child found as the back area gets this listener, not the whole inflated
            // view.
            mBackView.setOnClickListener(new View.OnClickListener(){
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange clickChange = $ipChange;
                    if(clickChange instanceof IpChange){
                        clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // The object type sent with the hit is always "subpage" here; it is not taken
                    // from getUTPageType.
                    CommonUtils.commitViewHit(mPage, "Backhome", new Pair<>("miniapp_object_type", "subpage"));
                    if(mPage!=null){
                        mPage.getApp().popToHome();
                    }
                }
            });
            mTextView = (TextView)mView.findViewById(R.id.bvh);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("attatchPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        super.attatchPage(page);
        // Kept in a field so the click handler created in getView uses whichever page was attached
        // most recently.
        mPage = page;
    }

    @Override
    public void setStyle(String style) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setStyle.(Ljava/lang/String;)V", new Object[]{this, style});
            return;
        }
        // Action's implementation runs first, then the text and background colours are set here;
        // each step is skipped if getView has not built that view yet.
        super.setStyle(style);
        if(mTextView!=null){
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
        if(mBackView!=null){
            mBackView.setBackgroundResource(isDark(style) ? R.drawable.wg : R.drawable.wf);
        }
    }
    @Override
    public void hide() {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        // Before getView there is no view, so hide and show do nothing.
        if(mView!=null){
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        if(mView!=null){
            mView.setVisibility(View.VISIBLE);
        }
    }

    // Routes super calls of patched methods by the hash of their signature string.
    public static Object ipc$super(PriBackToHomeAction action, String name, Object... args) {
        try {
            int hashCode = name.hashCode();
            // A signature whose hash matches neither value raises InstantReloadException, which
            // rethrow$ passes to the caller unchanged.
            if (hashCode != 209259456) {
                if (hashCode != 1524025247) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()),
                            "com/alibaba/triver/kit/widget/action/PriBackToHomeAction"));
                }
                action.super$attatchPage((Page) args[0]);
                return null;
            }
            action.super$setStyle((String) args[0]);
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
     * Lets the static ipc$super run Action's version of attatchPage on this instance, bypassing
     * the override.
     */
    private void super$attatchPage(Page page) {
        super.attatchPage(page);
    }

    private void super$setStyle(String style) {
        super.setStyle(style);
    }
}
