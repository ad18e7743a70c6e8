/*
 * Shows a home-page item's lottieImageData in one UNWLottieView, either as a static image or as a
 * Lottie animation stretched to the full screen width, and opens the item's url when tapped.
 * createView must run first because it sets mView and mLiveImg, which onBindViewHolder, play, stop
 * and onClick all use. mLastLottieUrl carries over between binds so an unchanged animation URL is
 * not loaded again. Showing a static image clears it, so a later bind with the same animation
 * reloads it. When $ipChange is set, each method hands its call to it and skips its own body.
 */
package com.taobao.etao.app.home.holder;

import telnenor.com.unweventparse.model.LottieImageData;
import telnenor.com.unwimage.UNWLottieView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.alih.EtaoAliHa;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeLiveItem;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.sns.utils.LocalDisplay;

public class HomeLiveViewHolder implements View.OnClickListener, CommonBaseViewHolder<HomeLiveItem> {
    public static transient volatile IpChange $ipChange;
    private UNWLottieView mLiveImg;
    private View mView;
    @Nullable
    private String mLastLottieUrl;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        // Inflated without a parent, so the root view's own layout attributes in the XML are not
        // turned into layout params.
        mView = inflater.inflate(R.layout.on, null);
        mLiveImg = mView.findViewById(R.id.ad8);
        // onClick gets the bound item back from this view's tag, which onBindViewHolder sets.
        mLiveImg.setOnClickListener(this);
        return mView;
    }

    public void onBindViewHolder(int position, HomeLiveItem data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeLiveItem;)V", new Object[]{this, new Integer(position), data});
            return;
        }
        // Exposure is reported on every bind that has lottieImageData, even when the checks below
        // then skip rendering.
        if (data.lottieImageData != null) {
            data.lottieImageData.exposeUt();
        }
        // Rendering needs a non-empty assetType and positive dimensions. Otherwise the view
        // keeps the content and tag from its previous bind.
        if (data.lottieImageData != null && !TextUtils.isEmpty(data.lottieImageData.assetType) && data.lottieImageData.assetHeight > 0 && data.lottieImageData.assetWidth > 0) {
            // Set before drawing so that onClick reads the item from the latest successful bind.
            mLiveImg.setTag(data);
            setImageMatchScreenWidth(mLiveImg, data);
            // Only the exact type "img" gives a static image; any other non-empty assetType goes
            // to showLottie. With "img" but an empty assetImg, the size and tag are still updated
            // but the old content stays.
            if (TextUtils.equals(data.lottieImageData.assetType, "img")) {
                if (!TextUtils.isEmpty(data.lottieImageData.assetImg)) {
                    mLiveImg.setImageUrl(data.lottieImageData.assetImg);
                    // Clearing the remembered URL makes a later animation bind with the same URL
                    // load again, because the view now shows an image.
                    mLastLottieUrl = null;
                }
            } else {
                showLottie(data);
            }
        }
    }

    /**
     * Low-end devices prefer the static image and fall back to the animation. Other devices prefer
     * the animation and fall back to the image. For example, with assetImg "a" and assetLottie
     * "b", a low-end device shows "a". Any other device shows "b", unless mLastLottieUrl is
     * already "b", in which case no call is made and the running animation is kept.
     */
    private void showLottie(HomeLiveItem data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLottie.(Lcom/taobao/etao/app/home/item/HomeLiveItem;)V", new Object[]{this, data});
        } else if (EtaoAliHa.getInstance().isLowDevice()) {
            if (!TextUtils.isEmpty(data.lottieImageData.assetImg)) {
                mLiveImg.setImageUrl(data.lottieImageData.assetImg);
                mLastLottieUrl = null;
            } else if (!TextUtils.isEmpty(data.lottieImageData.assetLottie) && hasLottieChanged(data.lottieImageData.assetLottie)) {
                mLiveImg.setAnimUrl(data.lottieImageData.assetLottie);
                mLastLottieUrl = data.lottieImageData.assetLottie;
            }
        } else if (!TextUtils.isEmpty(data.lottieImageData.assetLottie)) {
            if (hasLottieChanged(data.lottieImageData.assetLottie)) {
                mLiveImg.setAnimUrl(data.lottieImageData.assetLottie);
                mLastLottieUrl = data.lottieImageData.assetLottie;
            }
        } else if (!TextUtils.isEmpty(data.lottieImageData.assetImg)) {
            mLiveImg.setImageUrl(data.lottieImageData.assetImg);
            mLastLottieUrl = null;
        }
    }

    /**
     * The null check covers calls that arrive before createView has set mLiveImg.
     */
    public void play() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("play.()V", new Object[]{this});
        } else if (mLiveImg != null) {
            mLiveImg.play();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
        } else if (mLiveImg != null) {
            mLiveImg.stop();
        }
    }

    /**
     * Width becomes the screen width and height keeps the asset's aspect ratio. For example, a
     * 1080 px screen with a 750x300 asset gives ratio 2.5 and height 432. The caller has already
     * checked that both dimensions are positive, so the division cannot be by zero, and the int
     * cast truncates.
     */
    private void setImageMatchScreenWidth(View view, HomeLiveItem liveItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageMatchScreenWidth.(Landroid/view/View;Lcom/taobao/etao/app/home/item/HomeLiveItem;)V", new Object[]{this, view, liveItem});
        } else if (view != null) {
            int screenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
            float ratio = ((float) liveItem.lottieImageData.assetWidth) / ((float) liveItem.lottieImageData.assetHeight);
            int liveHeight = (int) (((float) screenWidth) / ratio);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = liveHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * TextUtils.equals counts two nulls as equal, so any non-null URL differs from the initial
     * null and loads on the first bind.
     */
    private boolean hasLottieChanged(@Nullable String lottieUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasLottieChanged.(Ljava/lang/String;)Z", new Object[]{this, lottieUrl})).booleanValue();
        }
        return !TextUtils.equals(lottieUrl, mLastLottieUrl);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        HomeLiveItem data = (HomeLiveItem) v.getTag();
        // Navigation and the click report happen only when the item has a non-empty url.
        if (!TextUtils.isEmpty(data.lottieImageData.url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(data.lottieImageData.url);
            data.lottieImageData.click();
        }
    }
}
