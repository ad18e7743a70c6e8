/*
 * Shows a full-screen share panel for a web page. It renders the page's HTML into a share image
 * and requests a tao password from the same JSON, then shares one of them through the channel the
 * user picks. The constructor starts both jobs, registers on EventCenter and schedules capture
 * retries. Channel clicks arrive as UCShareOnClickEvent in onEvent, which reads mShareBitmap and
 * mTaoPassword as filled by the callbacks and shares the password text or the bitmap, optionally
 * saving it first. Dismissing the popup unregisters from EventCenter and destroys the retry
 * handler.
 */
package com.taobao.sns.web.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.etao.AppUtils;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.uc.event.UCShareOnClickEvent;
import com.taobao.sns.app.uc.view.UCShareChannelItemView;
import com.taobao.sns.app.uc.view.UCShareChannelPanel;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;
import com.taobao.sns.share.ShareActionUserTracker;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CapturePhotoUtils;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.MySafeHandler;
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISLoadingDrawable;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.taopassword.data.TPShareContent;
import com.taobao.taopassword.generate.TaoPasswordGenerate;
import com.taobao.taopassword.listener.TPShareHandler;
import com.taobao.taopassword.listener.TPShareListener;
import com.taobao.taopassword.share_sdk.model.TPOutputData;
import com.taobao.taopassword.type.TPAction;
import com.taobao.taopassword.utils.TBShareUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HtmlShareManager implements PopupWindow.OnDismissListener, View.OnClickListener {

    private PopupWindow mPopupWindow;
    private Activity mActivity;
    /**
     * Null until a capture succeeds; both the retry handler and image shares key off this field.
     */
    private Bitmap mShareBitmap;
    private View mTopView;
    private UCShareChannelPanel mShareChannelPanel;
    private TextView mCancel;
    private ImageView mClosePanel;
    private JSONObject mJsonData;
    private BaseShareActionFactory mFactory;
    private String mPackageName;
    private CardView mCardView;
    private ImageView mImageView;
    /**
     * Null until the password request returns with a template title and a key. Password channels
     * refuse to share while it is empty.
     */
    private String mTaoPassword;
    /**
     * Capture size, kept between attempts so that a failed capture can be retried at 90% of the
     * last size.
     */
    private int mWidth, mHeight;
    private ImageView mLoadImageView;
    private ISLoadingDrawable mLoadingDrawable;
    private MySafeHandler mHandler;
    private String TAG = "HtmlShareManager";
    /**
     * Count of timed retries already made, capped at 3 by the handler.
     */
    private int mReTryTimes = 0;
    /**
     * True only when the last capture failed with a null drawing cache, which makes the next
     * attempt shrink the size.
     */
    private boolean isBitmapFailed = false;

    public HtmlShareManager(Activity activity, JSONObject jsonData) {
        mActivity = activity;
        mJsonData = jsonData;
        mTopView = activity.getLayoutInflater().inflate(R.layout.html_share_pop_panel, null);
        mShareChannelPanel = (UCShareChannelPanel) mTopView.findViewById(R.id.html_share_function_container);

        mShareChannelPanel.setChannels(31);
        mShareChannelPanel.setChannelClickListener(new UCShareChannelItemView.OnClickCallBack() {
            @Override
            public void channelClicked(String key, boolean isNeedTaoPassword) {
                // Each channel click is tracked with the page url, or with an empty string when
                // there is no JSON.
                AutoUserTrack.PopupPage.triggerShareChannel(key, mJsonData != null ? mJsonData.optString("url") : "", isNeedTaoPassword);
            }
        });
        mCardView = (CardView) mTopView.findViewById(R.id.html_card_view);
        adJustCardView();
        mCancel = (TextView) mTopView.findViewById(R.id.html_share_cancel);
        mClosePanel = (ImageView) mTopView.findViewById(R.id.html_share_close_panel);
        mLoadImageView = (ImageView) mTopView.findViewById(R.id.html_loading);
        mLoadingDrawable = new ISLoadingDrawable(mActivity, mLoadImageView);
        mLoadingDrawable.setColor(Color.RED);
        mLoadImageView.setImageDrawable(mLoadingDrawable);
        EtaoDraweeView bgImageView = (EtaoDraweeView) mTopView.findViewById(R.id.iv_bg);
        // jsonData is read directly here, so the constructor requires non-null JSON. The
        // background image loads only when bgUrl is non-empty.
        if (!TextUtils.isEmpty(jsonData.optString("bgUrl"))) {
            bgImageView.setAnyImageURI(Uri.parse(jsonData.optString("bgUrl")));
        }
        mImageView = (ImageView) mTopView.findViewById(R.id.html_image_view);
        // A value of -1 for both sizes is MATCH_PARENT, so the panel covers the window, and
        // passing true makes the popup focusable.
        mPopupWindow = new PopupWindow(mTopView, -1, -1, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.DetailPopwinAnimStyle);
        mPopupWindow.setOnDismissListener(this);
        mCancel.setOnClickListener(this);
        mClosePanel.setOnClickListener(this);
        // Both generators start before the panel is shown, so the image and the password may
        // already be ready when showUp runs.
        generateTaoPassword();
        generateBitmapInBackground();
        // Registration lets onEvent receive channel clicks; onDismiss undoes it.
        EventCenter.getInstance().register(this);
        initHandler();
    }

    /**
     * Worked timing with the bitmap still missing: captures run about 5, 10 and 15 seconds after
     * construction. The message at 20 seconds does nothing because mReTryTimes has reached 3.
     */
    private void initHandler() {
        mHandler = new MySafeHandler(mActivity, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    // retry generating the bitmap every 5 seconds, at most 3 times
                    if (mShareBitmap == null && mReTryTimes < 3) {
                        generateBitmapInBackground();
                        mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                        mReTryTimes++;
                    }
                }
                return false;
            }
        });

        mHandler.sendEmptyMessageDelayed(0, 5 * 1000);

    }

    private void adJustCardView() {
        // The card takes 470/750 of the screen width and keeps a 750:1334 aspect. For a 1080-pixel
        // screen, w = 676 and h = 676 * 1334 / 750 = 1202.
        int w = (int) (UiUtils.getScreenMetrics().widthPixels * 470.0 / 750.0);
        int h = w * 1334 / 750;

        mCardView.getLayoutParams().width = w;
        mCardView.getLayoutParams().height = h;
    }

    public void onEvent(UCShareOnClickEvent event) {
        mFactory = event.factory;
        mPackageName = event.packageName;
        // Password channels share only the password text. If the password has not arrived yet, the
        // panel stays open after the toast.
        if (event.isNeedTaoPassword == true) {
            if (TextUtils.isEmpty(mTaoPassword)) {
                Toast.makeText(mActivity, "淘口令暂不可用, 请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            mFactory.create().share(mActivity, mPackageName, new ImageShareData((String) null, mTaoPassword));
            mPopupWindow.dismiss();
        } else {
            // Without a bitmap the click is ignored and the panel stays open, so the user can try
            // again once a retry succeeds.
            if (mShareBitmap == null) {
                return;
            }

            // An empty package name skips the install check.
            if (!TextUtils.isEmpty(mPackageName) && !AppUtils.isInstalledApp(mPackageName, mActivity.getApplication())) {
                Toast.makeText(mActivity, "应用未安装", Toast.LENGTH_SHORT).show();
                mPopupWindow.dismiss();
                return;
            }

            // Saving needs the write-storage permission, so the saving share runnable is handed to
            // PermissionUtil along with the permission request.
            if (event.isNeedSaveImg) {
                AskForPermissionAndSave();
            } else {
                getShareRunnable(false).run();
            }
        }
    }

    public void showUp() {
        if (mPopupWindow != null) {
            ViewGroup topContainer = (ViewGroup) mActivity.findViewById(android.R.id.content);
            // The popup is anchored at the bottom edge, to the first child of the activity's
            // content view.
            ViewGroup parent = (ViewGroup) topContainer.getChildAt(0);

            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // The spinner keeps running until a capture callback hides it.
            showLoading();
            if (mJsonData != null) {
                AutoUserTrack.PopupPage.triggershowShareImgPanel(mJsonData.optString("url"));
            }
        }
    }

    @Override
    public void onDismiss() {
        // Checked first, so a dismiss while not registered skips the unregister call.
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }

        if (mHandler != null) {
            // The handler, which drives the timed retries, is destroyed together with the panel.
            mHandler.destroy();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            ShareActionUserTracker.cancelShare(mJsonData != null ? mJsonData.optString("url") : "");
            mPopupWindow.dismiss();
        } else if (v == mClosePanel) {
            mPopupWindow.dismiss();
        }
    }

    private void generateBitmapInBackground() {
        // Without JSON there is nothing to render, so neither the first capture nor any retry does
        // work.
        if (mJsonData == null) {
            return;
        }

        String html = mJsonData.optString("html");
        String htmlUrl = mJsonData.optString("htmlUrl");

        final BitmapCapture capture = new BitmapCapture(mActivity);

        // after a failed capture, retry with a smaller size
        if (isBitmapFailed == false) {
            mWidth = CommonUtils.getSafeIntValue(mJsonData.optString("htmlWidth"));
            mHeight = CommonUtils.getSafeIntValue(mJsonData.optString("htmlHeight"));
        } else {
            mWidth = mWidth * 9 / 10;
            mHeight = mHeight * 9 / 10;
        }
        // A zero size falls back to 750 by 1334. Shrinking that once gives 675 by 1200, since 1334
        // * 9 / 10 is 1200 in integer division.
        mWidth = mWidth == 0 ? 750 : mWidth;
        mHeight = mHeight == 0 ? 1334 : mHeight;

        // Capture runs when either inline html or an htmlUrl is present. When both are empty, no
        // callback fires and the spinner keeps running.
        if (!TextUtils.isEmpty(html) || !TextUtils.isEmpty(htmlUrl)) {
            capture.captureHtml(html, htmlUrl, mWidth, mHeight, new BitmapCapture.CaptureCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // Results are applied on the UI thread because they touch views, and they are
                    // dropped if the activity is finishing.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mShareBitmap = bitmap;
                                mImageView.setImageBitmap(mShareBitmap);
                                hideLoading();
                            }
                        });

                    }
                }

                @Override
                public void onFail() {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // Only a null drawing cache marks the failure for shrinking; other
                                // failures retry at the size read from the JSON.
                                isBitmapFailed = capture.isGetDrawingCacheNull();
                                Toast.makeText(mActivity, "图片分享暂不可用, 请先使用\"复制链接\"分享", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }

    }

    private void AskForPermissionAndSave() {
        PermissionUtil.getWriteExternalPermission(mActivity, getShareRunnable(true));
    }

    private Runnable getShareRunnable(final boolean needLocalSave) {
        return new Runnable() {
            @Override
            public void run() {
                // Wrapping the bitmap and the optional gallery insert run on the io scheduler,
                // while the share itself runs on the main thread.
                rx.Observable.create(new Observable.OnSubscribe<ImageShareData>() {
                    @Override
                    public void call(Subscriber<? super ImageShareData> subscriber) {
                        // If the bitmap is null, nothing is emitted and no observer callback runs,
                        // which leaves the panel open.
                        if (mShareBitmap != null) {
                            ImageShareData imageData = new ImageShareData(mShareBitmap, mTaoPassword);
                            if (needLocalSave) {
                                // The URL that insertImage returns is stored on the share data as
                                // its local URL.
                                String url = CapturePhotoUtils.insertImage(ISApplication.context, mShareBitmap, "etao_share", "");
                                imageData.setLocalUrl(url);
                            }
                            subscriber.onNext(imageData);
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ImageShareData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the save or emit step ends with a toast and closes the
                        // panel.
                        Toast.makeText(mActivity, "分享失败, 请稍后再试", Toast.LENGTH_SHORT).show();
                        mPopupWindow.dismiss();
                    }

                    @Override
                    public void onNext(ImageShareData imageData) {
                        // mFactory and mPackageName were set by the click that started this share.
                        mFactory.create().share(mActivity, mPackageName, imageData);
                        mPopupWindow.dismiss();
                    }
                });
            }
        };
    }

    private void generateTaoPassword() {
        if (mJsonData == null) {
            return;
        }

        final String tplTitle = mJsonData.optString("tplTitle");
        String title = mJsonData.optString("title");
        String content = mJsonData.optString("content");
        String pic = mJsonData.optString("images");
        String url = mJsonData.optString("url");

        // The bizId is fixed, while title, text, picture and url come from the JSON; optString
        // gives an empty string for absent keys.
        TPShareContent tpShareContent = new TPShareContent();
        tpShareContent.setBizId("yitao");
        tpShareContent.setTitle(title);
        tpShareContent.setText(content);
        tpShareContent.setPicUrl(pic);
        tpShareContent.setUrl(url);

        // Exceptions from starting the request are caught and ignored, which leaves mTaoPassword
        // null.
        try {
            TaoPasswordGenerate.instance().generateTaoPassword(
                    PageRouter.getInstance().getCurrentActivity(), tpShareContent, TPAction.OTHER, new TPShareListener() {
                        @Override
                        public void didPasswordRequestFinished(TPShareHandler tpShareHandler, TPOutputData tpOutputData) {
                            // The callback checks the current top activity, not mActivity, before
                            // it stores the result.
                            Activity topActivity = PageRouter.getInstance().getCurrentActivity();
                            if (topActivity == null || topActivity.isFinishing()) {
                                return;
                            }
                            // The password is built only from a non-empty tplTitle by replacing
                            // its {{tpwd}} placeholder. For example, a template "Open {{tpwd}}"
                            // with key K becomes "Open K". Otherwise mTaoPassword stays null.
                            if (!TextUtils.isEmpty(tplTitle) && tpOutputData != null && !TextUtils.isEmpty(tpOutputData.passwordKey)) {
                                mTaoPassword = tplTitle.replace("{{tpwd}}", tpOutputData.passwordKey);
                                TBShareUtils.put(topActivity, mTaoPassword);
                            }
                        }
                    }, ConfigDataModel.getInstance().getTtid());
        } catch (Exception e) {
        }
    }

    private void showLoading() {
        mLoadImageView.setVisibility(View.VISIBLE);
        mLoadingDrawable.start();
    }

    private void hideLoading() {
        mLoadImageView.setVisibility(View.GONE);
        mLoadingDrawable.stop();
    }

}
