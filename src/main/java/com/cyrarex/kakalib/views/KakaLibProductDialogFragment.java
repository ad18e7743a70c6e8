/*
 * Shows a product card dialog built from a ProductInfo and its JSON text, both passed in the
 * arguments. onCreateView reads them back and fills in the offline and online prices, a savings or
 * price hint, the product image and the keyword title. The image is loaded through an ImageBinder
 * that setImageBinder must supply before the view is created; without it a placeholder is shown. A
 * tap on the card opens the Huoyan card list with the product fields when that app is installed,
 * or its download page otherwise.
 */
package com.cyrarex.kakalib.views;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.TbCdn;
import com.taobao.etao.R;

public class KakaLibProductDialogFragment extends KaDialogFragment implements View.OnClickListener {
    public static final String TAG = "ProductDialogFragment";
    private ProductInfo mProductInfo;
    /**
     * Raw JSON text, forwarded unchanged as the beanJson extra when the card list is opened.
     */
    private String jsonString;

    private ImageBinder mImageBinder;

    @Override
    public void setImageBinder(ImageBinder imageBinder) {
        mImageBinder = imageBinder;
    }

    /**
     * Returns null when product is null, so callers must check the result before showing it;
     * jsonString is stored as given, even if null.
     */
    public static KakaLibProductDialogFragment newInstance(ProductInfo product, String jsonString) {
        KakaLibProductDialogFragment kakaLibProductDialogFragment = null;
        if (product != null) {
            kakaLibProductDialogFragment = new KakaLibProductDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("jsonString", jsonString);
            bundle.putSerializable("product", product);
            kakaLibProductDialogFragment.setArguments(bundle);
        }
        return kakaLibProductDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mProductInfo = (ProductInfo) getArguments().getSerializable("product");
        jsonString = getArguments().getString("jsonString");
        // -1 marks a price whose getter threw; for the offline price, any value not above zero
        // hides its container.
        float offlinePrice = -1;
        try {
            offlinePrice = mProductInfo.getOffLinePrice();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        float onLinePrice = -1;
        try {
            onLinePrice = mProductInfo.getOnLinePrice();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        final View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_info_dialog", R.layout.arc_menu), container, false);
        final View offlinePriceContainer = v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "offlinepricecontainer", R.id.offlinepricecontainer));
        if (offlinePrice > 0) {
            TextView product_offline_price = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_offline_price", R.dimen.textSizeContentSmall));
            product_offline_price.setText(new StringBuilder("￥").append(offlinePrice).toString());
            offlinePriceContainer.setVisibility(View.VISIBLE);
        } else {
            offlinePriceContainer.setVisibility(View.GONE);
        }

        TextView product_online_price_hint = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price_hint", R.dimen.umeng_socialize_pad_window_width));
        // The hint needs both prices above zero. Online below offline shows the saving; online at
        // least twice offline shows the pieces text; anything in between hides the hint. Example:
        // offline 10 and online 20 shows the pieces text, while online 15 hides it.
        if (onLinePrice > 0 && offlinePrice > 0) {
            product_online_price_hint.setVisibility(View.VISIBLE);
            //如果网上价格低于线下价格
            if (onLinePrice < offlinePrice) {
                float save = offlinePrice - onLinePrice;
                String savePriceString = "";
                // Savings over 10 drop the decimals and smaller ones keep two. Example: 25.5 minus
                // 12.0 gives 13.5, printed as "14" (half-up); 8 minus 5 gives "3.00".
                if (save > 10) {
                    savePriceString = String.format("%.0f", save);
                } else {
                    savePriceString = String.format("%.2f", save);
                }
                product_online_price_hint.setText(String.format(getResources().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_save", R.color.cube_holo_orange_dark)), savePriceString));
            } else if (onLinePrice >= 2 * offlinePrice) {
                product_online_price_hint.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_pieces", R.color.cube_holo_blue_bright));
            } else {
                product_online_price_hint.setVisibility(View.GONE);
            }

        } else {
            product_online_price_hint.setVisibility(View.GONE);
        }
        final TextView product_online_price = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price", R.dimen.umeng_socialize_pad_window_height));
        // Only an exact zero hides the online price row; any other value, including the -1
        // default, is printed after the currency sign.
        if (onLinePrice == 0) {
            v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "onlinepricecontainer", R.dimen.alphabet_size)).setVisibility(View.GONE);
        } else {
            product_online_price.setText(new StringBuilder("￥").append(onLinePrice).toString());
        }
        final ImageView ivGoodsImage = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_loadingImageView", R.dimen.textSizeTitle_2));
        String url = mProductInfo.getPic();
        // Without a URL or a binder the local placeholder drawable is shown; a missing binder is
        // also logged.
        if (url == null || mImageBinder == null) {
            if (mImageBinder == null) {
                KakaLibLog.Loge(TAG, " mImageBinder == null ,must need init");
            }
            ivGoodsImage.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_goods_icon", R.drawable.bg_scan_mail_trace_step_time_desc_light));
        } else {
            // The URL is passed through TbCdn with the constant 13 before the binder loads it into
            // the image view.
            url = TbCdn.appendingCdnType(url, 13);
            KakaLibLog.Logi(TAG, new StringBuilder("pic is =").append(url).toString());
            mImageBinder.setImageDrawable(url, ivGoodsImage);
        }
        TextView producetTitle = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dialog_product_title", R.dimen.textSizeContent));
        // String.valueOf turns a null keyword into the text "null" instead of throwing.
        producetTitle.setText(String.valueOf(mProductInfo.getKeyword()));
        return v;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (v != null) {
            // The listener sits on the root view, so a tap anywhere on the card that no child
            // consumes reaches onClick.
            v.setOnClickListener(this);
        }
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Installation is checked on each click, so the action follows the current state of the
        // device.
        final boolean isHuoyanInstalled = KaKaLibUtils.isAppInstalled(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_kaka_package_name", R.color.cube_holo_green_light)));
        if (isHuoyanInstalled) {
            try {
                if (mProductInfo != null) {
                    // The card list is started through an implicit action. A null product does
                    // nothing. If no activity handles the action, startActivity throws, and the
                    // catch falls back to simply launching the app.
                    Intent it = new Intent("com.cyrarex.kaka.CardList");
                    it.putExtra("code", mProductInfo.getBarcode());
                    it.putExtra("title", mProductInfo.getTitle());
                    it.putExtra("img", mProductInfo.getPic());
                    it.putExtra("beanJson", jsonString);
                    startActivity(it);
                }
            } catch (Exception e){
                //增强鲁棒性使用的兜底策略
                KaKaLibUtils.openApp(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_kaka_package_name", R.color.cube_holo_green_light)));
            }
        } else {
            KaKaLibUtils.openAnUrlByBrowser(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_huoyan_apk_download", R.color.cube_holo_blue_light)));
        }
    }
}
