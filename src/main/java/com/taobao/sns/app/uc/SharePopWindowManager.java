/*
 * Runs a full-screen share popup for a user card. buildShareCard or show registers this object
 * with EventCenter and requests card data through UCShareDataModel. The resulting UCShareEvent
 * renders both card views and shows the popup at the bottom of the activity. Channel clicks either
 * dismiss the popup when the target app is missing, or animate into a save-image layout, or share
 * at once. The share runnable snapshots mShowingCardView into a bitmap on an IO thread, can write
 * it to the gallery, and then shares and dismisses on the main thread. Any dismissal unregisters
 * this object from EventCenter.
 */
package com.taobao.sns.app.uc;

import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwshare.dao.QQFunction;
import telnenor.com.unwshare.dao.SaveImageFunction;
import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.dao.SinaFunction;
import telnenor.com.unwshare.dao.WEIXINFunction;
import telnenor.com.unwshare.interfaces.ShareListener;
import telnenor.com.unwshare.interfaces.SocialFunction;
import telnenor.com.unwshare.views.IShareView;
import telnenor.com.unwshareview.UCShareChannelItemView;
import telnenor.com.unwshareview.UCShareChannelPanel;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.uc.dao.UCShareDataModel;
import com.taobao.sns.app.uc.dao.UCShareResult;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.app.uc.event.UCShareEvent;
import com.taobao.sns.app.uc.view.ImageTextCardView;
import com.taobao.sns.app.uc.view.UCShareCardView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.BitmapUtils;
import com.taobao.sns.utils.CapturePhotoUtils;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.PermissionUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharePopWindowManager implements IShareView, View.OnClickListener, Animation.AnimationListener, PopupWindow.OnDismissListener {
    //分享面板中的各个组件
    //顶部控件，分享面板最上层
    private View mTopView;
    private ImageTextCardView mChangeCardButton;
    private static int replaceTime;
    //显示的卡片
    public UCShareCardView mShowingCardView;
    //用于替换的卡片
    private UCShareCardView mReplaceCardView;
    //临时使用的卡片，用于交换
    private UCShareCardView mTempCardView;
    //分享渠道面板
    private UCShareChannelPanel mSharePanel;
    //点击关闭面板按钮
    private TextView mCloseShare;
    //点击保存图片按钮
    private TextView mSaveImage;
    //点击关闭浮层按钮
    private ImageView mClosePanel;
    //分享popwindow容器
    public PopupWindow mPopupWindow;
    //用户信息
    private UserInfo mUserInfo;
    //请求数据结果
    public UCShareResult mShareResult;
    //分享所依赖的数据
    public UCShareDataModel mDataModel;
    //当前正在使用的社交工具
    private SocialFunction mFunction;
    /**
     * Public and reassigned by show(), so toasts, inflation and sharing use whichever activity was
     * passed last.
     */
    public Activity mActivity;
    private String mPackageName;
    private String TAG = getClass().getSimpleName();
    private BaseShareActionFactory UCShareOnClickEvent;

    /**
     * Builds the popup's view tree, channel list and a focusable full-screen PopupWindow; nothing
     * is displayed until a successful UCShareEvent reaches onEvent.
     */
    public SharePopWindowManager(Activity activity) {
        this.mActivity = activity;
        mTopView = activity.getLayoutInflater().inflate(R.layout.a2w, null);
        mShowingCardView = mTopView.findViewById(R.id.c2m);
        mReplaceCardView = mTopView.findViewById(R.id.c2o);
        mChangeCardButton = mTopView.findViewById(R.id.c2p);
        mSharePanel = mTopView.findViewById(R.id.c2s);
        setShareChannels();
        mSharePanel.setChannelClickListener(new UCShareChannelItemView.OnClickCallBack() {
            @Override
            public void channelClicked(SocialFunction socialFunction, boolean isGuangGuang) {

                // The second argument is always true here, so an installed app always takes the
                // animated save-image branch; the panel's own isGuangGuang value only picks the
                // tracking name below.
                onEvent(socialFunction, true);
                /**
                 * 分享渠道点击
                 */
                AutoUserTrack.UserCenterPage.triggerShareChannel(socialFunction.getCtrlName(isGuangGuang));
            }
        });
        mCloseShare = mTopView.findViewById(R.id.c2q);
        mSaveImage = mTopView.findViewById(R.id.c2z);
        mClosePanel = mTopView.findViewById(R.id.c2r);
        mPopupWindow = new PopupWindow(mTopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.gd);
        // Routes every dismissal to onDismiss, which unregisters from EventCenter.
        mPopupWindow.setOnDismissListener(this);
        mChangeCardButton.setOnClickListener(this);
        mCloseShare.setOnClickListener(this);
        mSaveImage.setOnClickListener(this);
        mClosePanel.setOnClickListener(this);
    }

    /**
     * Adds four channel items, each rendered with false as its second render argument.
     */
    public void setShareChannels() {
        mSharePanel.addChannel(new UCShareChannelItemView(mActivity).render(new WEIXINFunction(), false));
        mSharePanel.addChannel(new UCShareChannelItemView(mActivity).render(new QQFunction(), false));
        mSharePanel.addChannel(new UCShareChannelItemView(mActivity).render(new SinaFunction(), false));
        mSharePanel.addChannel(new UCShareChannelItemView(mActivity).render(new SaveImageFunction(), false));
    }


    /**
     * 做预加载
     *
     * @param userInfo
     */
    public void buildShareCard(UserInfo userInfo) {
        // A null user stops before registering, so no request is sent and the popup never opens.
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        // Registration comes before the request so this object is already subscribed when the
        // UCShareEvent is posted.
        EventCenter.getInstance().register(this);
        // The data model is created on first use and reused by later calls.
        if (mDataModel == null) {
            mDataModel = new UCShareDataModel();
        }
        mDataModel.sendRequest();
    }

    /**
     * 后台返回数据，初始化界面
     *
     * @param event
     */
    public void onEvent(UCShareEvent event) {
        // Both cards render the same result, so swapping cards later needs no further request.
        if (event.isSuccess) {
            mShareResult = event.ucShareResult;
            mShowingCardView.render(mShareResult, mUserInfo);
            mReplaceCardView.render(mShareResult, mUserInfo);
            showUp();
        } else {
            Toast.makeText(mActivity, "信息获取失败，请稍后再试", Toast.LENGTH_LONG).show();
            // The popup was never shown on this path, so only the unregister step of onDismiss is
            // needed.
            onDismiss();
        }
    }

    public void onEvent(SocialFunction function, boolean isGuangGuang) {
        mFunction = function;
        // mFunction is set even when the app is missing, so a later save-image click still builds
        // its runnable with this function.
        if (!function.isInstall(mActivity)) {
            Toast.makeText(mActivity, "应用未安装", Toast.LENGTH_SHORT).show();
            mPopupWindow.dismiss();
        } else if (isGuangGuang) {
            mReplaceCardView.setVisibility(View.INVISIBLE);
            // Distance from the card's bottom edge to the save button, less 20 dp; e.g. save Y
            // 1500, card Y 200, height 1000 and dp2px(20)=60 give 240 px, and at that density the
            // close button margin becomes 240-30=210.
            float topMargin = mSaveImage.getY() - (mShowingCardView.getY() + mShowingCardView.getHeight()) - LocalDisplay.dp2px(20);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mClosePanel.getLayoutParams();
            params.topMargin = (int) topMargin - LocalDisplay.dp2px(10);
            mClosePanel.setLayoutParams(params);

            // One fade-out instance drives three views; its listener is onAnimationEnd, which
            // detaches their click handling.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setAnimationListener(this);
            alphaAnimation.setDuration(300);
            // fillAfter only keeps the faded drawing; the views stay laid out and touchable, which
            // is why onAnimationEnd removes their listeners.
            alphaAnimation.setFillAfter(true);
            mCloseShare.startAnimation(alphaAnimation);
            mSharePanel.startAnimation(alphaAnimation);
            mChangeCardButton.startAnimation(alphaAnimation);

            AnimatorSet cardAnimatorSet = new AnimatorSet();
            cardAnimatorSet.setTarget(mShowingCardView);
            // ABSOLUTE deltas move the card straight down by topMargin pixels, starting 150 ms in
            // and overshooting before it settles.
            TranslateAnimation move = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, topMargin);
            move.setInterpolator(new OvershootInterpolator());
            move.setStartOffset(150);
            move.setDuration(300);
            move.setFillEnabled(true);
            move.setFillAfter(true);
            mShowingCardView.startAnimation(move);

            // Starts at 300 ms, when the 300 ms fade-out above has finished, so the save and close
            // controls appear after the others vanish.
            AlphaAnimation cardAnimator = new AlphaAnimation(0, 1);
            cardAnimator.setDuration(300);
            cardAnimator.setStartOffset(300);
            cardAnimator.setFillAfter(true);
            // Visibility is set before the fade-in starts so the animation has something to draw.
            mSaveImage.setVisibility(View.VISIBLE);
            mClosePanel.setVisibility(View.VISIBLE);
            mSaveImage.startAnimation(cardAnimator);
            mClosePanel.startAnimation(cardAnimator);
        } else {
            // Runs the runnable on the caller's thread; the runnable itself moves the bitmap work
            // to Schedulers.io().
            getShareRunnable(mFunction, false).run();
        }
    }

    public void showUp() {
        if (mPopupWindow != null) {
            // Anchors to the first child of the content root; with a MATCH_PARENT popup,
            // Gravity.BOTTOM and zero offsets it covers the window.
            ViewGroup root = (ViewGroup) mActivity.findViewById(android.R.id.content);
            View parent = root.getChildAt(0);
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onDismiss() {
        // The check allows onDismiss to run twice, from the failure path and from a later popup
        // dismissal, without a second unregister.
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mCloseShare) {
            mPopupWindow.dismiss();
        } else if (view == mChangeCardButton) {
            // The hidden card refreshes its slogan and animates in while the shown card leaves,
            // then the references are swapped through mTempCardView so mShowingCardView always
            // names the visible card that the share runnable captures.
            mReplaceCardView.setSlogen();
            mShowingCardView.dismiss();
            mReplaceCardView.showUp();
            mTempCardView = mShowingCardView;
            mShowingCardView = mReplaceCardView;
            mReplaceCardView = mTempCardView;
        } else if (view == mSaveImage) {
            AskForPermissionAndSave();
            /**
             * 点击保存图片
             */
            AutoUserTrack.UserCenterPage.triggerSaveImg();

        } else if (view == mClosePanel) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 申请权限，获取后保存图片
     */
    private void AskForPermissionAndSave() {
        // The saving runnable uses the current mFunction, which stays null if no channel was
        // clicked; onNext then skips sharing and only dismisses.
        PermissionUtil.getWriteExternalPermission(mActivity, getShareRunnable(mFunction, true));
    }

    /**
     * 获取执行分享的runable
     *
     * @return
     */
    private Runnable getShareRunnable(SocialFunction socialFunction, boolean needLocalSave) {
        return new Runnable() {
            @Override
            public void run() {
                Observable.create(new Observable.OnSubscribe<ImageShareData>() {
                    @Override
                    public void call(Subscriber<? super ImageShareData> subscriber) {
                        // Captures the visible card and passes it to BitmapUtils.increaseBitmap
                        // with a 375×667 dp target and a #f9f9f9 fill colour.
                        Bitmap shareImage = BitmapUtils.increaseBitmap(BitmapUtils.convertViewToBitmap(mShowingCardView), LocalDisplay.dp2px(375), LocalDisplay.dp2px(667), Color.parseColor("#f9f9f9"));
                        // Relies on mShareResult, which is set only by a successful UCShareEvent;
                        // that is also the only path that shows the popup.
                        ImageShareData data = new ImageShareData(shareImage, mShareResult.sinaInfo);
                        if (needLocalSave) {
                            String localUrl = CapturePhotoUtils.insertImage(ISApplication.context, shareImage, "etao_qrcode", "");
                            data.setLocalUrl(localUrl);
                            // This code runs on an IO thread, so the success toast is posted to
                            // the main thread, and only when the gallery insert returned a
                            // non-empty URL.
                            if (!TextUtils.isEmpty(localUrl)) {
                                ThreadUtils.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mActivity, "图片保存成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ImageShareData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final ImageShareData shareData) {
                        // Shares only when a function is present and a local URL was produced;
                        // shareData.text is passed as both text arguments.
                        if (socialFunction != null && shareData.localUrl != null) {
                            socialFunction.share(mActivity, shareData.text, false, shareData.text);
                        }
                        // Dismissal happens whether or not sharing ran, and it triggers onDismiss.
                        mPopupWindow.dismiss();
                    }
                });
            }
        };
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the listeners stops the faded controls from reacting to taps they still
        // receive.
        mCloseShare.setOnClickListener(null);
        mSharePanel.disable();
        mChangeCardButton.setOnClickListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void show(Context context, String s, ShareInfo shareInfo, ShareListener shareListener) {
        // The context must be an Activity or the cast throws, and the field is replaced even when
        // shareInfo is null and the method returns.
        mActivity = (Activity) context;
        if (shareInfo == null) {
            return;
        }
        // Any other extraObj keeps the previous mUserInfo, which may be null when the cards
        // render.
        if (shareInfo.extraObj instanceof UserInfo) {
            mUserInfo = (UserInfo) shareInfo.extraObj;
        }
        EventCenter.getInstance().register(this);
        if (mDataModel == null) {
            mDataModel = new UCShareDataModel();
        }
        mDataModel.sendRequest();
        // Inflates a new view tree and popup that replace the constructor's; this panel gets no
        // channels from setShareChannels, and its click callback only reports tracking through
        // getArg().
        mTopView = mActivity.getLayoutInflater().inflate(R.layout.a2w, null);
        mShowingCardView = mTopView.findViewById(R.id.c2m);
        mReplaceCardView = mTopView.findViewById(R.id.c2o);
        mChangeCardButton = mTopView.findViewById(R.id.c2p);
        mSharePanel = mTopView.findViewById(R.id.c2s);
        mSharePanel.setChannelClickListener(new UCShareChannelItemView.OnClickCallBack() {
            @Override
            public void channelClicked(SocialFunction socialFunction, boolean isGuangGuang) {
                /**
                 * 分享渠道点击
                 */
                AutoUserTrack.UserCenterPage.triggerShareChannel(socialFunction.getArg());
            }
        });
        mCloseShare = mTopView.findViewById(R.id.c2q);
        mSaveImage = mTopView.findViewById(R.id.c2z);
        mClosePanel = mTopView.findViewById(R.id.c2r);
        mPopupWindow = new PopupWindow(mTopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.gd);
        mPopupWindow.setOnDismissListener(this);
        mChangeCardButton.setOnClickListener(this);
        mCloseShare.setOnClickListener(this);
        mSaveImage.setOnClickListener(this);
        mClosePanel.setOnClickListener(this);
    }
}
