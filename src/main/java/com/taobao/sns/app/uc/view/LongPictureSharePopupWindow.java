/*
 * A full-screen popup that previews a long picture and offers share channels, then carries out the
 * chosen share. The constructor builds the channel row and sizes the preview from the JSON
 * dimensions. It also has PictureShareManager start generating the tao password and downloading
 * the image, then registers with EventCenter; onDismiss unregisters. A channel tap reaches onEvent
 * as a UCShareOnClickEvent. onEvent stores the factory, package name and channel code in fields
 * that the later runnables read, so every share path depends on onEvent running first. Channel 16
 * (save image), or the save-image toggle, goes through the write-storage permission and saving a
 * bitmap. Other channels run the share runnable directly. An animated tip shows each result before
 * a factory-made action shares and the popup closes.
 */
package com.taobao.sns.app.uc.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.AppUtils;
import com.taobao.etao.R;
import com.taobao.sns.app.uc.event.UCShareOnClickEvent;
import com.taobao.sns.app.uc.share.SinaImgShareAction;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;
import com.taobao.sns.share.ShareActionUserTracker;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.views.base.ISLoadingDrawable;
import com.taobao.sns.web.share.EvokeAppAction;
import com.taobao.sns.web.share.SaveImageAction;
import com.taobao.sns.web.share.SaveTaoTokenAction;

/**
 * 长图分享pop
 */
public class LongPictureSharePopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private String TAG = LongPictureSharePopupWindow.class.getSimpleName();

    private Activity mActivity;

    private TextView mCancel;

    private ImageView mImageView;
    private ImageView mLoadImageView;

    private TextView mSaveImage;

    private PopupWindow mPopupWindow;

    private RelativeLayout mAnimationView;

    /**
     * Holds the downloaded bitmap and the generated tao password; every share path reads them from
     * here.
     */
    private PictureShareManager mShareManager;

    /**
     * mFactory, mPackageName and mShareChannel stay null or 0 until onEvent runs, and each later
     * event overwrites them.
     */
    private BaseShareActionFactory mFactory;

    private SafeJSONObject mJsonData;

    private String mPackageName;

    private int mShareChannel;

    // 动画框
    private ISLoadingDrawable mLoadingDrawable;

    private TextView mPanelTips;

    /**
     * The order matters. The channel panel must be found before setShareChannels, the image view
     * before reSizeImageView, and the manager created before generateTaoPassword and downloadImage
     * use it. jsonObject may be null, and each read of it is guarded.
     */
    public LongPictureSharePopupWindow(Activity activity, SafeJSONObject jsonObject) {
        mActivity = activity;

        mJsonData = jsonObject;

        LayoutInflater inflater = activity.getLayoutInflater();
        View pops = inflater.inflate(R.layout.long_picture_share_pop_panel, null);

        mShareChannelPanel = (UCShareChannelPanel) pops.findViewById(R.id.share_function_container);

        setShareChannels();

        // This listener only records tracking. The third argument is true when the channel reports
        // tao-token mode or the save-image toggle is selected.
        mShareChannelPanel.setChannelClickListener(new UCShareChannelItemView.OnClickCallBack() {
            @Override
            public void channelClicked(String channelName, boolean isTaoKouLing) {
                AutoUserTrack.PopupPage.triggerShareChannel(channelName,
                        mJsonData != null ? mJsonData.optString("url") : "", isTaoKouLing || mSaveImage.isSelected());
            }
        });

        mCancel = (TextView) pops.findViewById(R.id.share_cancel);
        mPanelTips = (TextView) pops.findViewById(R.id.tv_panel_tips);
        mSaveImage = (TextView) pops.findViewById(R.id.tv_save_img);

        mAnimationView = (RelativeLayout) pops.findViewById(R.id.rl_animation);

        mLoadImageView = (ImageView) pops.findViewById(R.id.loading_view);
        mLoadingDrawable = new ISLoadingDrawable(mActivity, mLoadImageView);
        mLoadingDrawable.setColor(Color.RED); // 此处根据实际需要为动画框设置颜色
        mLoadImageView.setImageDrawable(mLoadingDrawable);

        mImageView = (ImageView) pops.findViewById(R.id.long_image_view);

        reSizeImageView();

        // The fourth argument makes the popup focusable, and it covers the whole window.
        mPopupWindow = new PopupWindow(pops, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.DetailPopwinAnimStyle);
        mPopupWindow.setOnDismissListener(this);
        mCancel.setOnClickListener(this);
        mSaveImage.setOnClickListener(this);

        mShareManager = new PictureShareManager();

        // Starting the password and the download here gives them time to finish before the user
        // picks a channel.
        mShareManager.generateTaoPassword(mJsonData);

        downloadImage();

        // Registration comes after every field is set, so an incoming event never sees unset views
        // or manager.
        EventCenter.getInstance().register(this);

        showPanelTips();
    }

    private void showPanelTips() {
        if (mJsonData != null) {
            String panelTips = mJsonData.optString("panelTips");
            if (!TextUtils.isEmpty(panelTips)) {
                mPanelTips.setText(panelTips);
            }
        }
    }

    private void reSizeImageView() {
        if (mJsonData != null) {
            int imgHeight = mJsonData.optInt("imgHeight", 0);
            int imgWidth = mJsonData.optInt("imgWidth", 0);
            // This avoids dividing by zero and leaves the layout height alone when the JSON lacks
            // dimensions.
            if (imgHeight == 0 || imgWidth == 0)
                return;

            // Scales height to keep the aspect ratio at full screen width. For example, a 1080 px
            // screen and a 750x3000 image give 1080*3000/750 = 4320.
            int viewHeight = LocalDisplay.SCREEN_WIDTH_PIXELS * imgHeight / imgWidth;

            mImageView.getLayoutParams().height = viewHeight;
        }
    }

    public void onEvent(UCShareOnClickEvent event) {

        mFactory = event.factory;
        mPackageName = event.packageName;
        mShareChannel = event.shareChannel;

        // Channels registered with an empty package name (Weibo, save image, copy link) skip this
        // install check.
        if (!TextUtils.isEmpty(mPackageName)) {

            boolean isInstalled = AppUtils.isInstalledApp(mPackageName, mActivity.getApplication());
            if (!isInstalled) {

                Toast.makeText(mActivity, "您还未安装该应用", Toast.LENGTH_SHORT).show();

                // Dismissing also unregisters this object through onDismiss.
                mPopupWindow.dismiss();

                return;
            }
        }

        // 16: save image channel
        if (mSaveImage.isSelected() || mShareChannel == 16) {

            if (mShareManager.getBitmap() != null) {
                AskForPermissionAndSave();
            } else {
                Toast.makeText(mActivity, "图片尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
                reTryFetchRes();
            }
        } else {


            // false means no bitmap is saved. The runnable runs synchronously, with no permission
            // request.
            getShareRunnable(false).run();

        }

    }

    /**
     * Restarts both the download and password generation, since either one may be what is missing.
     */
    private void reTryFetchRes(){
        downloadImage();
        mShareManager.generateTaoPassword(mJsonData);
    }

    public void showUp() {
        if (mPopupWindow != null) {
            // Anchors the popup to the first child of the activity's content view, so the activity
            // must already have a content view set.
            ViewGroup parent = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            // Makes the height set by reSizeImageView take effect once the popup is showing.
            mImageView.requestLayout();

            // Update UT
            if (mJsonData != null) {
                AutoUserTrack.PopupPage.triggershowShareImgPanel(mJsonData.optString("url"));
            }
        }
    }

    @Override
    public void onDismiss() {
        // The check keeps a second dismiss from unregistering an object that is no longer
        // registered.
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            // Update UT
            ShareActionUserTracker.cancelShare(mJsonData != null ? mJsonData.optString("url") : "");
            mPopupWindow.dismiss();
        } else if (v == mSaveImage) {

            // Swaps the icon to match the new state. onEvent and the channel tracking both read
            // the selected flag.
            if (mSaveImage.isSelected()) {
                mSaveImage.setCompoundDrawablesWithIntrinsicBounds(mSaveImage.getResources().getDrawable(R.drawable.is_lib_save_image_unselected), null, null, null);
            } else {
                mSaveImage.setCompoundDrawablesWithIntrinsicBounds(mSaveImage.getResources().getDrawable(R.drawable.is_lib_save_image_selected), null, null, null);
            }


            mSaveImage.setSelected(!mSaveImage.isSelected());


        }
    }

    private UCShareChannelPanel mShareChannelPanel;

    private void downloadImage() {

        if (mJsonData != null) {
            String longImg = mJsonData.optString("longImg");
            // optInt without a default yields 0 when a key is missing, and that 0 is passed on to
            // the download.
            int width = mJsonData.optInt("imgWidth");
            int height = mJsonData.optInt("imgHeight");

            // With no image URL, no loading indicator appears and the bitmap stays null, so
            // save-based shares keep showing the retry toast.
            if (TextUtils.isEmpty(longImg))
                return;

            showLoading();

            mShareManager.downloadImage(mActivity, longImg, width, height, new PictureShareManager.DownloadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {

                    hideLoading();

                    mImageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Used after the copy tip when saving was requested. Success means a non-empty localUrl, which
     * leads to the save-success hint and then the share with the saved data.
     */
    private void saveBitmap() {
        mShareManager.saveImage(new PictureShareManager.ShareNextAction() {
            @Override
            public void nextAction(final ImageShareData shareActionInfo) {

                if (!TextUtils.isEmpty(shareActionInfo.localUrl)) {
                    updateAnimationHint(true, new Runnable() {
                        @Override
                        public void run() {
                            mFactory.create().share(mActivity, mPackageName, shareActionInfo);
                            mPopupWindow.dismiss();
                        }
                    });
                } else {
                    updateAnimationHint(false, null);
                }
            }
        });
    }

    /**
     * Plays the tip's exit animation first and swaps text and icon only when it ends. On success
     * it runs afterRunnable 800 ms later. On failure nothing dismisses the popup.
     */
    private void updateAnimationHint(final boolean isSuccess, final Runnable afterRunnable) {
        mAnimationView.setVisibility(View.VISIBLE);
        final TextView tv = (TextView) mAnimationView.findViewById(R.id.tv_token_is_success);
        final ImageView iconView = (ImageView) mAnimationView.findViewById(R.id.iv_icon);


        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.is_lib_share_text_tip_out);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isSuccess) {
                    tv.setText(R.string.is_lib_save_image_success);
                    iconView.setImageResource(R.drawable.is_lib_taotoken_success);

                    tv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (afterRunnable != null) {
                                afterRunnable.run();
                            }
                        }
                    },800);



                } else {
                    iconView.setImageResource(R.drawable.is_lib_taotoken_failed);
                    tv.setText(R.string.is_lib_save_image_failed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        tv.startAnimation(animation);
    }

    /**
     * Hands PermissionUtil a share runnable with saving enabled, tied to the
     * write-external-storage permission.
     */
    private void AskForPermissionAndSave() {

        Runnable runnable = getShareRunnable(true);

        PermissionUtil.getWriteExternalPermission(mActivity, runnable);

    }

    /**
     * The checks run in a fixed order: password, then Weibo (4), then save image (16), then the
     * rest. For example, WeChat with the toggle on shows the copy tip, then saveBitmap after 300
     * ms, then the share after another 800 ms. With the toggle off it shows the copy tip and
     * shares the password alone after 500 ms.
     */
    private Runnable getShareRunnable( final boolean isNeedSaveBitmap){
        return new Runnable() {
            @Override
            public void run() {

                // 16: save image, 4: weibo
                if (TextUtils.isEmpty(mShareManager.getTaoPassword()) && mShareChannel != 16) {
                    Toast.makeText(mActivity, "淘口令尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
                    reTryFetchRes();
                    return;
                }

                if (mShareChannel == 4) {
                    dealWeiboShare(isNeedSaveBitmap);
                    return;
                }

                if (mShareChannel == 16) {
                    dealJustSaveImage();
                    return;
                }

                // When saving, the delayed step chains into saveBitmap, which shares and dismisses
                // only if the save succeeds.
                if (isNeedSaveBitmap) {
                    startAnimation(R.string.is_lib_copy_success_tip, R.drawable.is_lib_taotoken_success, new Runnable() {
                        @Override
                        public void run() {

                            mAnimationView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveBitmap();
                                }
                            }, 300);
                        }
                    });
                } else {
                    startAnimation(R.string.is_lib_copy_success_tip, R.drawable.is_lib_taotoken_success, new Runnable() {
                        @Override
                        public void run() {
                            mAnimationView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The (String) cast on null selects the constructor overload
                                    // whose first parameter is a String.
                                    ImageShareData data = new ImageShareData((String) null, mShareManager.getTaoPassword());
                                    mFactory.create().share(mActivity, mPackageName, data);

                                    mPopupWindow.dismiss();
                                }
                            }, 500);
                        }
                    });
                }

            }
        };

    }

    /**
     * Unlike the other paths, this one dismisses before handing the saved data to the share
     * action.
     */
    private void dealJustSaveImage() {
        mShareManager.saveImage(new PictureShareManager.ShareNextAction() {
            @Override
            public void nextAction(final ImageShareData shareActionInfo) {
                if (!TextUtils.isEmpty(shareActionInfo.localUrl)) {
                    startAnimation(R.string.is_lib_save_image_success, R.drawable.is_lib_taotoken_success, new Runnable() {
                        @Override
                        public void run() {
                            mAnimationView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPopupWindow.dismiss();
                                    mFactory.create().share(mActivity, mPackageName, shareActionInfo);
                                }
                            }, 500);
                        }
                    });
                } else {
                    // On failure the popup stays open, showing the failed tip.
                    startAnimation(R.string.is_lib_save_image_failed, R.drawable.is_lib_taotoken_failed, null);
                }

            }
        });
    }

    /**
     * When the bitmap is missing, only the toast and retry run, and the manager call below is
     * skipped.
     */
    private void dealWeiboShare(final boolean isNeedSaveBitmap) {

        if(mShareManager.getBitmap() == null){
            Toast.makeText(mActivity, "图片尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
            reTryFetchRes();
            return;
        }

        // The share always runs after the manager finishes, whether or not the save succeeded. The
        // toasts report the save result only when saving was requested.
        mShareManager.dealWeiboShare(isNeedSaveBitmap, new PictureShareManager.ShareNextAction() {
            @Override
            public void nextAction(ImageShareData shareActionInfo) {

                if (isNeedSaveBitmap) {
                    if (TextUtils.isEmpty(shareActionInfo.localUrl)) {
                        Toast.makeText(mActivity, "图片保存失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, "图片保存成功", Toast.LENGTH_LONG).show();
                    }
                }

                mFactory.create().share(mActivity, mPackageName, shareActionInfo);

                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * Sets the text and icon at once, slides the tip panel in, and runs afterRunnable when the
     * slide-in animation ends.
     */
    private void startAnimation(int tipResId, int iconResId, final Runnable afterRunnable) {
        mAnimationView.setVisibility(View.VISIBLE);

        final TextView tv = (TextView) mAnimationView.findViewById(R.id.tv_token_is_success);
        ImageView iconView = (ImageView) mAnimationView.findViewById(R.id.iv_icon);

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.is_lib_tip_bottom_in);
        mAnimationView.startAnimation(animation);

        tv.setText(tipResId);
        iconView.setImageResource(iconResId);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (afterRunnable != null) {
                    afterRunnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void showLoading() {
        mLoadImageView.setVisibility(View.VISIBLE);
        mLoadingDrawable.start();
    }

    private void hideLoading() {
        mLoadImageView.setVisibility(View.GONE);
        mLoadingDrawable.stop();
    }

    /**
     * The last argument of each render call is the channel code that onEvent and the share
     * runnable compare: 1 WeChat, 2 QQ, 4 Weibo, 16 save image, 8 copy link. The package name,
     * when not empty, is what onEvent checks for installation.
     */
    private void setShareChannels() {
        /**
         * 微信分享
         */
        UCShareChannelItemView wxView = new UCShareChannelItemView(mActivity);
        mShareChannelPanel.addChannel(wxView.render(R.drawable.is_lib_social_icon_weixin, "微信",
                "com.tencent.mm",
                EvokeAppAction.FACTORY, true,false, "Wechat", 1));


        /**
         * QQ分享
         */

        UCShareChannelItemView qqView = new UCShareChannelItemView(mActivity);
        mShareChannelPanel.addChannel(qqView.render(R.drawable.is_lib_social_icon_qzone, "QQ",
                "com.tencent.mobileqq",
                EvokeAppAction.FACTORY,true, false, "QQ", 2));

        /**
         * 微博分享
         */
        UCShareChannelItemView weiboView = new UCShareChannelItemView(mActivity);
        // Weibo uses SinaImgShareAction's factory, which runs its own install and authorization
        // checks.
        mShareChannelPanel.addChannel(weiboView.render(R.drawable.is_lib_social_icon_weibo, "微博", "", SinaImgShareAction.FACTORY,false, false, "Weibo", 4));

        /**
         * 保存图片：
         */
        UCShareChannelItemView saveImageView = new UCShareChannelItemView(mActivity);
        mShareChannelPanel.addChannel(saveImageView.render(R.drawable.is_share_save, "保存图片", "", SaveImageAction.FACTORY,true, false, "SavePic", 16));

        /**
         * 复制淘口令：
         */
        UCShareChannelItemView taoTokenView = new UCShareChannelItemView(mActivity);
        mShareChannelPanel.addChannel(taoTokenView.render(R.drawable.is_lib_copy_link, "复制链接", "",
                SaveTaoTokenAction.FACTORY,false, true, "TaoPassword", 8));

    }
}
