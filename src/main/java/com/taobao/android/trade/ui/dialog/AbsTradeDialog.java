/*
 * Base for dialog fragments that share one layout: a title, a container for subclass content, and
 * confirm and cancel buttons. Callers configure texts, listeners and visibility through setters
 * that only store values in fields. onCreateView reads those fields when it builds the view, so
 * setters must be called before the fragment creates its view for them to take effect. Subclasses
 * supply the body through getContentView, whose result is added to the container. Every method
 * checks the static $ipChange and forwards to it when one is set; ipc$super gives that object a
 * way to reach the superclass onCreate.
 */
package com.taobao.android.trade.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public abstract class AbsTradeDialog extends DialogFragment {

    public static transient volatile IpChange $ipChange;

    /**
     * Holds the subclass content; assigned in onCreateView and passed to getContentView as the
     * parent.
     */
    public FrameLayout flContainer;

    public TextView tvTitle;

    public TextView tvConfirm;

    public TextView tvCancel;

    /**
     * Plain string texts; a non-empty value is applied to its button in onCreateView.
     */
    public String mConfirmButtonText;

    public String mCancelButtonText;

    public String mTitleText;

    /**
     * Resource ids default to -1, and only values above zero are used; a usable id is resolved
     * into the matching string field for the buttons.
     */
    public int mConfirmButtonTextResId = -1;

    public int mCancelButtonTextResId = -1;

    /**
     * The title resource id is applied straight to tvTitle; a non-empty mTitleText is applied
     * afterwards and replaces it.
     */
    public int mTitleTextResId = -1;

    /**
     * Both buttons are shown unless turned off; the title, by contrast, stays hidden unless
     * setDisplayTitle(true) is called.
     */
    public boolean displayConfirmButton = true;

    public boolean displayCancelButton = true;

    private boolean displayTitle = false;

    /**
     * May be null, in which case the button gets no click handler.
     */
    public View.OnClickListener mConfirmButtonClickedListener;

    public View.OnClickListener mCancelButtonClickedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Drops the window's own title bar, since the layout carries its own tvTitle.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated with no parent, so layout_ attributes on the layout's root element are not
        // applied at this point.
        View root = inflater.inflate(R.layout.a1m, null);
        flContainer = (FrameLayout) root.findViewById(R.id.a6u);
        tvTitle = (TextView) root.findViewById(R.id.bzr);
        tvConfirm = (TextView) root.findViewById(R.id.bw8);
        tvCancel = (TextView) root.findViewById(R.id.bvo);

        // A subclass may return null, which leaves the container empty; otherwise the content
        // fills the width and wraps its height.
        View contentView = getContentView(flContainer);
        if (contentView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flContainer.addView(contentView, lp);
        }


        // A resource id wins over a string set with setConfirmButtonText(String), whichever setter
        // was called last, because the id is resolved into mConfirmButtonText here before the text
        // is applied.
        if (mConfirmButtonTextResId > 0) {
            mConfirmButtonText = getResources().getString(mConfirmButtonTextResId);
        }

        if (mCancelButtonTextResId > 0) {
            mCancelButtonText = getResources().getString(mCancelButtonTextResId);
        }
        if(mTitleTextResId > 0){
            tvTitle.setText(mTitleTextResId);
        }
        // A null or empty string leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mConfirmButtonText)) {
            tvConfirm.setText(mConfirmButtonText);
        }

        if (!TextUtils.isEmpty(mCancelButtonText)) {
            tvCancel.setText(mCancelButtonText);
        }

        // Runs after the resource-id title, so a non-empty string title replaces it.
        if (!TextUtils.isEmpty(mTitleText)){
            tvTitle.setText(mTitleText);
        }
        // Listeners are attached as they stand when the view is built; setting one later does not
        // reach a button that already exists.
        tvConfirm.setOnClickListener(mConfirmButtonClickedListener);
        tvCancel.setOnClickListener(mCancelButtonClickedListener);

        tvConfirm.setVisibility(displayConfirmButton ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(displayCancelButton ? View.VISIBLE : View.GONE);

        // Hidden by default, even when a title text or id has been set.
        tvTitle.setVisibility(displayTitle ? View.VISIBLE : View.GONE);


        return root;
    }


    /**
     * Called once per onCreateView with the container as its parent; onCreateView adds the
     * returned view itself, so a view that already has a parent would make addView throw.
     */
    public abstract View getContentView(ViewGroup viewGroup);

    /**
     * Only records the id; onCreateView applies it if it is above zero.
     */
    public void setTitle(int titleResId){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitle.(I)V", new Object[]{this, new Integer(titleResId)});
        } else {
            this.mTitleTextResId = titleResId;
        }
    }

    public void setTitle(String title){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
        } else {
            this.mTitleText = title;
        }
    }

    /**
     * Unless this is set to true, the title view stays gone.
     */
    public void setDisplayTitle(boolean displayTitle){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDisplayTitle.(Z)V", new Object[]{this, new Boolean(displayTitle)});
        } else {
            this.displayTitle = displayTitle;
        }
    }

    public void setConfirmButtonText(int confirmTextResId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setConfirmButtonText.(I)V", new Object[]{this, new Integer(confirmTextResId)});
        } else {
            this.mConfirmButtonTextResId = confirmTextResId;
        }
    }

    public void setCancelButtonText(int cancelTextResId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCancelButtonText.(I)V", new Object[]{this, new Integer(cancelTextResId)});
        } else {
            this.mCancelButtonTextResId = cancelTextResId;
        }
    }

    public void setConfirmButtonText(String confirmText) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setConfirmButtonText.(Ljava/lang/String;)V", new Object[]{this, confirmText});
        } else {
            this.mConfirmButtonText = confirmText;
        }
    }

    public void setCancelButtonText(String cancelText) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCancelButtonText.(Ljava/lang/String;)V", new Object[]{this, cancelText});
        } else {
            this.mCancelButtonText = cancelText;
        }
    }

    public void setConfirmButtonClickListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setConfirmButtonClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
        } else {
            this.mConfirmButtonClickedListener = onClickListener;
        }
    }

    public void setCancelButtonClickListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCancelButtonClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
        } else {
            this.mCancelButtonClickedListener = onClickListener;
        }
    }

    public void setDisplayConfirmButton(boolean displayConfirmButton) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDisplayConfirmButton.(Z)V", new Object[]{this, new Boolean(displayConfirmButton)});
        } else {
            this.displayConfirmButton = displayConfirmButton;
        }
    }

    public void setDisplayCancelButton(boolean displayCancelButton) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDisplayCancelButton.(Z)V", new Object[]{this, new Boolean(displayCancelButton)});
        } else {
            this.displayCancelButton = displayCancelButton;
        }
    }

    // Hook for hot-swap patches to reach superclass methods; only onCreate is routed.
    public static Object ipc$super(AbsTradeDialog dialog, String methodName, Object... args) {
        try {
            // Exactly one method-name hash is routed; any other name ends in
            // InstantReloadException, which is rethrown unchecked.
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/trade/ui/dialog/AbsTradeDialog"));
            }
            // Expects args[0] to be the Bundle and runs DialogFragment.onCreate directly, skipping
            // the setStyle call in this class's override.
            dialog.super$onCreate((Bundle) args[0]);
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
     * Lets the static ipc$super reach the superclass onCreate, which static code cannot call
     * through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
