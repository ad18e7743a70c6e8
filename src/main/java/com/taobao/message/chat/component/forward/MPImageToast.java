/*
 * Builds toasts whose view is a layout inflated into a FrameLayout, then turns on either an image
 * or an icon-font glyph beside a line of text. The two-argument constructor does the inflation and
 * placement, and both static factories call it with the same layout, find the child views by id,
 * make the chosen view visible and set the text. The one-argument constructor leaves the view
 * unset. When $ipChange holds an IpChange, each factory hands its arguments to ipc$dispatch and
 * returns that result instead.
 */
package com.taobao.message.chat.component.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class MPImageToast extends Toast {

    /**
     * Null unless set from outside; while it holds an IpChange, every method that checks it passes
     * its call and arguments to ipc$dispatch and returns that result in place of its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Inflates with attachToRoot true, so the inflated views become children of the FrameLayout
     * and the factories can reach them through getView().findViewById.
     */
    public MPImageToast(Context context, int layoutResId) {
        super(context);
        FrameLayout frameLayout = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layoutResId, frameLayout, true);
        setView(frameLayout);
        setGravity(17, 0, 0);
        setDuration(0);
    }

    public MPImageToast(Context context) {
        super(context);
    }

    /**
     * Shows the ImageView and loads imageResId into it; the icon-font view is not touched, so it
     * keeps the visibility the layout gives it.
     */
    public static MPImageToast makeImageAndText(Context context, int imageResId, CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MPImageToast) ipChange.ipc$dispatch("makeImageAndText.(Landroid/content/Context;ILjava/lang/CharSequence;)Lcom/taobao/message/chat/component/forward/MPImageToast;", new Object[]{context, new Integer(imageResId), charSequence});
        }
        MPImageToast mPImageToast = new MPImageToast(context, R.layout.sq);
        ImageView imageView = (ImageView) mPImageToast.getView().findViewById(R.id.atd);
        imageView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mPImageToast.getView().findViewById(R.id.ate);
        imageView.setImageResource(imageResId);
        textView.setText(charSequence);
        return mPImageToast;
    }

    /**
     * Same steps as makeImageAndText, but iconResId goes to the TIconFontTextView through setText
     * rather than to an image setter, and the ImageView is left as the layout sets it.
     */
    public static MPImageToast makeIconAndText(Context context, int iconResId, CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MPImageToast) ipChange.ipc$dispatch("makeIconAndText.(Landroid/content/Context;ILjava/lang/CharSequence;)Lcom/taobao/message/chat/component/forward/MPImageToast;", new Object[]{context, new Integer(iconResId), charSequence});
        }
        MPImageToast mPImageToast = new MPImageToast(context, R.layout.sq);
        TIconFontTextView tIconFontTextView = (TIconFontTextView) mPImageToast.getView().findViewById(R.id.atc);
        tIconFontTextView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mPImageToast.getView().findViewById(R.id.ate);
        tIconFontTextView.setText(iconResId);
        textView.setText(charSequence);
        return mPImageToast;
    }

    // Hook used by the hot-patch runtime to reach super methods; none are handled here.
    public static Object ipc$super(MPImageToast mPImageToast, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/forward/MPImageToast"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The cast to the generic T lets a checked Throwable be thrown without a throws clause, and
     * the declared RuntimeException return lets callers write throw rethrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
