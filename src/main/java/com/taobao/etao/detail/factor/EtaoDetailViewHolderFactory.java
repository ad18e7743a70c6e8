/*
 * Picks the detail view holder to build for a view model by its numeric type code, creating it on
 * the given activity. Type codes are tested one after another and the first match wins. Code 51009
 * is also gated on a non-empty "jifenbao_legal_info" doc string. Null input or any unmatched code
 * gives null.
 */
package com.taobao.etao.detail.factor;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.android.detail.kit.view.factory.base.IMainViewHolderFactory;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.etao.detail.holder.EtaoAsyncTestViewHolder;
import com.taobao.etao.detail.holder.EtaoBlankHolderViewHolder;
import com.taobao.etao.detail.holder.EtaoCouponListViewHolder;
import com.taobao.etao.detail.holder.EtaoCustomItemViewHolder;
import com.taobao.etao.detail.holder.EtaoDetailPicGalleryViewHolder;
import com.taobao.etao.detail.holder.EtaoJifenbaoInfoViewHolder;
import com.taobao.etao.detail.holder.EtaoPriceViewHolder;
import com.taobao.etao.detail.holder.EtaoRebateRuleViewHolder;
import com.taobao.etao.detail.holder.EtaoTestViewHolder;
import com.taobao.etao.detail.holder.EtaoTitleViewHolder;
import com.taobao.sns.model.DocModel;

/**
 * Uses the same codes as EtaoDetailViewModelFactory, plus 30001 for the picture gallery, which
 * that factory never assigns.
 */
public class EtaoDetailViewHolderFactory implements IMainViewHolderFactory {
    @Override
    public DetailViewHolder<? extends MainViewModel> makeViewHolder(Activity context, MainViewModel viewModel) {
        // Both are needed: the activity goes into every holder and the model supplies the type.
        if (context == null || viewModel == null) {
            return null;
        }

        int viewType = viewModel.getViewModelType();
        // Code 51000 pairs here with the async test holder, though the model factory builds a
        // rebate model for it.
        if (viewType == 51000) {
            return new EtaoAsyncTestViewHolder(context);
        }

        if (viewType == 51001) {
            return new EtaoTestViewHolder(context);
        }

        if (viewType == 30001) {
            return new EtaoDetailPicGalleryViewHolder(context);
        }

        if (viewType == 51002) {
            return new EtaoCustomItemViewHolder(context);
        }

        if (viewType == 51003) {
            return new EtaoTitleViewHolder(context);
        }

        if (viewType == 51008) {
            return new EtaoCouponListViewHolder(context);
        }

        if (viewType == 51004) {
            return new EtaoRebateRuleViewHolder(context);
        }

        if (viewType == 51006) {
            return new EtaoPriceViewHolder(context);
        }

        if (viewType == 51005) {
            return new EtaoBlankHolderViewHolder(context);
        }

        // With the legal info doc string missing or empty, a 51009 model falls through to null and
        // gets no holder.
        if (viewType == 51009 && !TextUtils.isEmpty(DocModel.getInstance().getString("jifenbao_legal_info"))) {
            return new EtaoJifenbaoInfoViewHolder(context);
        }

        // Null tells the caller this factory has no holder for the model.
        return null;
    }
}
