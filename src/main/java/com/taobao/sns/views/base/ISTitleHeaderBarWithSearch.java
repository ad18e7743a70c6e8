/*
 * Extends the title header bar with a search text field and an input-tip view, both looked up
 * right after the superclass constructor returns. Callers reach the field and tip through getters,
 * set its hint, or move focus to it with focusEditText. Every method first checks the static
 * $ipChange hook; when it is set, the call goes to it with a method-signature string and the
 * hook's result replaces the body.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class ISTitleHeaderBarWithSearch extends ISTitleHeaderBar {
    /**
     * Shared by all instances; while null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private EditText mEditText;
    private View mInputTip;

    public ISTitleHeaderBarWithSearch(Context context) {
        super(context);
        // Runs after super, so lookups see the views the superclass constructor added; an absent
        // ID leaves the field null.
        initView();
    }

    public ISTitleHeaderBarWithSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ISTitleHeaderBarWithSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        this.mEditText = (EditText) findViewById(R.id.c8z);
        this.mInputTip = findViewById(R.id.b_3);
    }

    public EditText getEditText() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (EditText) ipChange.ipc$dispatch("getEditText.()Landroid/widget/EditText;", new Object[]{this});
        }
        return this.mEditText;
    }

    public void focusEditText() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("focusEditText.()V", new Object[]{this});
            return;
        }
        // The center container gives up focusability first so it cannot keep focus ahead of the
        // text field, which must be focusable, also in touch mode, before requestFocus can
        // succeed.
        getCenterViewContainer().setFocusable(false);
        this.mEditText.setFocusable(true);
        this.mEditText.setFocusableInTouchMode(true);
        this.mEditText.requestFocus();
    }

    public void setSearchHint(String hint) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setSearchHint.(Ljava/lang/String;)V", new Object[]{this, hint});
        } else {
            this.mEditText.setHint(hint);
        }
    }

    public View getInputTip() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getInputTip.()Landroid/view/View;", new Object[]{this});
        }
        return this.mInputTip;
    }

    // Hot-patch entry for super calls; this class has no patched super methods, so any name fails.
    public static Object ipc$super(ISTitleHeaderBarWithSearch search, String name, Object... args) {
        try {
            name.hashCode();
            // The message carries the name and its hash code, and the catch passes the exception
            // on unchecked.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/views/base/ISTitleHeaderBarWithSearch"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBar
    public int getHeaderViewLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getHeaderViewLayoutId.()I", new Object[]{this})).intValue();
        }
        // Overrides the superclass's layout choice for this header.
        return R.layout.pz;
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unwrapped; the return type
        // lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
