/*
 * Shows a scanned product passed in the intent extra KEY_OF_PRODUCT. onCreate reads the extra as a
 * TBBarcodeResult and finishes at once if it is missing; otherwise it creates an image binder,
 * adds a product fragment and shows the stored promotion text, if there is any. onResume sets up
 * the Huoyan button: it opens that app when its package is installed, and otherwise opens the
 * download URL in a browser. A click in the product fragment starts a search in the Taobao client
 * using the product keyword, and onDestroy releases the image binder.
 */
package com.cyrarex.kakalib;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;
import com.taobao.etao.R;

/**
 * 火眼商品信息展示页
 * 
 */
public class KakaLibProductResultActivity extends BaseFragmentActivity {
    /**
     * 打印日志的TAG
     */
    protected static final String TAG = "KakaLibProductResultActivity";
    /**
     * 火眼传商品信息的key
     */
    public static final String KEY_OF_PRODUCT = "KEY_OF_PRODUCT";
    /**
     * This stays null until onCreate finds a product; the fragment receives it through
     * setImageBinder, and onDestroy destroys it.
     */
    private ImagePoolBinder mImageBinder;

    public ImagePoolBinder getmImageBinder() {
        return mImageBinder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageName("BarcodeProductMsg");
        super.onCreate(savedInstanceState);
        setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_product_result_activity", R.layout.auction_detail_error));
        // -----------------------------------------------------------get ui param
        TBBarcodeResult productInfo = (TBBarcodeResult) getIntent().getSerializableExtra(KEY_OF_PRODUCT);
        // Without a product extra the activity closes before the binder or the fragment is
        // created, which is why onDestroy checks the binder for null.
        if (productInfo == null) {
            finish();
        } else {
            mImageBinder = new ImagePoolBinder(getClass().getName(), getApplication(), 1, 0);
            // 显示搜索结果
            showProductMessageFragment(productInfo);
            // 隐藏广告相关UI
            findViewById(KakaLibResourceUtil.getIdByName(this, "viewHuoyanLine2", R.id.viewHuoyanLine2)).setVisibility(View.GONE);
            findViewById(KakaLibResourceUtil.getIdByName(this, "textViewMsgFromKakaServer", R.id.textViewMsgFromKakaServer)).setVisibility(View.GONE);
            // The promotion divider and text are hidden first and made visible only by
            // checkHuoyanPRMsg when stored text exists, so with no text they stay hidden.
            checkHuoyanPRMsg();
        }
    }

    @Override
    protected void onResume() {
        // 设置火眼按钮,动态检查是否已安装
        Button huoyanButton = (Button) findViewById(KakaLibResourceUtil.getIdByName(this, "buttonDownloadHuoyan", R.id.buttonDownloadHuoyan));
        // The install check runs on every resume, so the button label follows an install or
        // removal the user made while away. The listener captures this result, so a click acts on
        // the state as of the last resume.
        final boolean isHuoyanInstalled = KaKaLibUtils.isAppInstalled(KakaLibProductResultActivity.this,
                getString(KakaLibResourceUtil.getStringIdByName(this, "kakalib_kaka_package_name", R.color.cube_holo_green_light)));
        if (isHuoyanInstalled) {
            huoyanButton.setText(KakaLibResourceUtil.getStringIdByName(this, "kakalib_huoyan_ad_open", R.color.blue));
        } else {
            huoyanButton.setText(KakaLibResourceUtil.getStringIdByName(this, "kakalib_huoyan_ad_download", R.color.silver));
        }

        huoyanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KakaLibLog.Logd(TAG, "huoyan button clicked");
                if (isHuoyanInstalled) {
                    KaKaLibUtils.openApp(KakaLibProductResultActivity.this,
                            KakaLibProductResultActivity.this.getString(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this,
                                    "kakalib_kaka_package_name", R.color.cube_holo_green_light)));
                } else {
                    UserTrackHelper.onButtonClick("huoyansdk_barcode_tb_down");
                    KaKaLibUtils.openAnUrlByBrowser(KakaLibProductResultActivity.this,
                            KakaLibProductResultActivity.this.getString(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this,
                                    "kakalib_url_huoyan_apk_download", R.color.cube_holo_blue_light)));
                }
            }
        });

        super.onResume();
    }

    /**
     * 读取火眼广告，如果需要则显示
     */
    private void checkHuoyanPRMsg() {
        // 广告或宣传文案为空,则不显示
        String msgString = KaKaLibUtils.readHuoyanPRMsg(KakaLibProductResultActivity.this);
        KakaLibLog.Logd(TAG, "系统当前宣传文案" + msgString);
        // Null or empty text leaves the divider and text view hidden, as onCreate left them.
        if (TextUtils.isEmpty(msgString)) {
            // DO Nothins
        } else {// 不为空，创建显示
            // Any exception in this block is caught and ignored, leaving the views in whatever
            // state they had reached.
            try {
                // 显示动态从服务器获得的云端文案
                findViewById(KakaLibResourceUtil.getIdByName(this, "viewHuoyanLine2", R.id.viewHuoyanLine2)).setVisibility(View.VISIBLE);
                findViewById(KakaLibResourceUtil.getIdByName(this, "textViewMsgFromKakaServer", R.id.textViewMsgFromKakaServer)).setVisibility(View.VISIBLE);
                TextView textView = (TextView) findViewById(KakaLibResourceUtil.getIdByName(this, "textViewMsgFromKakaServer",
                        R.id.textViewMsgFromKakaServer));
                textView.setText(msgString);

            } catch (Exception e) {// DO Nothins
            }
        }
    }

    @Override
    protected void onDestroy() {
        KakaLibLog.Logi(TAG, "------onDestroy");
        super.onDestroy();
        // The binder is null when onCreate finished early because the product was missing, so it
        // is destroyed only if it was created.
        if (getmImageBinder() != null) {
            getmImageBinder().destroy();
        }
    }

    /**
     * 搜索结果展示
     * 
     * @param productInfo
     */
    private void showProductMessageFragment(final TBBarcodeResult productInfo) {
        if (productInfo != null) {
            // *****************************创建一个带搜索结果的fragment对象
            FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
            // After recreation the fragment manager may already hold the fragment under
            // KEY_OF_PRODUCT, and reusing it avoids adding a second copy. The binder and the click
            // listener are set again in both cases, because they belong to this activity instance.
            Product4TaobaoDialogFragment restoredFragment = (Product4TaobaoDialogFragment) getSupportFragmentManager().findFragmentByTag(KEY_OF_PRODUCT);
            Product4TaobaoDialogFragment productFragment = restoredFragment != null ? restoredFragment : Product4TaobaoDialogFragment.newInstance(productInfo);
            productFragment.setImageBinder(this.getmImageBinder());
            productFragment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserTrackHelper.onButtonClick("huoyansdk_barcode_tb_search");
                    try {
                        // Searches by the product's keyword. If an ActivityNotFoundException is
                        // thrown, it is only printed and the page stays open.
                        KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(KakaLibProductResultActivity.this, productInfo.getKeyword());
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });

            // Only a newly created fragment is added and committed; a restored one is already
            // attached, so the transaction is left unused.
            if (restoredFragment == null) {
                transation.add(KakaLibResourceUtil.getIdByName(this, "containerOfProductMsg", R.id.containerOfProductMsg), productFragment, KEY_OF_PRODUCT);
                transation.commit();
            }
        }
    }

}
