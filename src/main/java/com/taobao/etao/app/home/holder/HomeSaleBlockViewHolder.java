/*
 * Draws a sale block made of a full-width banner, shown as an image or a Lottie animation, with an
 * optional overlay. The overlay is a background plus an ExchangeImgView of item images, placed at
 * coordinates scaled from the banner's design size. A bind reports exposure, picks the banner
 * content, computes mHeight with calculateHeight, then sizes and places the overlay using mHeight
 * and the screen width. Tapping the banner opens data.src and reports a click. mLastLottieUrl
 * carries over between binds so the same animation URL is not reloaded.
 */
package com.taobao.etao.app.home.holder;

import telnenor.com.unwimage.UNWLottieView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.alih.EtaoAliHa;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeSaleBlockItem;
import com.taobao.etao.app.home.view.ExchangeImgView;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.HashMap;
import java.util.Map;

public class HomeSaleBlockViewHolder implements View.OnClickListener, HomeBaseViewHolder<HomeSaleBlockItem> {
    public static transient volatile IpChange $ipChange;
    private UNWLottieView mAnimationView;
    private EtaoDraweeView mCommodityBg;
    private ExchangeImgView mExchangeImgView;
    private int mHeight;
    private int mItemY;
    private int mItemX;
    private boolean hasImgs = false;
    /**
     * Side length of the item-image overlay, in the banner's design width units.
     */
    private final int COMMDY_LEN = 130;
    /**
     * Fallback banner height, 170/750 of the screen width, computed once when the holder is
     * created.
     */
    private final int HEIGHT_DEFALUT = 170 * LocalDisplay.SCREEN_WIDTH_PIXELS / 750;
    @Nullable
    private String mLastLottieUrl;

    @Override
    public View createView(LayoutInflater parent, ViewGroup root) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, parent, root});
        }
        // Inflating against root with attachToRoot false applies the parent's layout params
        // without adding the view to root.
        View mTopView = parent.inflate(R.layout.or, root, false);
        mAnimationView = mTopView.findViewById(R.id.ik);
        mCommodityBg = mTopView.findViewById(R.id.rf);
        mExchangeImgView = mTopView.findViewById(R.id.a59);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeSaleBlockItem data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeSaleBlockItem;)V", new Object[]{this, new Integer(position), data});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", data.src);
        EtaoComponentManager.getInstance().homeExpo(AutoUserTrack.HomePage.SALEBLOCK, params);
        // Low-end devices try the image first, then lottieJson, then lottieZip. Other devices try
        // lottieJson, then lottieZip, each passed with data.img, and only then the plain image.
        if (EtaoAliHa.getInstance().isLowDevice()) {
            if (!TextUtils.isEmpty(data.img)) {
                mAnimationView.setImageUrl(data.img);
                mLastLottieUrl = null;
            } else if (!TextUtils.isEmpty(data.lottieJson)) {
                if (hasLottieChanged(data.lottieJson)) {
                    mAnimationView.setAnimUrl(data.lottieJson);
                    mLastLottieUrl = data.lottieJson;
                }
            } else if (!TextUtils.isEmpty(data.lottieZip) && hasLottieChanged(data.lottieZip)) {
                mAnimationView.setAnimUrl(data.lottieZip);
                mLastLottieUrl = data.lottieZip;
            }
        } else if (!TextUtils.isEmpty(data.lottieJson)) {
            if (hasLottieChanged(data.lottieJson)) {
                mAnimationView.setAnimUrl(data.lottieJson, data.img);
                mLastLottieUrl = data.lottieJson;
            }
        } else if (!TextUtils.isEmpty(data.lottieZip)) {
            if (hasLottieChanged(data.lottieZip)) {
                mAnimationView.setAnimUrl(data.lottieZip, data.img);
                mLastLottieUrl = data.lottieZip;
            }
        } else if (!TextUtils.isEmpty(data.img)) {
            mAnimationView.setImageUrl(data.img);
            mLastLottieUrl = null;
        }

        // This must run before the overlay code, because the background height and mItemY both
        // read mHeight.
        calculateHeight(data.imgWidth, data.imgHeight);
        mAnimationView.setTag(data.src);
        mAnimationView.setOnClickListener(this);
        // A null or empty itemImgs list hides both overlay views and returns before any sizing or
        // positioning.
        this.hasImgs = !(data.itemImgs == null || data.itemImgs.size() == 0);

        if (!hasImgs) {
            mCommodityBg.setVisibility(View.GONE);
            mExchangeImgView.setVisibility(View.GONE);
            return;
        }
        mCommodityBg.setVisibility(View.VISIBLE);
        mExchangeImgView.setVisibility(View.VISIBLE);
        mCommodityBg.setAnyImageUrl(data.itemBg);
        // The overlay background is as tall as the banner.
        FrameLayout.LayoutParams commdLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.mHeight);
        mCommodityBg.setLayoutParams(commdLayoutParam);

        mExchangeImgView.render(data.itemImgs);
        int itemHeight = 0;
        int itemWidth = 0;
        // The overlay is a square of side screenWidth × 130 / imgWidth. For example, 1080 × 130 /
        // 750 = 187. If imgWidth is not positive, the side stays 0.
        if (data.imgWidth > 0) {
            int layoutWidth = LocalDisplay.getScreenWidthPixels(mExchangeImgView.getContext()) * COMMDY_LEN / data.imgWidth;
            itemHeight = layoutWidth;
            itemWidth = layoutWidth;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        mExchangeImgView.setLayoutParams(layoutParams);

        // Design coordinates are scaled to on-screen pixels. For example, itemX 300 with imgWidth
        // 750 on a 1080 px screen gives 432, and itemY 50 with imgHeight 170 and mHeight 244 gives
        // 71. A non-positive design size places the overlay at 0.
        mItemX = data.imgWidth > 0 ? data.itemX * LocalDisplay.getScreenWidthPixels(mExchangeImgView.getContext()) / data.imgWidth : 0;
        mItemY = data.imgHeight > 0 ? data.itemY * this.mHeight / data.imgHeight : 0;
        mExchangeImgView.setX(mItemX);
        mExchangeImgView.setY(mItemY);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // The URL comes from the banner's tag set in onBindViewHolder. The same URL is used for
        // navigation and then for the click report.
        String url = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        Map<String, String> param = new HashMap<>();
        param.put("url", url);
        EtaoComponentManager.getInstance().homeCtrl(AutoUserTrack.HomePage.SALEBLOCK, param);
    }

    public void play() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("play.()V", new Object[]{this});
        } else if (mAnimationView != null) {
            mAnimationView.play();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
        } else if (mAnimationView != null) {
            mAnimationView.stop();
        }
    }

    /**
     * Two nulls count as equal, so any non-null URL loads on the first bind.
     */
    private boolean hasLottieChanged(@Nullable String lottieUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasLottieChanged.(Ljava/lang/String;)Z", new Object[]{this, lottieUrl})).booleanValue();
        }
        return !TextUtils.equals(lottieUrl, mLastLottieUrl);
    }

    /**
     * A zero width or height keeps HEIGHT_DEFALUT. Otherwise the height follows the aspect ratio;
     * for example, 170 × 1080 / 750 truncates to 244.
     */
    private void calculateHeight(int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("calculateHeight.(II)V", new Object[]{this, new Integer(width), new Integer(height)});
            return;
        }
        this.mHeight = HEIGHT_DEFALUT;
        if (!(width == 0 || height == 0)) {
            this.mHeight = height * LocalDisplay.getScreenWidthPixels(mAnimationView.getContext()) / width;
        }
        setBlockViewLayoutParams();
    }

    private void setBlockViewLayoutParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBlockViewLayoutParams.()V", new Object[]{this});
            return;
        }
        // Layout params are reassigned only when the height differs, which avoids a relayout on
        // every bind.
        if (mAnimationView.getLayoutParams().height != this.mHeight) {
            ViewGroup.LayoutParams blockParam = mAnimationView.getLayoutParams();
            blockParam.height = this.mHeight;
            mAnimationView.setLayoutParams(blockParam);
        }
    }
}
