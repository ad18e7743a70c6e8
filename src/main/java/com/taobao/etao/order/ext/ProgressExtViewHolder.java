/*
 * Replaces the purchase flow's progress view with its own progress layout inflated into the
 * inherited parent, which View.inflate returns when parent is non-null.
 */
package com.taobao.etao.order.ext;

import android.content.Context;
import android.view.View;

import com.taobao.etao.cart.R;
import com.taobao.tao.purchase.ui.holder.ProgressViewHolder;

public class ProgressExtViewHolder extends ProgressViewHolder {

    public ProgressExtViewHolder(Context context) {
        super(context);
    }

    @Override
    public View inflateContentView() {
        return View.inflate(context, R.layout.taobao_progress_bar, parent);
    }
}
