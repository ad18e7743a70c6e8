/*
 * Shows a bottom popup with four share targets and delivers a tao password text to the one tapped.
 * show checks the request, opens the popup and, when the request has no ready-made password,
 * starts an asynchronous generation whose listener stores the finished text in mTaoPassword. A
 * grid tap is logged, then share checks that the target app is installed; WeChat, QQ and copy play
 * a tip animation and reach doShare half a second after it ends, while Weibo shares at once. The
 * activity window is dimmed while the popup is up and restored in onDismiss, and dismiss also
 * drops the activity and cancels pending generation.
 */
package com.taobao.sns.share.taotoken.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.sns.share.R;
import com.taobao.sns.share.ShareActionUserTracker;
import com.taobao.sns.share.ShareMonitor;
import com.taobao.sns.share.ShareProxyImpl;
import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.share.taotoken.ToastUtil;
import com.taobao.sns.share.taotoken.adapter.ShareGridAdapter;
import com.taobao.sns.share.taotoken.dao.ShareGridItem;
import com.taobao.sns.share.taotoken.dao.SharePlatform;
import com.taobao.taopassword.data.TPShareContent;
import com.taobao.taopassword.generate.TaoPasswordGenerate;
import com.taobao.taopassword.listener.TPShareActionListener;
import com.taobao.taopassword.listener.TPShareHandler;
import com.taobao.taopassword.listener.TPShareListener;
import com.taobao.taopassword.share_sdk.model.TPOutputData;
import com.taobao.taopassword.type.TPAction;
import com.taobao.taopassword.type.TPTargetType;
import com.taobao.taopassword.utils.TBShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 淘口令分享
 */
public class TaoTokenShareView implements View.OnClickListener, PopupWindow.OnDismissListener,
        View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Set by show and cleared by dismiss; it supplies the context for toasts, window dimming and
     * the share handler.
     */
    private Activity mActivity;
    private ShareRequestDO mShareRequest;
    private ShareGridAdapter mGridAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Share text built from the generated password; it stays null until the generation callback
     * succeeds, so until then getShareContent falls back and shareToSina refuses.
     */
    private String mTaoPassword;
    /**
     * Platform of the last tap; doShare reads it after the animation delay to pick the target.
     */
    private SharePlatform mSharePlatform;
    private RelativeLayout mAnimationView;// 复制成功的动画

    /**
     * Returns without changing any field when the request, activity, title or url is missing or
     * the activity is finishing.
     */
    public void show(Activity activity, ShareRequestDO shareRequestDO) {
        if (shareRequestDO == null || activity == null || (activity != null && activity.isFinishing())
                || TextUtils.isEmpty(shareRequestDO.getTitle()) || TextUtils.isEmpty(shareRequestDO.getUrl())) {
            return;
        }

        mShareRequest = shareRequestDO;
        mActivity = activity;

        // 分享面板展现
        ShareActionUserTracker.showSharePanel();

        initPopWindow();

        // A request that already carries a password is shared as is, so generation runs only when
        // it is empty.
        if (TextUtils.isEmpty(mShareRequest.getTaoPassword())) {
            // 获取淘口令
            initToken();
        }
    }

    /**
     * The list order (WeChat, QQ, Weibo, copy) fixes the adapter positions that onItemClick maps
     * back to platforms.
     */
    private void initPopWindow() {
        // 初始化所有可以分享的平台
        List<ShareGridItem> shareList = new ArrayList<ShareGridItem>();
        shareList.add(new ShareGridItem(mActivity.getString(R.string.is_lib_wechat), R.drawable.is_lib_social_icon_weixin, SharePlatform.WECHAT));
        shareList.add(new ShareGridItem(mActivity.getString(R.string.is_lib_qq), R.drawable.is_lib_social_icon_qzone, SharePlatform.QQ));
        shareList.add(new ShareGridItem(mActivity.getString(R.string.is_lib_sina_weibo), R.drawable.is_lib_social_icon_weibo, SharePlatform.WEIBO));
        shareList.add(new ShareGridItem(mActivity.getString(R.string.is_lib_copy_link), R.drawable.is_lib_copy_link, SharePlatform.COPY));

        View pannel = LayoutInflater.from(mActivity).inflate(R.layout.is_lib_view_taotoken_share, null);
        GridView gridView = (GridView) pannel.findViewById(R.id.share_gridview);
        mAnimationView = (RelativeLayout) pannel.findViewById(R.id.rl_animation);

        mGridAdapter = new ShareGridAdapter(mActivity, shareList);
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(this);

        TextView tv_title = (TextView) pannel.findViewById(R.id.view_taotoken_share_title);
        // The layout's own title text stays unless the request supplies a description.
        if (!TextUtils.isEmpty(mShareRequest.getDescText())) {
            tv_title.setText(mShareRequest.getDescText());
        }
        TextView tv_cancel = (TextView) pannel.findViewById(R.id.view_taotoken_share_cancel);
        tv_cancel.setOnClickListener(this);

        // The panel root handles back and touch itself; see onKey and onTouch.
        pannel.setOnKeyListener(this);
        pannel.setOnTouchListener(this);

        PopupWindow popupWindow = new PopupWindow(pannel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.ISharePopWindowAnimStyle);
        // Focusable lets the back key reach the panel's key listener, and outside touches may
        // close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchors to the first child of the activity's content frame, pinned to the bottom with no
        // offset.
        popupWindow.showAtLocation((ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity behind the popup; onDismiss sets it back
        // to 1.
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(this);
        mPopupWindow = popupWindow;
    }

    /**
     * Hides the popup if it is still up and cancels any pending password generation even when the
     * popup was already gone; unlike dismiss it keeps mActivity.
     */
    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        TaoPasswordGenerate.instance().cancel();
    }

    /**
     * Called after a share is handed off and by the panel singleton when a newer view replaces
     * this one.
     */
    public void dismiss(){
        dismissPopupWindow();
        mActivity = null;
    }

    /**
     * The request title fills both title and text. The result arrives in tpShareListener; an
     * exception while starting the request is only printed, leaving mTaoPassword null so later
     * taps get the not-ready toast.
     */
    private void initToken() {
        TPShareContent shareContent = new TPShareContent();
        shareContent.setBizId("yitao");
        shareContent.setTitle(mShareRequest.getTitle());
        shareContent.setText(mShareRequest.getTitle());
        shareContent.setUrl(mShareRequest.getUrl());
        shareContent.setPicUrl(mShareRequest.getPicUrl());
        try {
            TaoPasswordGenerate.instance().generateTaoPassword(mActivity, shareContent, TPAction.OTHER
                    , tpShareListener, mShareRequest.getTtid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the template from docRender: {{title}}, {{passwordKey}} and {{passwordUrl}} are
     * replaced, and an empty url removes its placeholder. Without a template a fixed text is used,
     * with the url appended after a space when present. The finished text is passed to
     * TBShareUtils.put with the activity.
     */
    private TPShareListener tpShareListener = new TPShareListener() {
        @Override
        public void didPasswordRequestFinished(TPShareHandler tpShareHandler, TPOutputData tpOutputData) {
            if (tpOutputData == null) {
                return;
            }

            if (!TextUtils.isEmpty(tpOutputData.passwordKey)) {
                try {
                    String tempLate = ShareProxyImpl.getInstance().docRender("taopassword_template");
                    if (!TextUtils.isEmpty(tempLate)) {
                        // For example, template "{{title}} {{passwordKey}}" with title "Shoes" and
                        // key "ABC" gives "Shoes ABC".
                        mTaoPassword = tempLate.replace("{{title}}", mShareRequest.getTitle()).replace("{{passwordKey}}", tpOutputData.passwordKey);
                        String passwordUrl = tpOutputData.passwordUrl;
                        if (TextUtils.isEmpty(passwordUrl)) {
                            passwordUrl = "";
                        }
                        mTaoPassword = mTaoPassword.replace("{{passwordUrl}}", passwordUrl);
                    } else {
                        mTaoPassword = "复制这条信息，打开👉一淘App👈即可看到【 " + mShareRequest.getTitle() + "】" + tpOutputData.passwordKey + " \uD83D\uDD11淘口令\uD83D\uDD11";
                        if (!TextUtils.isEmpty(tpOutputData.passwordUrl)) {
                            mTaoPassword = mTaoPassword + " " + tpOutputData.passwordUrl;
                        }
                    }

                    TBShareUtils.put(mActivity, mTaoPassword);
                } catch (Exception e) {
                    try {
                        // The stack trace is written into a string so the monitor receives the
                        // whole trace as text; the IOException declared by closing the
                        // StringWriter is ignored.
                        StringWriter errors = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(errors);
                        e.printStackTrace(printWriter);
                        ShareMonitor.getInstance().generateFail(errors.toString());
                        printWriter.close();
                        errors.close();
                    } catch (IOException io) {
                    }
                }

            }

            // Checked apart from the key branch, so a response carrying both a key and an error
            // code still reports the failure.
            if (!TextUtils.isEmpty(tpOutputData.errorCode)) {
                ShareMonitor.getInstance().generateFail(tpOutputData.errorMsg);
            }

        }
    };

    /**
     * Share result callbacks are accepted and ignored; doShare dismisses the view without waiting
     * for them.
     */
    private TPShareActionListener tpShareActionListener = new TPShareActionListener() {
        @Override
        public void onDidCopyed(String s) {

        }

        @Override
        public void onFailed(String s) {

        }

        @Override
        public void onShareFinish(boolean b) {

        }
    };

    /**
     * 获取淘口令内容
     */
    private String getShareContent() {
        // Order of sources: the request's own password, then the generated text, then, only when
        // the request asks for the original url, title and url joined by a space, e.g. "Shoes" and
        // url u give "Shoes u". Null makes prepareShare show the not-ready toast.
        if (!TextUtils.isEmpty(mShareRequest.getTaoPassword())) {
            return mShareRequest.getTaoPassword();
        }

        if (!TextUtils.isEmpty(mTaoPassword)) {
            return mTaoPassword;
        }

        if(mShareRequest.getUseOriginalUrl() && !TextUtils.isEmpty(mShareRequest.getTitle()) && !TextUtils.isEmpty(mShareRequest.getUrl())){
            return mShareRequest.getTitle() + " " + mShareRequest.getUrl();
        }

        return null;
    }

    /**
     * 获取淘口令字符串
     */
    private String getTaoTokenStr() {
        // Same first two sources as getShareContent but without the url fallback, so copy gets
        // null until a password exists.
        if (!TextUtils.isEmpty(mShareRequest.getTaoPassword())) {
            return mShareRequest.getTaoPassword();
        }

        return mTaoPassword;
    }

    /**
     * The platform is stored first because doShare runs later from the animation callback. A
     * missing target app shows a centered toast and leaves the popup open.
     */
    private void share(final Context context, SharePlatform sharePlatform) {
        mSharePlatform = sharePlatform;
        if (sharePlatform == SharePlatform.WECHAT) {
            // 微信
            if (!TaoPasswordGenerate.instance().isInstallApp(context, TPTargetType.WEIXIN)) {
                ToastUtil.toastByCenter(context, R.string.is_lib_no_app_installed);
                return;
            }

            prepareShare(getShareContent());
        } else if (sharePlatform == SharePlatform.QQ) {
            // QQ
            if (!TaoPasswordGenerate.instance().isInstallApp(context, TPTargetType.QQFRIEND)) {
                ToastUtil.toastByCenter(context, R.string.is_lib_no_app_installed);
                return;
            }

            prepareShare(getShareContent());
        } else if (sharePlatform == SharePlatform.WEIBO) {
            // 微博
            UMShareAPI shareAPI = UMShareAPI.get(context);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.SINA)) {
                ToastUtil.toastByCenter(context, R.string.is_lib_no_app_installed);
                return;
            }

            // Without authorization the share runs only after OAuth completes; error and cancel
            // leave the panel open with no message.
            if (!UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.SINA)) {
                UMShareAPI.get(context).doOauthVerify((Activity) context, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        shareToSina(context);
                        dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            } else {
                // Weibo skips prepareShare, so it gets no tip animation and no delay.
                shareToSina(context);
                dismiss();
            }
        } else if (sharePlatform == SharePlatform.COPY) {
            // Copy uses the bare password text, never the original-url fallback.
            prepareShare(getTaoTokenStr());
        }
    }

    /**
     * 分享之前的准备：展示复制成功的提示动画，动画结束后再分享
     */
    private void prepareShare(final String shareContent) {
        // Empty content stops here with a toast and the popup stays open, so the user can retry
        // once generation finishes.
        if (TextUtils.isEmpty(shareContent)) {
            Toast.makeText(mActivity, "淘口令尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 复制成功提示动画
        mAnimationView.setVisibility(View.VISIBLE);
        TextView tv = (TextView) mAnimationView.findViewById(R.id.tv_token_is_success);
        ImageView iv = (ImageView) mAnimationView.findViewById(R.id.iv_icon);
        Animation tipAnim = AnimationUtils.loadAnimation(mActivity, R.anim.is_lib_tip_bottom_in);
        // setAnimation only attaches the animation; it plays on the next draw of the now visible
        // view, so the listener set below still receives its end.
        mAnimationView.setAnimation(tipAnim);
        tv.setText(R.string.is_lib_copy_success_tip);
        iv.setImageResource(R.drawable.is_lib_taotoken_success);
        tipAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The share starts 500 ms after the tip ends, keeping the tip on screen meanwhile;
                // posting on the view runs it on the UI thread.
                mAnimationView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doShare(shareContent);
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Uses only the request's password or the generated text, never the url fallback, with the
     * request's picture url as the image; empty text shows the not-ready toast and shares nothing.
     */
    private void shareToSina(Context context) {
        String sinaShareContent = "";
        if (!TextUtils.isEmpty(mShareRequest.getTaoPassword())) {
            sinaShareContent = mShareRequest.getTaoPassword();
        } else if (!TextUtils.isEmpty(mTaoPassword)) {
            sinaShareContent = mTaoPassword;
        }

        if (TextUtils.isEmpty(sinaShareContent)) {
            Toast.makeText(mActivity, "淘口令尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        UMImage shareImage = new UMImage(context, mShareRequest.getPicUrl());

        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                .withText(sinaShareContent).withMedia(shareImage).share();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the cancel text is registered with this listener; cancel is tracked with the url
        // and the popup closes while mActivity is kept.
        if (viewId == R.id.view_taotoken_share_cancel) {
            // 取消分享
            ShareActionUserTracker.cancelShare(mShareRequest.getUrl());
            dismissPopupWindow();
        }
    }

    /**
     * Each call builds a new TPShareHandler. WeChat and QQ log a paste event and pass the content
     * to the matching target, copy passes it to copy2App, and each branch then dismisses, clearing
     * mActivity.
     */
    private void doShare(String shareContent) {
        TPShareHandler tpShareHandler = new TPShareHandler();
        if (mSharePlatform == SharePlatform.QQ || mSharePlatform == SharePlatform.WECHAT) {
            // 淘口令分享
            ShareActionUserTracker.shareTaoKouLingPaste(mShareRequest.getUrl());

            if (mSharePlatform == SharePlatform.QQ) {
                tpShareHandler.doShare(mActivity, TPTargetType.QQFRIEND, shareContent, tpShareActionListener);
            } else {
                tpShareHandler.doShare(mActivity, TPTargetType.WEIXIN, shareContent, tpShareActionListener);
            }
            dismiss();
        } else if (mSharePlatform == SharePlatform.COPY) {
            // The delay before this call lets a dismiss from the panel clear mActivity first.
            if (mActivity != null) {
                tpShareHandler.copy2App(mActivity, shareContent, tpShareActionListener);
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // The popup calls this on every close, whether back, outside touch or cancel, undoing the
        // 0.7 dim from initPopWindow.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acting on ACTION_DOWN and returning true consumes back, so the activity does not also
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dismissPopupWindow();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch down that reaches the panel root closes the popup; returning false lets the
        // event carry on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissPopupWindow();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tracking runs before share, so a tap is logged even when the target app turns out to be
        // missing.
        ShareGridItem item = mGridAdapter.getItem(position);
        shareUserTracker(item);
        share(view.getContext(), item.getSharePlatform());
    }

    private void shareUserTracker(ShareGridItem item) {
        SharePlatform sharePlatform = item.getSharePlatform();
        // For WeChat, getFrom selects the id sent: 1 the activity id, 2 the item id, 3 the user
        // id, and any other value logs nothing; the other platforms log only the url.
        switch (sharePlatform) {
            case WECHAT:
                if (mShareRequest != null) {
                    if (mShareRequest.getFrom() == 1) {
                        // 活动
                        ShareActionUserTracker.shareByWeChat(1, mShareRequest.getActivityId(), mShareRequest.getUrl());
                    } else if (mShareRequest.getFrom() == 2) {
                        // 商品
                        ShareActionUserTracker.shareByWeChat(2, mShareRequest.getItemId(), mShareRequest.getUrl());
                    } else if (mShareRequest.getFrom() == 3) {
                        // 用户
                        ShareActionUserTracker.shareByWeChat(3, mShareRequest.getUserId(), mShareRequest.getUrl());
                    }
                }
                break;
            case QQ:
                ShareActionUserTracker.shareByQQ(mShareRequest.getUrl());
                break;
            case WEIBO:
                ShareActionUserTracker.shareByWeiBo(mShareRequest.getUrl());
                break;
            case COPY:
                ShareActionUserTracker.shareByTaoKouLing(mShareRequest.getUrl());
                break;
            default:
                break;
        }

    }


}
