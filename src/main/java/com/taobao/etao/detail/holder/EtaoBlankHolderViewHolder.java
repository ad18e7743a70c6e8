/*
 * Shows a fixed placeholder layout for a blank holder model; only getView has an effect, since
 * binding changes nothing in the view.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.model.EtaoBlankHolderViewModel;

public class EtaoBlankHolderViewHolder extends DetailViewHolder<EtaoBlankHolderViewModel> {

    public EtaoBlankHolderViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getView(Context context) {
        return LayoutInflater.from(context).inflate(
                R.layout.etao_detail_blank_holder_layout, null);
    }

    /**
     * The model is never read, so every model, including null, binds the same way.
     */
    @Override
    protected void fillData(EtaoBlankHolderViewModel whiteHolderModel) {
    }
}
