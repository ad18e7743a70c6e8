/*
 * Builds a back button: a FrameLayout with a background drawable and a centred ImageView icon,
 * created by getView and reused afterwards. setStyle swaps the background and icon between a dark
 * pair and a light pair of drawables. setOnBackClickListener attaches the click handler to the
 * whole frame. Both do nothing until getView has built the views. Each method first forwards to
 * $ipChange when one is installed.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class PriBackAction extends Action implements IBackableAction {

    /**
     * Created together with frameLayout, so a non-null mImageView also means frameLayout is
     * non-null, which setStyle relies on.
     */
    private ImageView mImageView;
    private FrameLayout frameLayout;
    public static transient volatile IpChange $ipChange;
    @Override
    public View getView(Context context) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            return (View) change.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;",
                    new Object[]{this, context});
        }
        if(frameLayout == null){
            frameLayout = new FrameLayout(context);
            // The frame is a 27 dp square with a 9 dp left margin. The 20x17 dp icon is centred
            // inside it, leaving 3.5 dp at each side and 5 dp above and below.
            int size = CommonUtils.dip2px(context, 27);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(CommonUtils.dip2px(context, 9), 0, 0, 0);
            frameLayout.setLayoutParams(layoutParams);

            frameLayout.setBackgroundResource(R.drawable.w_);
            int imgW = CommonUtils.dip2px(context, 20);
            int imgH = CommonUtils.dip2px(context, 17);
            mImageView = new ImageView(context);
            mImageView.setContentDescription("返回");
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(imgW, imgH);
            imgLp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
            frameLayout.addView(mImageView, imgLp);
            // Starts with the same icon that setStyle picks for a style isDark rejects, which
            // matches the initial background set above.
            mImageView.setImageResource(R.drawable.v8);
        }
        return frameLayout;
    }

    @Override
    public void setStyle(String style) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setStyle.(Ljava/lang/String;)V", new Object[]{this, style});
            return;
        }
        if(mImageView != null){
            // A dark style gets the second pair of drawables; any other style restores the pair
            // used when the view was built.
            frameLayout.setBackgroundResource(isDark(style) ? R.drawable.wa : R.drawable.w_);
            mImageView.setImageResource(isDark(style) ? R.drawable.v7 : R.drawable.v8);
        }
    }
    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            change.ipc$dispatch("setOnBackClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, listener});
            return;
        }
        if(frameLayout != null){
            // The listener goes on the frame rather than the icon, so taps anywhere in the 27 dp
            // square reach it.
            frameLayout.setOnClickListener(listener);
        }
    }

    // Super-call dispatcher for patched methods; this class has no super calls to route.
    public static Object ipc$super(PriBackAction action, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/kit/widget/action/PriBackAction"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
