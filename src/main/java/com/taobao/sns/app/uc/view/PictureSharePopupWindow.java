/*
 * Builds a full-screen popup that shows a share image downloaded from the "longImg" URL in the
 * JSON data, plus a row of share channel items and a "save image" toggle. The constructor starts
 * the image download and the generateTaoPassword request through PictureShareManager, then
 * registers with EventCenter so onEvent receives the UCShareOnClickEvent each channel item posts;
 * dismissing the popup unregisters it. onEvent checks that the target app is installed, then
 * either shares at once or, when the image must be saved, asks for write permission first. The
 * share runnable routes by channel to the Weibo, save-image or default copy-tip-then-share path,
 * and any missing bitmap or password makes both fetches run again.
 */
package com.taobao.sns.app.uc.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnenor.union.util.DeepLog;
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
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISLoadingDrawable;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.web.share.EvokeAppAction;
import com.taobao.sns.web.share.SaveImageAction;
import com.taobao.sns.web.share.SaveTaoTokenAction;

public class PictureSharePopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private String TAG = "PictureSharePopupWindow";
    private Activity mActivity;
    private View mTopView;
    private CardView mCardView;
    private TextView mCancel;
    private TextView mPanelTips;
    private TextView mSaveImage;
    private ImageView mImageView;
    private ImageView mLoadImageView;
    private ISLoadingDrawable mLoadingDrawable;
    private UCShareChannelPanel mShareChannelPanel;
    /**
     * One of the UCShareChannelPanel SHARE_CHANNEL_* values, copied from the last click event; it
     * picks the branch in onEvent and in the share runnable.
     */
    private int mShareChannel;

    private SafeJSONObject mJsonData;
    private PopupWindow mPopupWindow;

    private RelativeLayout mAnimationView;

    private PictureShareManager mShareManager;

    /**
     * Factory and package name from the last click event; every share path calls
     * mFactory.create().share with them, so they must be set by onEvent before any share runs.
     */
    private BaseShareActionFactory mFactory;
    private String mPackageName;

    public PictureSharePopupWindow(Activity activity, SafeJSONObject jsonObject) {
        mActivity = activity;
        mJsonData = jsonObject;

        mTopView = mActivity.getLayoutInflater().inflate(R.layout.picture_share_pop_panel, null);
        mShareChannelPanel = (UCShareChannelPanel) mTopView.findViewById(R.id.html_share_function_container);
        // Channels must be added before setChannelClickListener, because the panel only hands the
        // callback to children that exist at that moment.
        setShareChannels();
        mShareChannelPanel.setChannelClickListener(new UCShareChannelItemView.OnClickCallBack() {
            @Override
            public void channelClicked(String ut, boolean isNeedSaveImg) {
                // Reads mSaveImage only when clicked, after the constructor has assigned it;
                // tracking counts the image as saved if either the channel needs it or the toggle
                // is on.
                AutoUserTrack.PopupPage.triggerShareChannel(ut, mJsonData != null ? mJsonData.optString("url") : "", isNeedSaveImg || mSaveImage.isSelected());
            }
        });
        mCardView = (CardView) mTopView.findViewById(R.id.html_card_view);
        adJustCardView();
        mCancel = (TextView) mTopView.findViewById(R.id.html_share_cancel);
        mPanelTips = (TextView) mTopView.findViewById(R.id.tv_panel_tips);
        mSaveImage = (TextView) mTopView.findViewById(R.id.tv_save_img);
        mAnimationView = (RelativeLayout) mTopView.findViewById(R.id.rl_animation);

        mLoadImageView = (ImageView) mTopView.findViewById(R.id.html_loading);
        mLoadingDrawable = new ISLoadingDrawable(mActivity, mLoadImageView);
        mLoadingDrawable.setColor(Color.RED);
        mLoadImageView.setImageDrawable(mLoadingDrawable);

        EtaoDraweeView bgImage = (EtaoDraweeView) mTopView.findViewById(R.id.iv_bg);
        if (!TextUtils.isEmpty(mJsonData.optString("bgUrl"))) {
            bgImage.setAnyImageURI(Uri.parse(mJsonData.optString("bgUrl")));
        }
        mImageView = (ImageView) mTopView.findViewById(R.id.html_image_view);
        // -1 for both sizes is MATCH_PARENT, so the popup fills the window; the last argument
        // makes it focusable.
        mPopupWindow = new PopupWindow(mTopView, -1,
                -1, true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.DetailPopwinAnimStyle);
        mPopupWindow.setOnDismissListener(this);
        mCancel.setOnClickListener(this);
        mSaveImage.setOnClickListener(this);
        mShareManager = new PictureShareManager();
        // Both the password and the image are requested up front so they are usually ready by the
        // time a channel is tapped.
        mShareManager.generateTaoPassword(jsonObject);
        downloadImage();
        EventCenter.getInstance().register(this);
        showPanelTips();
    }

    private void showPanelTips(){
        if(mJsonData!=null){
            String tips = mJsonData.optString("panelTips");
            if(!TextUtils.isEmpty(tips)){
                mPanelTips.setText(tips);
            }
        }
    }

    /**
     * Sizes the card from the screen width, keeping a 750x1334 aspect ratio at 480/750 of the
     * width. For a 1080 px wide screen: 1080*480/750 = 691, then 691*1334/750 = 1229, so the card
     * is 691x1229 px (integer division truncates both).
     */
    private void adJustCardView(){
        DisplayMetrics displayMetrics = UiUtils.getScreenMetrics();
        int width = displayMetrics.widthPixels;
        int cardWidth = width * 480 / 750;
        int cardHeight = cardWidth * 1334 / 750;
        mCardView.getLayoutParams().width = cardWidth;
        mCardView.getLayoutParams().height = cardHeight;
    }

    /**
     * Handles the click event posted by a channel item. If a package name is given but that app is
     * not installed, it shows a toast and dismisses the popup, which also unregisters this
     * listener. Without the save toggle and outside the save-image channel it shares at once
     * without saving. Otherwise saving is needed, so it continues only once the bitmap is ready;
     * if the bitmap is missing it shows a toast and refetches.
     */
    public void onEvent(UCShareOnClickEvent event) {
        mFactory = event.factory;
        mPackageName = event.packageName;
        mShareChannel = event.shareChannel;
        if(!TextUtils.isEmpty(mPackageName) && !AppUtils.isInstalledApp(mPackageName,mActivity.getApplication())){
            Toast.makeText(mActivity,"您还未安装该应用",Toast.LENGTH_SHORT).show();
            mPopupWindow.dismiss();
            return;
        }
        if(!mSaveImage.isSelected() && mShareChannel!= UCShareChannelPanel.SHARE_CHANNEL_SAVE_IMAGE){
            getShareRunnable(false).run();
        }else{
            if(mShareManager.getBitmap()!=null) {
                AskForPermissionAndSave();
            }else{
                Toast.makeText(mActivity,"图片尚未准备好，请稍后再试！",Toast.LENGTH_SHORT).show();
                reTryFetchRes();
            }
        }
    }

    /**
     * Restarts both the image download and the password request; called whenever a share finds
     * either one still missing.
     */
    private void reTryFetchRes(){
        downloadImage();
        mShareManager.generateTaoPassword(mJsonData);
    }

    /**
     * Anchors the popup at the bottom of the first child of the activity's content view, so it
     * must be called after the activity has set its layout.
     */
    public void showUp() {
        if (mPopupWindow != null) {
            ViewGroup view = (ViewGroup) mActivity.findViewById(android.R.id.content);
            view = (ViewGroup) view.getChildAt(0);
            mPopupWindow.showAtLocation(view,
                    Gravity.BOTTOM, 0, 0);
            if(mJsonData!=null) {
                AutoUserTrack.PopupPage.triggershowShareImgPanel(mJsonData.optString("url"));
            }
        }
    }

    @Override
    public void onDismiss() {
        // The check keeps unregister from running when this object is no longer registered.
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            ShareActionUserTracker.cancelShare(mJsonData != null ? mJsonData.optString("url") : "");
            mPopupWindow.dismiss();
        } else if (v == mSaveImage) {
            if (mSaveImage.isSelected()) {
                mSaveImage.setCompoundDrawablesWithIntrinsicBounds(mSaveImage.getResources().getDrawable(R.drawable.is_lib_save_image_unselected), null, null, null);
            } else {
                mSaveImage.setCompoundDrawablesWithIntrinsicBounds(mSaveImage.getResources().getDrawable(R.drawable.is_lib_save_image_selected), null, null, null);
            }
            mSaveImage.setSelected(!mSaveImage.isSelected());
        }
    }

    /**
     * Shows the spinner and loads "longImg", defaulting to 750x1334 when the size keys are
     * missing. Both callbacks hide the spinner, but only success puts the bitmap into the preview;
     * on failure the preview stays empty until a retry.
     */
    private void downloadImage() {
        if (mJsonData != null) {
            showLoading();
            String url = mJsonData.optString("longImg");
            int width = mJsonData.optInt("imgWidth", 750);
            int height = mJsonData.optInt("imgHeight", 1334);
            DeepLog.error("aaaaaaa longImg=" + url);
            mShareManager.downloadImage(mActivity,url, width, height, new PictureShareManager.DownloadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    DeepLog.error("aaaaaa  bitmap=" + bitmap);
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
     * Saves the image to local storage, then shares the returned data. With a non-empty localUrl
     * it plays the success hint, shares and dismisses; with an empty one it shows the failed hint
     * and leaves the popup open.
     */
    private void saveBitmap() {
        mShareManager.saveImage(new PictureShareManager.ShareNextAction() {
            @Override
            public void nextAction(final ImageShareData shareActionInfo) {
                if (!TextUtils.isEmpty(shareActionInfo.localUrl)) {
                    updateAnimationHint(true, new Runnable() {
                        @Override
                        public void run() {
                            mFactory.create().share(mActivity,mPackageName, shareActionInfo);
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
     * Plays the text tip-out animation and only swaps in the success or failure text and icon when
     * it ends. On success, afterRunnable runs 800 ms later, so the user sees the result before the
     * share starts; the failure branch never runs it.
     */
    private void updateAnimationHint(final boolean success, final Runnable afterRunnable) {
        mAnimationView.setVisibility(View.VISIBLE);
        final TextView textView = (TextView) mAnimationView.findViewById(R.id.tv_token_is_success);
        final ImageView imageView = (ImageView) mAnimationView.findViewById(R.id.iv_icon);
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.is_lib_share_text_tip_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (success) {
                    textView.setText(R.string.is_lib_save_image_success);
                    imageView.setImageResource(R.drawable.is_lib_taotoken_success);

                    textView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (afterRunnable != null) {
                                afterRunnable.run();
                            }
                        }
                    }, 800);
                } else {
                    imageView.setImageResource(R.drawable.is_lib_taotoken_failed);
                    textView.setText(R.string.is_lib_save_image_failed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(animation);
    }

    private void AskForPermissionAndSave() {
        PermissionUtil.getWriteExternalPermission(mActivity,getShareRunnable(true));
    }
    /**
     * Builds the share action. A password is required for every channel except save-image; without
     * it the runnable shows a toast, refetches and stops. needLocalSave is true only on the
     * permission path from onEvent.
     */
    private Runnable getShareRunnable(final boolean needLocalSave){
        return new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(mShareManager.getTaoPassword()) && mShareChannel != UCShareChannelPanel.SHARE_CHANNEL_SAVE_IMAGE){
                    Toast.makeText(mActivity,"淘口令尚未准备好，请稍后再试！",Toast.LENGTH_SHORT).show();
                    reTryFetchRes();
                    return;
                }
                if(mShareChannel == UCShareChannelPanel.SHARE_CHANNEL_WEIBO){
                    dealWeiboShare(needLocalSave);
                } else if(mShareChannel == UCShareChannelPanel.SHARE_CHANNEL_SAVE_IMAGE){
                    dealJustSaveImage();
                } else{
                    // Saving path: after the copy tip slides in, it waits 300 ms and then runs
                    // saveBitmap, which shares once the file is written.
                    if(needLocalSave) {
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
                    }else {
                        startAnimation(R.string.is_lib_copy_success_tip, R.drawable.is_lib_taotoken_success, new Runnable() {
                            @Override
                            public void run() {
                                mAnimationView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Without saving, the share data carries no local image
                                        // path and only the password.
                                        ImageShareData data = new ImageShareData((String) null, mShareManager.getTaoPassword());
                                        mFactory.create().share(mActivity,mPackageName, data);
                                        mPopupWindow.dismiss();
                                    }
                                }, 500);
                            }
                        });
                    }
                }
            }
        };
    }
    /**
     * Handles the save-image channel: saves the bitmap and, if a local path comes back, shows the
     * success tip and after 500 ms dismisses and hands the data to the factory. Here dismiss runs
     * before share, unlike the other paths. An empty path only shows the failure tip.
     */
    private void dealJustSaveImage(){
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
                                    mFactory.create().share(mActivity,mPackageName, shareActionInfo);
                                }
                            }, 500);
                        }
                    });
                } else {
                    startAnimation(R.string.is_lib_save_image_failed, R.drawable.is_lib_taotoken_failed, null);
                }
            }
        });
    }

    /**
     * Weibo shares the image itself, so it requires the bitmap even when nothing is saved locally.
     * The save result is reported by toast only when needLocalSave is true, and the share and
     * dismiss run whether or not the save succeeded.
     */
    private void dealWeiboShare(final boolean needLocalSave){
        if(mShareManager.getBitmap()==null){
            Toast.makeText(mActivity,"图片尚未准备好，请稍后再试！",Toast.LENGTH_SHORT).show();
            reTryFetchRes();
            return;
        }
        mShareManager.dealWeiboShare(needLocalSave, new PictureShareManager.ShareNextAction() {
            @Override
            public void nextAction(final ImageShareData shareActionInfo) {
                if(needLocalSave) {
                    if (TextUtils.isEmpty(shareActionInfo.localUrl)) {
                        Toast.makeText(mActivity, "图片保存失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, "图片保存成功", Toast.LENGTH_LONG).show();
                    }
                }
                mFactory.create().share(mActivity,mPackageName, shareActionInfo);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 显示提示条动画，结束后执行 afterRunnable
     */
    private void startAnimation(int hintTextResource, int hintImageResource, final Runnable afterRunnable) {
        // Text and icon are set at once, before the slide-in plays. A null afterRunnable leaves
        // the tip on screen and the popup open.
        mAnimationView.setVisibility(View.VISIBLE);
        final TextView textView = (TextView) mAnimationView.findViewById(R.id.tv_token_is_success);
        final ImageView imageView = (ImageView) mAnimationView.findViewById(R.id.iv_icon);
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.is_lib_tip_bottom_in);
        mAnimationView.startAnimation(animation);
        textView.setText(hintTextResource);
        imageView.setImageResource(hintImageResource);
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

    /**
     * Loading spinner on and off; the view visibility and the drawable's animation are switched
     * together.
     */
    private void showLoading() {
        mLoadImageView.setVisibility(View.VISIBLE);
        mLoadingDrawable.start();
    }

    private void hideLoading() {
        mLoadImageView.setVisibility(View.GONE);
        mLoadingDrawable.stop();
    }

    /**
     * Adds the five channel items in display order. needSave is true for the first two and the
     * save-image channel, and needTaoPassword only for the SHARE_CHANNEL_TAOPASSWORD item. Each
     * item's last argument is the channel value that onEvent branches on.
     */
    private void setShareChannels() {
           mShareChannelPanel.addChannel(new UCShareChannelItemView(mActivity).render(R.drawable.is_lib_social_icon_weixin,
                "微信", "com.tencent.mm", EvokeAppAction.FACTORY,
                true, false,"Wechat",UCShareChannelPanel.SHARE_CHANNEL_WEIXIN));
           mShareChannelPanel.addChannel(new UCShareChannelItemView(mActivity).render(R.drawable.is_lib_social_icon_qzone,
                "QQ", "com.tencent.mobileqq", EvokeAppAction.FACTORY,
                true, false,"QQ",UCShareChannelPanel.SHARE_CHANNEL_QQ));
           mShareChannelPanel.addChannel(new UCShareChannelItemView(mActivity).render(R.drawable.is_lib_social_icon_weibo,
                "微博", "", SinaImgShareAction.FACTORY,
                false, false,"Weibo",UCShareChannelPanel.SHARE_CHANNEL_WEIBO));
           mShareChannelPanel.addChannel(new UCShareChannelItemView(mActivity).render(R.drawable.is_share_save,
                "保存图片", "", SaveImageAction.FACTORY,
                true, false,"SavePic",UCShareChannelPanel.SHARE_CHANNEL_SAVE_IMAGE));
           mShareChannelPanel.addChannel(new UCShareChannelItemView(mActivity).render(R.drawable.is_lib_copy_link,
                "复制链接", "", SaveTaoTokenAction.FACTORY,
                false, true,"TaoPassword",UCShareChannelPanel.SHARE_CHANNEL_TAOPASSWORD));
    }
}
