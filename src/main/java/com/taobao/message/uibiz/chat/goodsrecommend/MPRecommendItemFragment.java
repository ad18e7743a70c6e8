/*
 * Shows a caller-supplied view as a title-less dialog with an optional bitmap background, and
 * tells a listener when it closes. The caller creates it with newInstance, must call
 * setContentView before the view is built, may call setBackground and setOnDismissListener, and
 * then shows it. onCreateView hands back that stored view instead of inflating a layout. The view,
 * bitmap and listener are held only in fields, so an instance the framework rebuilds has none of
 * them. Every method first checks the static $ipChange and, when it holds an IpChange, passes the
 * call to it and skips its own body.
 */
package com.taobao.message.uibiz.chat.goodsrecommend;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class MPRecommendItemFragment extends DialogFragment {

    /**
     * Shared by all instances. When it is set, each method's body is replaced by ipc$dispatch with
     * a signature key and an argument array, where instance methods pass this first.
     */
    public static transient volatile IpChange $ipChange;

    public static MPRecommendItemFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MPRecommendItemFragment) ipChange.ipc$dispatch("newInstance.()Lcom/taobao/message/uibiz/chat/goodsrecommend/MPRecommendItemFragment;", new Object[0]);
        }
        return new MPRecommendItemFragment();
    }

    /**
     * Wrapped in a new BitmapDrawable on each onCreateView call; null leaves the content view's
     * own background untouched.
     */
    private Bitmap background;

    /**
     * The single view this dialog shows; it is never inflated here, so it must be set before the
     * view is created.
     */
    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created to take effect, which is why it sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // setContentView must be called before the view is created, because no layout is inflated
        // here. An instance the framework restored never got one, so it closes with no view.
        if (contentView == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The same view is returned each time, so it is first detached from any earlier
        // parent. A view cannot be added to a second parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (background != null) {
            contentView.setBackgroundDrawable(new BitmapDrawable(background));
        }
        return contentView;
    }

    public void setBackground(Bitmap background) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackground.(Landroid/graphics/Bitmap;)V", new Object[]{this, background});
            return;
        }
        this.background = background;
    }

    public void setContentView(View contentView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContentView.(Landroid/view/View;)V", new Object[]{this, contentView});
            return;
        }
        this.contentView = contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
            return;
        }
        // The listener runs only after DialogFragment's own dismiss handling, and only if one was
        // set.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        // Adds nothing beyond the dispatch check; the listener is reached through onDismiss.
        super.dismiss();
    }
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnDismissListener.(Lcom/taobao/message/uibiz/chat/goodsrecommend/MPRecommendItemFragment$OnDismissListener;)V", new Object[]{this, onDismissListener});
            return;
        }
        // Passing null clears the listener, and onDismiss then skips it.
        this.onDismissListener = onDismissListener;
    }

    // Routes patched calls to the super implementations, keyed by the hash of the method name
    public static Object ipc$super(MPRecommendItemFragment fragment, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -1373052399:
                    fragment.super$dismiss();
                    return null;
                case -641568046:
                    fragment.super$onCreate((Bundle) args[0]);
                    return null;
                case 2089880052:
                    fragment.super$onDismiss((DialogInterface) args[0]);
                    return null;
                default:
                    // Any other name is rejected with InstantReloadException, which the catch
                    // below rethrows as it is.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/message/uibiz/chat/goodsrecommend/MPRecommendItemFragment"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws its argument unchanged. The unchecked cast to T lets checked exceptions escape
     * without wrapping, and the RuntimeException return type lets callers write throw
     * rethrow$(...), so the catch block ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private OnDismissListener onDismissListener;

    /**
     * A callback with no arguments, invoked from onDismiss.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * These helpers reach DialogFragment's implementations directly, so ipc$super can run them
     * even while the override itself is redirected.
     */
    private void super$onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$dismiss() {
        super.dismiss();
    }
}
