/*
 * Shows a centered, non-cancelable dialog that asks the user to turn on notifications. Its guide
 * image comes from a remote config entry or, if that is empty, from a bundled drawable. All views
 * and listeners are built once in initView, which runs from the theme constructor that the other
 * two constructors chain to. Tapping the image area records a confirm event, opens the app's
 * notification settings, runs the optional callback and dismisses; tapping the close area records
 * a cancel and dismisses.
 */
package com.taobao.etao.app.homev4.view;

import telnenor.com.unwconfigcenter.UNWConfigCenter;
import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
     * When non-null, each method here that checks it hands its call, named by a signature string,
     * to this handler and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, which is small enough for int
     * arithmetic before widening to long.
     */
    public static final long CYCLE_REMINDER_TIME = 24 * 60 * 60 * 1000;
    private View mTopView;
    private ImageView mCloseView;
    private View mCloseContainer;
    private EtaoDraweeView mImageView;
    public ConfirmClickCallBack mConfirmCallBack;
    public Context mContext;

    public NotificationDialog(Context context, ConfirmClickCallBack confirmClickCallBack) {
        this(context, R.style.dialog_style);
        // Assigned after the chained constructor has already run initView; this works because the
        // confirm listener reads the field only at click time.
        this.mConfirmCallBack = confirmClickCallBack;
    }

    public NotificationDialog(Context context) {
        this(context, R.style.dialog_style);
    }

    public NotificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    private void initView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", this);
            return;
        }
        // Inflated with no parent, so the layout is attached later by setContentView.
        mTopView = LayoutInflater.from(mContext).inflate(R.layout.dialog_notifications, null);
        mCloseView = mTopView.findViewById(R.id.iv_close);
        mCloseView.setVisibility(View.VISIBLE);

        mImageView = mTopView.findViewById(R.id.iv_notifications);
        mCloseContainer = mTopView.findViewById(R.id.ll_close);

        mCloseContainer.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", this, v);
                    return;
                }
                AutoUserTrack.NotificationGuidePage.triggerCancelClick();
                dismiss();
            }
        });

        // The root view acts as the confirm button: it records the click, opens the app's own
        // notification settings, then calls the callback if one was given.
        mTopView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", this, v);
                    return;
                }
                AutoUserTrack.NotificationGuidePage.triggerConfirmClick();
                NotificationsUtils.toSelfSetting(mContext);
                if (mConfirmCallBack != null) {
                    mConfirmCallBack.confirmClick();
                }
                dismiss();
            }
        });
        setContentView(mTopView);
        // Scale the guide image to the screen width, keeping its 584:774 aspect ratio.
        int imageWidth = LocalDisplay.SCREEN_WIDTH_PIXELS * 584 / 750;
        // Integer division truncates at each step: on a 1080-pixel-wide screen the width is
        // 1080*584/750 = 840 and the height is 840*774/584 = 1113.
        int imageHeight = imageWidth * 774 / 584;

        mImageView.getLayoutParams().width = imageWidth;
        mImageView.getLayoutParams().height = imageHeight;

        // An empty result from the config lookup selects the bundled drawable.
        if (!TextUtils.isEmpty(getGuideImageUrl())) {
            mImageView.setAnyImageUrl(getGuideImageUrl());
        } else {
            mImageView.setAnyImageRes(R.drawable.bg_notifications_guide);
        }

        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches do not close the dialog, which leaves its dismissal to
        // the two click handlers.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    private String getGuideImageUrl() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getGuideImageUrl.()Ljava/lang/String;", this);
        }
        // Stays empty when the config has no entry whose biz_key is "notify_push".
        String imageUrl = "";
        String jsonStr = UNWConfigCenter.getInstance().getConfigResult("etao_image_metas");
        try {
            SafeJSONObject safeJSONObject = new SafeJSONObject(jsonStr);
            SafeJSONArray safeJSONArray = safeJSONObject.optJSONArray("data");

            // Takes the url of the first matching entry and ignores any later duplicates.
            for (int i = 0; i < safeJSONArray.length(); i++) {
                SafeJSONObject obj = safeJSONArray.optJSONObject(i);
                if (TextUtils.equals("notify_push", obj.optString("biz_key"))) {
                    imageUrl = obj.optString("url");
                    break;
                }
            }
        } catch (Exception e) {
        }
        return imageUrl;
    }

    @Override
    public void show() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("show.()V", this);
            return;
        }
     // Recorded before super.show, so the event is logged even if showing then fails.
     AutoUserTrack.NotificationGuidePage.triggerShowed();
     super.show();
    }

    /**
     * Lets a handler reach the base class's show through super$show, which bypasses the tracking
     * override. Only one method name, matched by its hash code, is accepted; any other name raises
     * InstantReloadException.
     */
    public static Object ipc$super(NotificationDialog dialog, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -340027132) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/homev4/view/NotificationDialog"));
            }
            dialog.super$show();
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Erasure makes the cast unchecked, so checked exceptions leave ipc$super unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called on confirmation before the dialog is dismissed.
     */
    public interface ConfirmClickCallBack {
        void confirmClick();
    }

    /**
     * Needed because a static method cannot call super.show on an instance directly.
     */
    private void super$show() {
        super.show();
    }
}
