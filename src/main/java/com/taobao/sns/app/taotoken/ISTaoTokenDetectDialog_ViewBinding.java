/*
 * Connects ISTaoTokenDetectDialog's annotated fields and click handlers to views by id, and undoes
 * this in unbind. The one-argument constructor searches the dialog window's decor view; the
 * two-argument form accepts any root view. Every lookup is required, so a missing id or a wrong
 * view type throws at bind time instead of leaving a null field. The two clickable views are kept
 * so unbind can clear their listeners.
 */
package com.taobao.sns.app.taotoken;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class ISTaoTokenDetectDialog_ViewBinding implements Unbinder {
    private ISTaoTokenDetectDialog target;

    /**
     * Kept only so unbind can remove the listener: one is the detail view, the next the cancel
     * view.
     */
    private View view2131297630;
    private View view2131296915;

    @UiThread
    public ISTaoTokenDetectDialog_ViewBinding(ISTaoTokenDetectDialog target) {
        // The dialog's content must already be set, since the views are searched in its window's
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ISTaoTokenDetectDialog_ViewBinding(final ISTaoTokenDetectDialog target, View source) {
        this.target = target;

        View view;
        target.mItemImg = Utils.findRequiredViewAsType(source, R.id.zp, "field 'mItemImg'", EtaoDraweeView.class);
        target.mTxtTitleIndicator = Utils.findRequiredViewAsType(source, R.id.zq, "field 'mTxtTitleIndicator'", TextView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.zs, "field 'mTxtTitle'", TextView.class);
        target.mTxtRebate = Utils.findRequiredViewAsType(source, R.id.c0i, "field 'mTxtRebate'", TextView.class);
        target.mTxtFullCut = Utils.findRequiredViewAsType(source, R.id.byz, "field 'mTxtFullCut'", TextView.class);
        target.mDiscountedPriceContainer = Utils.findRequiredViewAsType(source, R.id.a0h, "field 'mDiscountedPriceContainer'", LinearLayout.class);
        target.mDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.a0g, "field 'mDiscountedPrice'", TextView.class);
        target.mTxtOriginalPrice = Utils.findRequiredViewAsType(source, R.id.azb, "field 'mTxtOriginalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a_h, "method 'goToDetail'");
        view2131297630 = view;
        // The debounced listener ignores further taps until the next frame, so one rapid double
        // tap runs goToDetail only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.goToDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.r5, "method 'cancel'");
        view2131296915 = view;
        // The same debouncing applies to cancel.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one nulls target.
        ISTaoTokenDetectDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mItemImg = null;
        target.mTxtTitleIndicator = null;
        target.mTxtTitle = null;
        target.mTxtRebate = null;
        target.mTxtFullCut = null;
        target.mDiscountedPriceContainer = null;
        target.mDiscountedPrice = null;
        target.mTxtOriginalPrice = null;

        // Listeners are removed so these views no longer reference the dialog.
        view2131297630.setOnClickListener(null);
        view2131297630 = null;
        view2131296915.setOnClickListener(null);
        view2131296915 = null;
    }
}
