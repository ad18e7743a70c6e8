/*
 * Supplies a single image button for a bar of actions. getView builds one ImageView sized for a
 * LinearLayout parent and returns the same instance on later calls. The two setButton overloads
 * then fill it, one from a URL loaded through the image proxy that RVProxy returns, the other from
 * a Drawable, and attach the click listener. Because setButton only touches an existing view,
 * getView must run first. Every public method first checks the static $ipChange; when one is
 * installed, it forwards the call with its signature string and skips the local body.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ButtonAction extends Action {

    public static transient volatile IpChange $ipChange;
    /**
     * Created once by getView and shared by both setButton overloads; it stays null until getView
     * runs.
     */
    private ImageView mImageView;

    @Override
    public View getView(Context context) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            return (View) change.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this,context});
        }
        if (mImageView == null) {
            mImageView = new ImageView(context);
            // The 45x48 dp box minus the padding below (11 dp at each side, 12.5 dp at top and
            // bottom) leaves a 23x23 dp area for the image.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(context,45), CommonUtils.dip2px(context,48));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setPadding(CommonUtils.dip2px(context, 11), CommonUtils.dip2px(context, 12.5f), CommonUtils.dip2px(context, 11), CommonUtils.dip2px(context, 12.5f));
        }
        return mImageView;
    }

    public void setButton(String imageUrl, final View.OnClickListener onClickListener) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)V", new Object[]{this,imageUrl, onClickListener});
            return;
        }
        // Nothing happens when this is called before getView or with a null or empty URL, so the
        // view keeps its previous image and listener.
        if (mImageView != null && !TextUtils.isEmpty(imageUrl)) {
            mImageView.setVisibility(View.VISIBLE);
            RVProxy.get(IImageProxy.class).setImageUrl(mImageView, imageUrl, null);
            mImageView.setOnClickListener(onClickListener);
        }
    }

    public void setButton(Drawable drawable, final View.OnClickListener onClickListener) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setButton.(Landroid/graphics/drawable/Drawable;Landroid/view/View$OnClickListener;)V", new Object[]{this, drawable, onClickListener});
            return;
        }
        // Unlike the URL overload, this one does not check its argument, so a null drawable is
        // applied and clears the image.
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(drawable);
            mImageView.setOnClickListener(onClickListener);
        }
    }

    // Super-call dispatcher for patched methods; this class has no super calls to route.
    public static Object ipc$super(ButtonAction action, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/kit/widget/action/ButtonAction"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
