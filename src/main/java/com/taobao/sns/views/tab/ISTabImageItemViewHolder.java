/*
 * Builds and drives the view for one tab icon backed by an ISTabItem. createView inflates the
 * layout and records which tab index is currently selected. It then reports the tab exposure and
 * fills the icon with either a Lottie animation or a static image, depending on which assets the
 * item has and whether the device is flagged as low-end. Clicks on the view are forwarded to the
 * item's own onClick. play, stop and the scroll-icon pair act on the icon only after createView
 * has set mImage, and the scroll pair toggles a flag so each transition runs at most once per
 * state.
 */
package com.taobao.sns.views.tab;

import telnenor.com.unwimage.UNWLottieView;

import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.alih.EtaoAliHa;
import com.taobao.etao.R;
import com.taobao.sns.usertrack.AutoUserTrack;

public class ISTabImageItemViewHolder implements View.OnClickListener {
    public transient static volatile IpChange $ipChange;


    /**
     * The item this holder renders; it is fixed at construction and read by every rendering
     * method.
     */
    private ISTabItem mISTabInfoItem;
    private UNWLottieView mImage;
    /**
     * Index of the selected tab as passed to createView; comparing it with item.index picks the
     * selected or the normal asset.
     */
    private int currentIndex;
    /**
     * True while the animation image is showing in place of the selected image; it guards show and
     * hide so each runs only from the opposite state.
     */
    private boolean isScrollMode = false;

    /**
     * Last Lottie URL handed to mImage, so setLottie skips reloading the same animation; it is
     * null until the first load.
     */
    @Nullable
    private String mLastLottieUrl;

    public ISTabImageItemViewHolder(ISTabItem item) {
        this.mISTabInfoItem = item;
    }

    public View createView(int currentIndex, Context context, LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("createView.(ILandroid/content/Context;Landroid/view/LayoutInflater;)Landroid/view/View;", new Object[]{this, new Integer(currentIndex), context, inflater});
        } else {
            // Inflated without a parent, so the caller must attach the returned view.
            View view = inflater.inflate(R.layout.qa, null);
            this.currentIndex = currentIndex;
            this.mImage = (UNWLottieView) view.findViewById(R.id.bfw);
            AutoUserTrack.TemplatePage.triggerExposeTabByName(this.mISTabInfoItem.name, this.mISTabInfoItem.spm);
            // Lottie is tried only when both the normal and the selected animation URLs are
            // present; otherwise the static image URLs are used.
            if (!TextUtils.isEmpty(this.mISTabInfoItem.lottieJson) && !TextUtils.isEmpty(this.mISTabInfoItem.selectedLottieJson)) {
                this.showLottie(this.mISTabInfoItem);
            } else {
                this.setmImage(this.mISTabInfoItem);
            }

            view.setOnClickListener(this);
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            this.mISTabInfoItem.onClick(view);
        }
    }

    private void showLottie(ISTabItem item) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showLottie.(Lcom/taobao/sns/views/tab/ISTabItem;)V", new Object[]{this, item});
        } else {
            // On a low-end device, static images win when both image URLs exist; without them, the
            // animation is still used.
            if (EtaoAliHa.getInstance().isLowDevice()) {
                if (!TextUtils.isEmpty(item.selectedImageUrl) && !TextUtils.isEmpty(item.imageUrl)) {
                    this.setmImage(item);
                } else {
                    this.setLottie(item);
                }
            } else {
                this.setLottie(item);
            }

        }
    }

    private void setLottie(ISTabItem item) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setLottie.(Lcom/taobao/sns/views/tab/ISTabItem;)V", new Object[]{this, item});
        } else if (this.currentIndex == item.index) {
            // Example: on the selected tab, a selectedLottieJson equal to mLastLottieUrl loads
            // nothing, while a different URL is loaded and then stored in mLastLottieUrl.
            if (this.hasLottieChanged(item.selectedLottieJson)) {
                this.mImage.setAnimUrl(item.selectedLottieJson);
                this.mLastLottieUrl = item.selectedLottieJson;
            }

        } else {
            if (this.hasLottieChanged(item.lottieJson)) {
                this.mImage.setAnimUrl(item.lottieJson);
                this.mLastLottieUrl = item.lottieJson;
            }

        }
    }

    private void setmImage(ISTabItem item) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setmImage.(Lcom/taobao/sns/views/tab/ISTabItem;)V", new Object[]{this, item});
        } else {
            this.mImage.setAutoRelease(false);
            if (this.currentIndex == item.index) {
                this.mImage.setImageUrl(item.selectedImageUrl);
            } else {
                this.mImage.setImageUrl(item.imageUrl);
            }

        }
    }

    public void play() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("play.()V", new Object[]{this});
        } else {
            // Null-checked because play can be called before createView has assigned mImage.
            if (this.mImage != null) {
                this.mImage.play();
            }

        }
    }

    public void stop() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("stop.()V", new Object[]{this});
        } else {
            if (this.mImage != null) {
                this.mImage.stop();
            }

        }
    }

    public boolean isExistScrollIcon() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isExistScrollIcon.()Z", new Object[]{this})).booleanValue();
        } else {
            // A scroll icon exists only when animationImageUrl is non-empty.
            return !TextUtils.isEmpty(this.mISTabInfoItem.animationImageUrl);
        }
    }

    public void showScrollIcon(AnimatorSet set) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showScrollIcon.(Landroid/animation/AnimatorSet;)V", new Object[]{this, set});
        } else {
            // Runs only for the selected tab, only when not already in scroll mode, and only with
            // an animation image and an inflated icon. The caller's AnimatorSet is retargeted to
            // the icon and started.
            if (!this.isScrollMode && this.isExistScrollIcon() && this.currentIndex == this.mISTabInfoItem.index && this.mImage != null) {
                this.isScrollMode = true;
                this.mImage.setImageUrl(this.mISTabInfoItem.animationImageUrl);
                set.setTarget(this.mImage);
                set.start();
            }

        }
    }

    public void hideScrollIcon(AnimatorSet set) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideScrollIcon.(Landroid/animation/AnimatorSet;)V", new Object[]{this, set});
        } else {
            // Mirror of showScrollIcon: it restores selectedImageUrl rather than the Lottie asset
            // and replays the given set, and it runs only from scroll mode on the selected tab.
            if (this.isScrollMode && this.isExistScrollIcon() && this.currentIndex == this.mISTabInfoItem.index && this.mImage != null) {
                this.mImage.setImageUrl(this.mISTabInfoItem.selectedImageUrl);
                this.isScrollMode = false;
                set.setTarget(this.mImage);
                set.start();
            }

        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null URL counts as changed only after a
     * non-null one was loaded.
     */
    private boolean hasLottieChanged(@Nullable String lottieUrl) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Boolean) change.ipc$dispatch("hasLottieChanged.(Ljava/lang/String;)Z", new Object[]{this, lottieUrl})).booleanValue() : !TextUtils.equals(lottieUrl, this.mLastLottieUrl);
    }


}
