/*
 * Shows one goods card as a vertical goods view and reports its exposures and clicks to the
 * tracking API. createView must run before onBindViewHolder, because it creates the card and
 * records the page name. Each bind stores a ClickInfo in the card's tag, and onClick reads it back
 * to open the item's url.
 */
package com.taobao.etao.common.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnenor.uicomponents.UNWGoodsVerticalView;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.common.item.EtaoCommonGoodsItem;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.IUTPage;

public class EtaoCommonGoodsViewHolder implements View.OnClickListener, CommonBaseViewHolder<EtaoCommonGoodsItem> {
    private UNWGoodsVerticalView mGoodsViewCard;
    /**
     * Stays empty unless the inflater's context implements IUTPage, and is then sent with every
     * exposure and click event.
     */
    private String pageName = "";

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mGoodsViewCard = new UNWGoodsVerticalView(layoutInflater.getContext());
        if (layoutInflater.getContext() instanceof IUTPage) {
            pageName = ((IUTPage) layoutInflater.getContext()).getPageName();
        }
        return mGoodsViewCard;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public void onBindViewHolder(int position, EtaoCommonGoodsItem model) {
        mGoodsViewCard.bindView(model.goodsViewModel);
        mGoodsViewCard.setOnClickListener(this);

        ClickInfo info = new ClickInfo();
        info.id = model.goodsViewModel.id;
        info.pos = position;
        info.url = model.goodsViewModel.src;
        // The tag carries id, position and url from bind time to onClick, so no per-item field is
        // kept.
        mGoodsViewCard.setTag(info);

        AutoUserTrack.AlgorithmEffect.sendAlgorithmExposure(info.id, position, getSpm(info.url), "guessItem", getPageName());
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = (ClickInfo) v.getTag();
        // Navigation and the click event happen only when a tag is present and its url is
        // non-empty.
        if (clickInfo != null && !TextUtils.isEmpty(clickInfo.url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(clickInfo.url);
            AutoUserTrack.AlgorithmEffect.sendAlgorithmClick(clickInfo.id, clickInfo.pos, "guessItem", getSpm(clickInfo.url), getPageName());
        }
    }

    /**
     * Gives the url's spm query parameter, or an empty string when it is missing or empty or
     * reading it throws, since any exception is swallowed.
     */
    private String getSpm(String url) {
        try {
            Uri uri = Uri.parse(url);
            String spm = uri.getQueryParameter("spm");
            if (!TextUtils.isEmpty(spm)){
                return spm;
            }
        }catch (Exception e){
        }
        return "";

    }
}
