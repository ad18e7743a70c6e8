/*
 * Header bar variant that adds a search text field and an input tip view to ISTitleHeaderBar, and
 * supplies its own layout id through getHeaderViewLayoutId. Each constructor calls initView after
 * the superclass constructor, and initView caches the two views by id. Later calls such as
 * focusEditText and setSearchHint act on those cached references. Every method first checks the
 * static $ipChange hook; when one is set, it forwards its signature string and arguments to the
 * hook instead of running its own body.
 */
package com.taobao.sns.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.base.ISTitleHeaderBar;

public class ISTitleHeaderBarWithSearch extends ISTitleHeaderBar {

    /**
     * Shared by all instances; while it is null, every method runs its own body.
     */
    public transient static volatile IpChange $ipChange;


    private EditText mEditText;
    private View mInputTip;

    public ISTitleHeaderBarWithSearch(Context context) {
        super(context);
        this.initView();
    }


    public ISTitleHeaderBarWithSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public ISTitleHeaderBarWithSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    /**
     * Runs in every constructor after super(...), so the lookups see the views the superclass has
     * already set up. If an id is absent, the field stays null, and later methods that use
     * mEditText will throw.
     */
    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
        } else {
            this.mEditText = (EditText) this.findViewById(R.id.c8z);
            this.mInputTip = this.findViewById(R.id.b_3);
        }
    }

    public EditText getEditText() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (EditText) change.ipc$dispatch("getEditText.()Landroid/widget/EditText;", new Object[]{this});
        } else {
            return this.mEditText;
        }
    }

    public void focusEditText() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("focusEditText.()V", new Object[]{this});
        } else {
            // The center container is made unfocusable before the edit text is made focusable, in
            // touch mode as well, so that requestFocus can move focus to the field.
            this.getCenterViewContainer().setFocusable(false);
            this.mEditText.setFocusable(true);
            this.mEditText.setFocusableInTouchMode(true);
            this.mEditText.requestFocus();
        }
    }

    public void setSearchHint(String hint) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSearchHint.(Ljava/lang/String;)V", new Object[]{this, hint});
        } else {
            this.mEditText.setHint(hint);
        }
    }

    public View getInputTip() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("getInputTip.()Landroid/view/View;", new Object[]{this});
        } else {
            return this.mInputTip;
        }
    }

    public static Object ipc$super(ISTitleHeaderBarWithSearch instance, String methodName, Object... args) {
        try {
            // No method names are handled here. The hash is computed only for the message, and
            // every call ends in an InstantReloadException passed through rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/search/ISTitleHeaderBarWithSearch"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int getHeaderViewLayoutId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getHeaderViewLayoutId.()I", new Object[]{this})).intValue();
        } else {
            // Returns this subclass's header layout resource.
            return R.layout.pz;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable propagates
        // unchanged, whether checked or not. The RuntimeException return type only lets callers
        // write throw rethrow$(...).
        throw (T) thrown;
    }
}
