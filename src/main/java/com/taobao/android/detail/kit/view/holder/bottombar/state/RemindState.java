/*
 * Shows the pre-sale reminder bar: the sale start time and a button to register a reminder. The
 * constructor asks the injected notifier whether a reminder is already set for the item and labels
 * the button to match. A tap runs remindAim behind the login check; it checks again and calls
 * setNotifyMsg to register only when no reminder is found. The registration asks for an alert
 * MSG_ALERT_DURING before saleStartTime, and WarmState reuses this layout and time tip but
 * overrides initDate.
 */
package com.taobao.android.detail.kit.view.holder.bottombar.state;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.inject.definition.HotMsgNotifier;
import com.taobao.android.detail.kit.inject.provider.InterceptorManager;
import com.taobao.android.detail.kit.utils.LoginChecker;
import com.taobao.android.detail.sdk.event.params.MsgParams;
import com.taobao.android.detail.sdk.vmodel.bottombar.BottomBarHotSpotViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p/>
 * 提醒状态
 */
public class RemindState extends IBottomState {

    protected View vRemindbar;
    protected TextView tvRemindSetting;

    private HotMsgNotifier mMsgNotify;

    /**
     * As a field initializer it is assigned after the superclass constructor and before this
     * constructor's body, so it is ready for the click listener that initDate sets.
     */
    private LoginChecker.IAim remindAim = new LoginChecker.IAim() {
        @Override
        public void doEvent() {
            // Checks again at tap time because the earlier answer may be stale or may have failed;
            // a positive answer only updates the label.
            mMsgNotify.checkNotified(mContext, mBottomBarViewModel.itemId, new HotMsgNotifier.INotifyCallback() {
                @Override
                public void onSuccess(Context context, boolean isOk) {
                    if(isOk && tvRemindSetting != null) {
                        tvRemindSetting.setText(mContext.getString(R.string.detail_hot_set_remind_success));
                        tvRemindSetting.setEnabled(false);
                    }else {
                        // A negative answer and a failed check both fall through to registering.
                        setNotifyMsg();
                    }
                }

                @Override
                public void onFailure(Context context, int mCode, String message) {
                    setNotifyMsg();
                }
            });
        }
    };

    //开售前提醒的提前时间：5分钟
    private static final long MSG_ALERT_DURING = 5 * 60 * 1000;

    public RemindState(Context context, BottomBarHotSpotViewModel bottomBarViewModel) {
        super(context, bottomBarViewModel);
        mMsgNotify = InterceptorManager.hotInterceptor.getMsgNotify();
        vRemindbar = mInflater.inflate(R.layout.detail_bottombar_hotspot_remind, null);
        TextView tvTimeTips = (TextView) vRemindbar.findViewById(R.id.time_tip);
        tvTimeTips.setText(getTimeTipInfo(bottomBarViewModel.saleStartTime));

        // Must be found before initDate, which writes to it and attaches its listener.
        tvRemindSetting = (TextView) vRemindbar.findViewById(R.id.remind_settting);
        // initDate can be overridden and runs inside this constructor, so an override runs before
        // its own subclass's fields are assigned.
        initDate(bottomBarViewModel);

    }

    /**
     * 通知提示
     */
    private void setNotifyMsg() {
        mMsgNotify.notifyMsg(mContext, getMsgParams(mBottomBarViewModel), new HotMsgNotifier.IMsgCallback() {
            @Override
            public void onSuccess(Context context) {
                tvRemindSetting.setText(mContext.getString(R.string.detail_hot_set_remind_success));
                tvRemindSetting.setEnabled(false);
                // Success also makes the button unclickable, whereas the check path only disables
                // it.
                tvRemindSetting.setClickable(false);
            }

            @Override
            public void onFailure(Context context, int errorCode, String errorInfo) {
                // On failure the label stays unchanged, so the user can tap again.
                Toast.makeText(mContext, mContext.getString(R.string.detail_hot_set_remind_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public View getBottomView() {
        return vRemindbar;
    }

    protected void initDate(BottomBarHotSpotViewModel bottomBarViewModel) {
        mMsgNotify.checkNotified(mContext, mBottomBarViewModel.itemId, new HotMsgNotifier.INotifyCallback() {
            @Override
            public void onSuccess(Context context, boolean isOk) {
                if(isOk && tvRemindSetting != null) {
                    tvRemindSetting.setText(mContext.getString(R.string.detail_hot_set_remind_success));
                    tvRemindSetting.setEnabled(false);
                }else {
                    tvRemindSetting.setText(mContext.getString(R.string.detail_hot_bottombar_remind_name));
                }
            }
            @Override
            public void onFailure(Context context, int mCode, String message) {
                tvRemindSetting.setText(mContext.getString(R.string.detail_hot_bottombar_remind_name));
            }
        });
        tvRemindSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginChecker.execute(remindAim);
            }
        });
    }

    private MsgParams getMsgParams(BottomBarHotSpotViewModel bottomBarViewModel) {
        // The last argument is the alert time; for example, a saleStartTime of 1,000,000,000 ms
        // gives 999,700,000 ms.
        return new MsgParams(
                bottomBarViewModel.itemId,
                bottomBarViewModel.title,
                bottomBarViewModel.itemUrl,
                bottomBarViewModel.images,
                bottomBarViewModel.saleStartTime,
                bottomBarViewModel.activityEndTime,
                (bottomBarViewModel.saleStartTime - MSG_ALERT_DURING)
        );
    }

    public static String getTimeTipInfo(long startTime) {
        Date date = new Date(startTime);
        SimpleDateFormat timeFormat = new SimpleDateFormat("MM.dd HH:mm");
        // Fixed to GMT+8 whatever the device zone is, so an instant at 14:30 UTC is shown as
        // 22:30, followed by the sale suffix.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return timeFormat.format(date) + "开售";
    }
}
