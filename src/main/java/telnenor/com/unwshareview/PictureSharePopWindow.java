/*
 * Shows a full-screen popup that previews a downloaded share image and lists share channels, then
 * shares a generated password text through the channel the user picks, optionally saving the image
 * to the media store first. show() inflates the layout, builds one channel item per ShareInfo
 * function and wires the views; setPopWindow() then creates the PopupWindow, starts password
 * generation and the image download, and displays it. The downloaded bitmap and the generated
 * taoPassword are shared fields that the click path checks before acting; if either is missing the
 * user gets a toast and both fetches are restarted. Saving goes through permissonCallback, a
 * background media-store insert and a main-thread hint animation before the channel's share call
 * and dismissal.
 */
package telnenor.com.unwshareview;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.MediaStoreUtil;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwshare.dao.SaveImageFunction;
import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.interfaces.GenerateListener;
import telnenor.com.unwshare.interfaces.ITPWord;
import telnenor.com.unwshare.interfaces.ShareListener;
import telnenor.com.unwshare.interfaces.SocialFunction;
import telnenor.com.unwshare.tools.ShareUT;
import telnenor.com.unwshare.views.IShareView;
import telnenor.com.unwshareview.orange.ShareOrange;
import telnenor.com.unwviewbase.tool.DensityUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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

import androidx.cardview.widget.CardView;

import com.taobao.etao.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.Map;

public class PictureSharePopWindow implements IShareView, View.OnClickListener, PopupWindow.OnDismissListener {
    public String TAG = "PictureSharePopupWindow";
    /**
     * Set in show() from the given context or the router's current activity; used for inflation,
     * toasts, animations, share calls and as the anchor for showUp().
     */
    public Activity mActivity;
    public PopupWindow mPopupWindow;
    public ImageView mImageView;
    public ImageView mLoadImageView;
    public RelativeLayout mAnimationView;
    public TextView mCancel;
    public TextView mPanelTips;
    public TextView mSaveImage;
    public View mTopView;
    public ShareInfo info;
    /**
     * Stays null until downloadImage succeeds; onEvent refuses every save path while it is null.
     */
    public Bitmap bitmap;// 下载的分享图片
    public CardView mCardView;
    public UCShareChannelPanel mShareChannelPanel;
    public ShareListener shareListener;
    /**
     * Receives the activity and a runnable; the save-and-share work only happens if the
     * implementer runs that runnable.
     */
    public permissonCallback callback;
    /**
     * Passed back unchanged to ShareListener.onShow.
     */
    public String type;

    /**
     * Null until generateTaoPassword's success callback fills it; getShareRunnable refuses to
     * share while it is empty.
     */
    public String taoPassword;


    /**
     * The implementer must call successRunnable once the image may be saved; if it never does,
     * nothing is saved or shared for that click.
     */
    public interface permissonCallback {
        void saveImage(Activity activity, Runnable successRunnable);
    }


    public PictureSharePopWindow(permissonCallback t) {
        callback = t;
    }


    @Override
    public void show(Context context, String type, final ShareInfo info, final ShareListener listener) {
        // An unready info returns before any field is set, so no popup appears and no listener is
        // called.
        if (!info.isReady()) {
            return;
        }

        shareListener = listener;
        this.type = type;

        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            // Non-activity contexts fall back to the router's current activity, which must be
            // non-null for the inflation below.
            mActivity = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
        }

        this.info = info;

        // Inflated with no parent; the PopupWindow later gives the root its MATCH_PARENT size.
        mTopView = mActivity.getLayoutInflater().inflate(R.layout.a45, null);
        // 分享渠道
        mShareChannelPanel = (UCShareChannelPanel) mTopView.findViewById(R.id.af4);
        // Must come after info is assigned, since it iterates info.getFunctions().
        setShareChannels();
        mShareChannelPanel.setChannelClickListener(new UCShareChannelItemView.OnClickCallBack() {
            @Override
            public void channelClicked(SocialFunction channel, boolean isMore) {
                String url = info.targetUrl;
                // The listener hears every channel click before onEvent runs, even when the app
                // turns out not to be installed.
                if (listener != null) {
                    listener.onClick(channel.getName(), info.targetUrl);
                }

                if (channel != null) {
                    onEvent(channel);
                }
            }
        });

        //cardView
        mCardView = (CardView) mTopView.findViewById(R.id.af0);
        adJustCardView();

        mCancel = (TextView) mTopView.findViewById(R.id.af3);
        mPanelTips = (TextView) mTopView.findViewById(R.id.bzx);
        mSaveImage = (TextView) mTopView.findViewById(R.id.c0p);
        mAnimationView = (RelativeLayout) mTopView.findViewById(R.id.b7l);
        mLoadImageView = (ImageView) mTopView.findViewById(R.id.af2);
        // bgimg
        UNWImageView bgImageView = (UNWImageView) mTopView.findViewById(R.id.ajn);
        if (!TextUtils.isEmpty(info.bgUrl)) {
            bgImageView.setAnyImageUrl(info.bgUrl);
        } else {
            // Without a background URL a transparent drawable at 0.7 alpha is shown instead.
            bgImageView.setDrawable(new ColorDrawable(0));
            bgImageView.setAlpha(0.7f);
        }
        mImageView = (ImageView) mTopView.findViewById(R.id.af1);
        // Runs last because it wires mCancel and mSaveImage and shows the popup, so every view
        // lookup above must already be done.
        setPopWindow();
    }

    public void setPopWindow() {
        // The final true makes the popup focusable, so it takes input over the activity until
        // dismissed.
        mPopupWindow = new PopupWindow(mTopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.h9);
        mPopupWindow.setOnDismissListener(this);
        //设置按钮监听
        mCancel.setOnClickListener(this);
        mSaveImage.setOnClickListener(this);
        //生成口令
        generateTaoPassword();
        //下载分享图片
        downloadImage();
        //设置面板tips
        showPanelTips();
        //弹出
        showUp();
        // Tracking event fired after showUp(), once per show() call.
        ShareUT.share(ShareUT.WILLSHOWIMG, info.targetUrl);
    }


    private void showPanelTips() {
        if (!TextUtils.isEmpty(info.panelTips)) {
            mPanelTips.setText(info.panelTips);
        }
    }

    private void adJustCardView() {
        // Card takes 480/750 of the screen width with a 750:1334 portrait ratio; for a 1080 px
        // screen, 1080*480/750 = 691 (integer division) and 691*1334/750 = 1229.
        int width = DensityUtil.getScreenMetrics().widthPixels * 480 / 750;
        int height = width * 1334 / 750;
        mCardView.getLayoutParams().width = width;
        mCardView.getLayoutParams().height = height;
    }

    public void onEvent(SocialFunction channel) {
        // A missing app shows a toast and closes the whole popup rather than letting the user pick
        // another channel.
        if (!channel.isInstall(mActivity)) {
            Toast.makeText(mActivity, "您还未安装该应用", Toast.LENGTH_SHORT).show();
            mPopupWindow.dismiss();
            return;
        }

        // Plain share only when the save toggle is off and the channel is not SaveImageFunction;
        // every other case needs the bitmap and goes through the permission callback.
        if (!mSaveImage.isSelected() && !(channel instanceof SaveImageFunction)) {
            getShareRunnable(channel, false).run();
        } else {
            if (bitmap != null) {
                // 申请权限后保存
                AskForPermissionAndSave(channel);
            } else {
                Toast.makeText(mActivity, "图片尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
                // Retry restarts both the download and password generation, even if one of them
                // already succeeded.
                reTryFetchRes();
            }
        }
    }


    public void reTryFetchRes() {
        downloadImage();
        generateTaoPassword();
    }

    /**
     * 生成口令
     */
    private void generateTaoPassword() {
        UNWManager.getInstance().getService(ITPWord.class)
                .generate(info, new GenerateListener() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // The result map carries "password", "content" and "url"; url may be
                        // missing and is handled as empty below.
                        String password = map.get("password");
                        String content = map.get("content");
                        String url = map.get("url");

                        String title = info.title;

                        if (shareListener != null) {
                            shareListener.onTaoSuccess(content, url);
                        }

                        // canReplace decides between composing the text locally and using the
                        // server's content string as is.
                        if (ShareOrange.getInstance().canReplace()) {

                            // Placeholders are replaced in order; e.g. template "{{title}}
                            // {{passwordKey}} {{passwordUrl}}" with title "Shoes", password "AB12"
                            // and no url yields "Shoes AB12 ".
                            if (!TextUtils.isEmpty(info.template)) {
                                taoPassword = info.template.
                                        replace("{{title}}", title).
                                        replace("{{passwordKey}}", password);


                                String shareUrl = TextUtils.isEmpty(url) ? "" : url;
                                taoPassword = taoPassword.replace("{{passwordUrl}}", shareUrl);
                            } else {
                                taoPassword = "复制这条信息，打开\uD83D\uDC49一淘App\uD83D\uDC48即可看到【 " + title + "】" + password + " \uD83D\uDD11淘口令\uD83D\uDD11";
                                // The URL is appended, after a space, only when present, so the
                                // fixed text ends with the password marker otherwise.
                                if (!TextUtils.isEmpty(url)) {
                                    taoPassword = taoPassword + " " + url;
                                }
                            }
                        } else {
                            taoPassword = content;
                        }
                        // Hands the final text to ShareConfig together with the activity, after
                        // taoPassword is set by whichever branch ran.
                        ShareConfig.put(mActivity, taoPassword);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        UNWLog.error(TAG, "error:" + code + "--" + message);
                        // Failure only logs and notifies; taoPassword keeps its earlier value, so
                        // a later share attempt shows the not-ready toast and retries.
                        if (shareListener != null) {
                            shareListener.onTaoFail(code, message);
                        }
                    }
                });
    }

    //show up
    public void showUp() {
        if (mPopupWindow != null) {
            // Anchors on the first child of the activity's content view, so the activity must
            // already have its layout set.
            ViewGroup viewGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
            ViewGroup v = (ViewGroup) (viewGroup.getChildAt(0));
            mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);


            if (shareListener != null) {
                // onShow fires only when the popup was actually shown, since mPopupWindow is
                // checked first.
                shareListener.onShow(type, info.targetUrl);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal path: cancel, uninstalled app, finished share or finished save.
        if (shareListener != null) {
            shareListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            mPopupWindow.dismiss();

        } else if (v == mSaveImage) {
            // The icon is chosen from the state before the flip below: a selected toggle gets a7e
            // as it turns off, an unselected one gets a7d as it turns on.
            if (mSaveImage.isSelected()) {
                mSaveImage.setCompoundDrawablesWithIntrinsicBounds(mSaveImage.getResources().getDrawable(R.drawable.a7e), null, null, null);
            } else {
                mSaveImage.setCompoundDrawablesWithIntrinsicBounds(mSaveImage.getResources().getDrawable(R.drawable.a7d), null, null, null);
            }
            // The selected state is what onEvent reads to decide whether sharing also saves the
            // image.
            mSaveImage.setSelected(!mSaveImage.isSelected());
        }


    }

    /**
     * 下载分享图片
     */
    private void downloadImage() {
        Phenix.instance().load(info.imgUrl)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
                            // The bitmap field is replaced on every successful fetch, including
                            // retries from reTryFetchRes.
                            bitmap = succPhenixEvent.getDrawable().getBitmap();
                            mImageView.setImageBitmap(bitmap);

                            UNWManager.getInstance().getLogger().success("UNWTPassword", "downloadImg");
                        } else {
                            if (shareListener != null) {
                                // A success event without a drawable is reported to the listener
                                // as a download failure with code "1000".
                                shareListener.onDownloadFail("1000", "bitmap =null");
                            }
                        }

                        return false;
                    }

                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        if (failPhenixEvent != null) {
                            if (shareListener != null) {
                                // The numeric result code is turned into a string by concatenation
                                // before being passed on.
                                shareListener.onDownloadFail("" + failPhenixEvent.getResultCode(), failPhenixEvent.getHttpMessage());
                            }
                            UNWManager.getInstance().getLogger().error("UNWTPassword", "downloadImg", failPhenixEvent.getResultCode() + ":" + failPhenixEvent.getHttpMessage());

                        }
                        return false;
                    }
                }).fetch();

    }


    /**
     * 保存位图到本地
     */
    public void saveBitmap(final SocialFunction function) {
        // The media-store insert runs off the main thread; updateAnimationHint posts its UI work
        // back to the main thread.
        ThreadUtils.runInBackByFixThread(new Runnable() {
            @Override
            public void run() {
                // The timestamp makes each saved image's title unique per call.
                String result = MediaStoreUtil.insertImage(UNWManager.getInstance().application, bitmap, "etaoshare" + System.currentTimeMillis(), "");
                if (!TextUtils.isEmpty(result)) {
                    updateAnimationHint(true, new Runnable() {
                        @Override
                        public void run() {

                            // Only after a successful save: share the password text, track the
                            // event with the toggle state and source, notify the listener, then
                            // dismiss.
                            function.share(mActivity, taoPassword, false, info.title);
                            ShareUT.share(function.getCtrlName(true), info.targetUrl, mSaveImage.isSelected(),info.source);
                            if (shareListener != null) {
                                shareListener.onClick(function.getName(), info.targetUrl);
                            }
                            mPopupWindow.dismiss();

                        }
                    });
                } else {
                    updateAnimationHint(false, new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindow.dismiss();

                        }
                    });
                }
            }
        });
    }


    /**
     * Logs the outcome, then on the main thread shows the hint view with success text and icon and
     * animates the text view.
     */
    public void updateAnimationHint(final boolean success, final Runnable afterRunnable ) {
        if (success) {
            UNWManager.getInstance().getLogger().success("UNWTPassword", "saveImg");
        } else {
            UNWManager.getInstance().getLogger().error("UNWTPassword", "saveImg", "faile");
        }
        ThreadUtils.runInMain(new Runnable() {
            @Override
            public void run() {
                mAnimationView.setVisibility(View.VISIBLE);
                final TextView tv = (TextView) mAnimationView.findViewById(R.id.c1g);
                final ImageView imageView = (ImageView) mAnimationView.findViewById(R.id.ak7);
                tv.setText("保存图片成功");
                imageView.setImageResource(R.drawable.a7l);

                Animation animation = AnimationUtils.loadAnimation(mActivity,
                        R.anim.dy);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // afterRunnable runs only on success, 800 ms after the animation ends; on
                        // failure the icon and text switch to the failure versions and the
                        // runnable is not run.
                        if (success) {
                            tv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (afterRunnable != null) {
                                        afterRunnable.run();
                                    }
                                }
                            }, 800);
                        } else {
                            imageView.setImageResource(R.drawable.a7k);
                            tv.setText("保存图片失败");
                        }
                    }
                });
                tv.startAnimation(animation);
            }
        });
    }


    private void AskForPermissionAndSave(final SocialFunction function) {

            // Passes a runnable built with needLocalSave true, so once allowed it saves the bitmap
            // before sharing.
            callback.saveImage(mActivity, getShareRunnable(function, true));
        
    }

    /**
     * Builds the deferred share step used both directly by onEvent and through the permission
     * callback.
     */
    private Runnable getShareRunnable(final SocialFunction function, final boolean needLocalSave) {
        return new Runnable() {
            @Override
            public void run() {
                // SaveImageFunction only saves the image, so it needs no password and skips the
                // check below.
                if (function instanceof SaveImageFunction) {
                    dealJustSaveImage();
                    return;
                }
                // An empty password shows a toast and restarts both fetches instead of sharing.
                if (TextUtils.isEmpty(taoPassword)) {
                    Toast.makeText(mActivity, "淘口令尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
                    reTryFetchRes();
                    return;
                } else {

                    // With local save, the hint animation plays and saveBitmap starts 300 ms after
                    // it ends; otherwise sharing and dismissal happen 500 ms after it ends.
                    if (needLocalSave) {
                        startAnimation(R.string.a0n, R.drawable.a7l,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mAnimationView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveBitmap(function);
                                            }
                                        }, 300);
                                    }
                                });


                    } else {
                        startAnimation(R.string.a0n, R.drawable.a7l,
                                new Runnable() {
                                    @Override
                                    public void run() {


                                        mAnimationView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                function.share(mActivity, taoPassword, false, info.title);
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
     * Same background insert as saveBitmap but with description "pic" and no share step; a
     * successful save only dismisses the popup afterwards.
     */
    public void dealJustSaveImage() {

        ThreadUtils.runInBackByFixThread(new Runnable() {
            @Override
            public void run() {
                String result = MediaStoreUtil.insertImage(UNWManager.getInstance().application, bitmap, "etaoshare" + System.currentTimeMillis(), "pic");

                if (TextUtils.isEmpty(result)) {
                    updateAnimationHint(false, new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindow.dismiss();

                        }
                    });
                } else {
                    updateAnimationHint(true, new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindow.dismiss();

                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the hint view with the given string resource and icon, runs animation dz on the whole
     * view and calls afterRunnable when it ends.
     */
    public void startAnimation(int tip, int id,final Runnable afterRunnable) {


        mAnimationView.setVisibility(View.VISIBLE);
        final TextView tv = (TextView) mAnimationView.findViewById(R.id.c1g);
        final ImageView imageView = (ImageView) mAnimationView.findViewById(R.id.ak7);
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.dz);
        mAnimationView.startAnimation(animation);
        tv.setText(tip);
        imageView.setImageResource(id);

        // The listener is attached right after startAnimation, before the animation runs its first
        // frame, so onAnimationEnd is still delivered.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (afterRunnable != null) {
                    afterRunnable.run();
                }
            }
        });
    }

    private void showLoading() {
        mLoadImageView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadImageView.setVisibility(View.GONE);
    }


    /**
     * Adds one channel item per function in info's order, each rendered with false as its second
     * argument.
     */
    public void setShareChannels() {
        for (SocialFunction sf : info.getFunctions()) {
            mShareChannelPanel.addChannel(new UCShareChannelItemView(mActivity).render(sf, false));
        }
    }


}
