/*
 * Displays a fixed test layout; the model is never read, so only getView has an effect.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.model.EtaoTestViewModel;

public class EtaoTestViewHolder extends DetailViewHolder<EtaoTestViewModel> {

    public EtaoTestViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getView(Context context) {
        return LayoutInflater.from(context).inflate(
                R.layout.etao_test_layout, null);
    }

    /**
     * Binding leaves the inflated view unchanged for any model, including null.
     */
    @Override
    protected void fillData(EtaoTestViewModel whiteHolderModel) {
    }
}
