/*
 * Shows a floating notification card at the bottom of a screen from data kept in static fields, so
 * the code that fetches the data and the card that shows it need not share an instance. putData
 * stores the data and setLoadingState marks a request in progress. show builds and animates the
 * card in only when data is present, no card is showing, no request is pending and no
 * UNWLiveCardDialog is up. The enter animation sets isShow, reports exposure and schedules an
 * automatic dismiss, and the end of the exit animation calls reset, which clears the data and both
 * flags. A new putData is therefore needed before each show, and a click reports, dismisses and
 * opens the data's url.
 */
package com.taobao.etao.app.home.view;

import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.resource.BottomFloatViewData;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.BaseNotificationFloatView;

public class HomeBottomFloatView extends BaseNotificationFloatView {
    public static transient volatile IpChange $ipChange;
    /**
     * Static, so it tells whether any instance is on screen; set when the enter animation starts
     * and cleared by reset.
     */
    public static boolean isShow;
    public static BottomFloatViewData mData;
    /**
     * True while a data request is pending; show refuses to display until it is cleared.
     */
    private static boolean isRequestData;
    private TextView btnToUse;
    private TextView tvMessage;
    private TextView tvTitle;
    private UNWImageView uivImage;

    /**
     * data must not be null, since its toString is logged before it is stored; it replaces earlier
     * data, and a card already showing reads the new value on click.
     */
    public static void putData(BottomFloatViewData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putData.(Lcom/taobao/etao/app/home/resource/BottomFloatViewData;)V", new Object[]{data});
            return;
        }

        UNWLog.message("HomeBottomFloatView", data.toString());
        mData = data;
    }

    public HomeBottomFloatView(@NonNull Context context) {
        super(context);
    }

    @Override // BaseNotificationFloatView
    public int inflateLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("inflateLayoutId.()I", new Object[]{this})).intValue();
        }

        return R.layout.om;
    }

    @Override // BaseNotificationFloatView
    public void initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        // Children are looked up on rootView, the base class's inflated layout, not on the view
        // parameter.
        this.uivImage = rootView.findViewById(R.id.c54);
        this.btnToUse = rootView.findViewById(R.id.lh);
        this.tvTitle = rootView.findViewById(R.id.bx5);
        this.tvMessage = rootView.findViewById(R.id.bx3);

        uivImage.setRoundedCorners(LocalDisplay.dp2px(4.0f));
        uivImage.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        rootView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }

                // The click is reported before dismissing; an empty url means the card only closes
                // without opening a page.
                if (mData != null) {
                    mData.click();
                }
                dismiss(rootView);

                if (mData != null && !TextUtils.isEmpty(mData.url)) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(mData.url);
                }
            }
        });
    }

    @Override
    public void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }

        if (mData != null) {
            uivImage.setAnyImageUrl(mData.img);
            btnToUse.setText(mData.actionTitle);
            tvTitle.setText(mData.title);
            tvMessage.setText(mData.subTitle);
        }
    }

    public void show(FrameLayout frameLayout, int marginStart, int marginEnd) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Landroid/widget/FrameLayout;II)V", new Object[]{this, frameLayout, Integer.valueOf(marginStart), Integer.valueOf(marginEnd)});
            return;
        }

        if (mData != null && !isShow && !isRequestData) {
            // A showing UNWLiveCardDialog takes precedence: the card is skipped, not queued, so a
            // later show call must try again.
            if (UNWDialogController.getInstance().getShowingDialog() != null && UNWDialogController.getInstance().getShowingDialog().get() != null && (UNWDialogController.getInstance().getShowingDialog().get() instanceof UNWLiveCardDialog) && ((UNWLiveCardDialog) UNWDialogController.getInstance().getShowingDialog().get()).isShowing()) {
                return;
            }
            // Builds the card into frameLayout with a height from a dimension resource and the
            // caller's margins, then binds the static data and starts the show.
            defaultBuildView(frameLayout, -1, mContext.getResources().getDimensionPixelSize(R.dimen.ls), marginStart, marginEnd);
            setData();
            _show();
        }
    }

    /**
     * Rebinds the current static data into the views; with null mData the views keep their old
     * text and image.
     */
    public void setData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.()V", new Object[]{this});
            return;
        }

        initData();
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }

        // Guarded by the static isShow, so calling it with no card up does nothing.
        if (isShow) {
            dismiss(rootView);
        }
    }

    @Override // BaseNotificationFloatView
    public void onEnterAnimStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEnterAnimStart.()V", new Object[]{this});
            return;
        }

        // Set at the start of the enter animation, not its end, so a second show call during the
        // animation is already rejected.
        isShow = true;
    }

    @Override // BaseNotificationFloatView
    public void onEnterAnimEnd(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEnterAnimEnd.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        super.onEnterAnimEnd(view);

        // Exposure is reported only once the card has fully entered. The auto-dismiss delay is
        // mData.duration in milliseconds, e.g. "3000" gives 3 seconds, or 5000 when data or
        // duration is empty; a non-numeric value makes Long.parseLong throw NumberFormatException.
        if (mData != null) {
            mData.exposeUt();
        }

        // 控制n秒钟后自动消失
        view.postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                // isShow may already be false if a click dismissed the card first, and a finishing
                // Activity is left alone.
                if (isShow && (view.getContext() instanceof Activity) && !((Activity) view.getContext()).isFinishing()) {
                    dismiss(view);
                }
            }
        }, (mData == null || TextUtils.isEmpty(mData.duration)) ? 5000L : Long.parseLong(mData.duration));
    }

    @Override // BaseNotificationFloatView
    public void onExitAnimEnd(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onExitAnimEnd.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        super.onExitAnimEnd(view);
        // Clearing the static state here means each putData yields at most one show.
        reset();
    }

    public static void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[0]);
            return;
        }

        mData = null;
        isShow = false;
        isRequestData = false;
    }

    public static void setLoadingState(boolean isRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadingState.(Z)V", new Object[]{Boolean.valueOf(isRequest)});
            return;
        }

        // While true, show refuses to display; reset also sets it back to false.
        isRequestData = isRequest;
    }

    // Routes super calls made by hot patches
    public static Object ipc$super(HomeBottomFloatView view, String methodName, Object... args) {
        try {
            // 1397210014 routes to super.onExitAnimEnd and 1950051130 to super.onEnterAnimEnd,
            // each with args[0] cast to View; any other name throws InstantReloadException, which
            // is rethrown unchanged.
            int hashCode = methodName.hashCode();
            if (hashCode != 1397210014) {
                if (hashCode != 1950051130) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomeBottomFloatView"));
                }
                view.super$onEnterAnimEnd((View) args[0]);
                return null;
            }
            view.super$onExitAnimEnd((View) args[0]);
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static ipc$super reach BaseNotificationFloatView's implementation instead of this
     * class's override.
     */
    private void super$onEnterAnimEnd(View view) {
        super.onEnterAnimEnd(view);
    }

    private void super$onExitAnimEnd(View view) {
        super.onExitAnimEnd(view);
    }
}
