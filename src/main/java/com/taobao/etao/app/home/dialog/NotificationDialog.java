/*
 * Shows a centered dialog with one image that asks the user to turn on notifications. The
 * constructors store the context and build the whole view in initView. The guide image comes from
 * the "etao_image_metas" config entry whose biz_key is "notify_push", or from a bundled drawable
 * when no URL is found. Tapping the close area records a cancel and dismisses. Tapping anywhere
 * else on the view records a confirm, opens the app's notification settings, runs the optional
 * ConfirmClickCallBack and dismisses. Each method that reads $ipChange forwards its call through
 * ipc$dispatch when it is set, instead of running its own body.
 */
package com.taobao.etao.app.home.dialog;

import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.NotificationsUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

public class NotificationDialog extends UNWAbstractDialog {
    /**
     * While this is non-null, each method that checks it hands its arguments to ipc$dispatch and
     * skips the code written here.
     */
    public static transient volatile IpChange $ipChange;
    public static final long CYCLE_REMINDER_TIME = 86400000;
    private View mCloseContainer;
    private ImageView mCloseView;
    public ConfirmClickCallBack mConfirmCallBack;
    public Context mContext;
    private EtaoDraweeView mImageView;
    private View mTopView;

    public interface ConfirmClickCallBack {
        void confirmClick();
    }

    /**
     * Runs the themed constructor, and with it initView, before the callback is stored. This is
     * fine because the confirm listener reads mConfirmCallBack only at click time.
     */
    public NotificationDialog(Context context, ConfirmClickCallBack callBack) {
        this(context, R.style.ix);
        this.mConfirmCallBack = callBack;
    }

    public NotificationDialog(Context context) {
        this(context, R.style.ix);
    }

    /**
     * mContext must be assigned before initView, because initView inflates the layout from it.
     */
    public NotificationDialog(Context context, int themeRes) {
        super(context, themeRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTopView = LayoutInflater.from(this.mContext).inflate(R.layout.oo, null);
            this.mCloseView = this.mTopView.findViewById(R.id.ad9);
            this.mCloseView.setVisibility(View.VISIBLE);
            this.mImageView = this.mTopView.findViewById(R.id.ada);
            this.mCloseContainer = this.mTopView.findViewById(R.id.ad_);
            // The close container is inside mTopView and has its own listener, so a tap on it is
            // handled here and does not also reach the confirm listener on mTopView.
            this.mCloseContainer.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        AutoUserTrack.NotificationGuidePage.triggerCancelClick();
                        NotificationDialog.this.dismiss();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            });
            this.mTopView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The confirm tap runs in this order: tracking, opening the settings
                        // screen, the optional callback, then dismiss. A null callback is simply
                        // skipped.
                        AutoUserTrack.NotificationGuidePage.triggerConfirmClick();
                        NotificationsUtils.toSelfSetting(NotificationDialog.this.mContext);
                        if (NotificationDialog.this.mConfirmCallBack != null) {
                            NotificationDialog.this.mConfirmCallBack.confirmClick();
                        }
                        NotificationDialog.this.dismiss();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            });
            setContentView(this.mTopView);
            // The image takes 584/750 of the screen width and keeps a 584:774 ratio, using integer
            // division. For example, a width of 1080 gives 1080*584/750 = 840, and a height of
            // 840*774/584 = 1113.
            int screenWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS * 584) / 750;
            int height = (screenWidth * 774) / 584;
            this.mImageView.getLayoutParams().width = screenWidth;
            this.mImageView.getLayoutParams().height = height;
            // getGuideImageUrl is evaluated twice here, and each call re-reads and re-parses the
            // config. An empty result uses the bundled drawable instead.
            if (!TextUtils.isEmpty(getGuideImageUrl())) {
                this.mImageView.setAnyImageUrl(getGuideImageUrl());
            } else {
                this.mImageView.setAnyImageRes(R.drawable.af5);
            }
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(-1, -2);
            // With both flags false, neither the back key nor a tap outside closes the dialog. The
            // two click listeners set above are what call dismiss.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    /**
     * Returns the "url" of the first element of the "data" array whose "biz_key" equals
     * "notify_push", stopping at the first match. It returns "" when nothing matches or when
     * anything throws, such as a null or malformed config string, a missing "data" array or a null
     * element, because the catch below swallows the exception.
     */
    private String getGuideImageUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String imageUrl = "";
            String result = EtaoConfigCenter.getInstance().getConfigResult("etao_image_metas");
            try {
                SafeJSONArray dataArray = new SafeJSONObject(result).optJSONArray("data");
                int i = 0;
                while (i < dataArray.length()) {
                    SafeJSONObject json = dataArray.optJSONObject(i);
                    if (!TextUtils.equals("notify_push", json.optString("biz_key"))) {
                        i++;
                    } else {
                        imageUrl = json.optString("url");
                        return imageUrl;
                    }
                }
            } catch (Exception e) {
            }
            return imageUrl;
        }
        return (String) ipChange.ipc$dispatch("getGuideImageUrl.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tracking is recorded before super.show, once for every call to show.
            AutoUserTrack.NotificationGuidePage.triggerShowed();
            super.show();
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    /**
     * Lets forwarded code reach the superclass show. Exactly one name, recognised by its hash
     * code, is accepted: it runs super$show and returns null. Any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(NotificationDialog dialog, String name, Object... args) {
        try {
            if (name.hashCode() != -340027132) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/etao/app/home/dialog/NotificationDialog"));
            }
            dialog.super$show();
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws its argument through an unchecked generic cast, so checked throwables pass without
     * wrapping. It never returns; the RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reaches the parent class's show directly, bypassing the tracking call in the overridden show
     * above.
     */
    private void super$show() {
        super.show();
    }
}
