/*
 * Shows a time-limited sponsor logo in a live room and keeps it in step with each sponsorship's
 * start and end. Inflating the view through either initView hides it and asks the
 * LiveDetailMessInfo singleton for data, with this object as the listener. onSuccess hands the
 * sponsor list through setAdvs to showLogo, which picks the first entry whose end lies ahead,
 * shows or hides the image, and sets a one-shot RTC alarm for the next boundary. The alarm fires a
 * broadcast caught by AlarmReceiver, registered in the constructor, which calls showLogo again, so
 * each boundary schedules the next one. destroy unregisters the receiver and asks the shared
 * request to drop this listener.
 */
package com.taobao.taolive.room.ui.logo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveLog;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When the static $ipChange field is non-null, each method here hands its signature string and
 * arguments to it and skips its own body; the comments below describe the body that runs when it
 * is null.
 */
public class LogoController implements INetworkListener {
    public transient static volatile IpChange $ipChange;
    /**
     * When true, showing a logo posts a room event instead of a show track, and taps on the logo
     * do nothing; it must be set before data arrives for showLogo to see it.
     */
    public boolean mIsAnchor = false;
    private AlarmReceiver mAlarmReceiver;
    /**
     * Last alarm scheduled by setAlarm; cancelAlarm cancels it and clears this field, so null
     * means no alarm is recorded.
     */
    private PendingIntent mPendingIntent;
    private Context mContext;
    private AliUrlImageView mContentView;
    /**
     * Sponsorship entries from the latest response, kept so each alarm can re-scan the same list;
     * null until onSuccess sees a sponsor with ads.
     */
    private List<LiveDetailMessinfoResponseData.Advs> mAdvsList;

    /**
     * Used both as the alarm intent's action and as the receiver's filter, so the two always
     * match.
     */
    public static final String LOGO_INTENT_FILTER = "com.taobao.taolive.room.logoChanged";

    public LogoController(Context context) {
        mContext = context;
        mAlarmReceiver = new AlarmReceiver();
        if (context != null) {
            // Registered as soon as the controller exists, before any view; destroy is the only
            // place it is unregistered, so callers must call destroy to release it.
            context.registerReceiver(mAlarmReceiver, new IntentFilter(LOGO_INTENT_FILTER));
        }
    }

    public void setAnchor(boolean b) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAnchor.(Z)V", new Object[]{this, new Boolean(b)});
        } else {
            mIsAnchor = b;
        }
    }

    public View initView(final ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewStub;)Landroid/view/View;", new Object[]{this, viewStub});
        }
        if (viewStub != null) {
            // Inflating replaces the stub in its parent, and the layout's root is cast straight to
            // the image view; a null stub leaves mContentView unset and returns it as it was.
            viewStub.setLayoutResource(R.layout.xf);
            mContentView = (AliUrlImageView) viewStub.inflate();
            init();
        }
        return mContentView;
    }

    public View initView(final ViewGroup viewGroup) {
        ViewGroup viewGroup1;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        }
        if (viewGroup != null) {
            // With attachToRoot true the call returns the parent rather than the new layout, so
            // the image is looked up by id inside it.
            viewGroup1 = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.xf, viewGroup, true);
            mContentView = (AliUrlImageView) viewGroup1.findViewById(R.id.bm1);
            init();
        }
        return mContentView;
    }

    public void setWidth(int s) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setWidth.(I)V", new Object[]{this, new Integer(s)});
        } else if (mContentView != null) {
            // Edits the view's existing layout params in place; does nothing before a view has
            // been inflated.
            mContentView.getLayoutParams().width = s;
        }

    }

    public void setHeight(int s) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHeight.(I)V", new Object[]{this, new Integer(s)});
        } else if (mContentView != null) {
            mContentView.getLayoutParams().height = s;
        }

    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        if (mContext != null && mAlarmReceiver != null) {
            mContext.unregisterReceiver(mAlarmReceiver);
            mAlarmReceiver = null;
        }
        // Asks the shared info request to drop this listener.
        LiveDetailMessInfo.getInstance().cancel(this);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Hidden until a response shows an active sponsorship; if the request fails the logo stays
        // hidden, since onError and onSystemError do nothing else.
        mContentView.setVisibility(View.GONE);
        LiveDetailMessInfo.getInstance().getMessInfo(this);
    }

    public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(id), response, baseOutDo, index});
            return;
        }
        if (baseOutDo instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponseData data = ((LiveDetailMessinfoResponse) baseOutDo).getData();
            // Responses without a sponsor or without ads leave the previous list and view state
            // untouched.
            if (data.sponsor != null && data.sponsor.advs != null) {
                setAdvs(data.sponsor.advs);
            }

        }
    }

    private void setAdvs(ArrayList<LiveDetailMessinfoResponseData.Advs> advs) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAdvs.(Ljava/util/ArrayList;)V", new Object[]{this, advs});
            return;
        }
        mAdvsList = advs;
        showLogo();
    }

    public void showLogo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showLogo.()V", new Object[]{this});
            return;
        }
        if (mAdvsList != null && mContext != null) {
            // nowTime is the device clock and localTime holds the synchronizer's server time,
            // against which entry times are compared. Example: nowTime 1,000,000, localTime
            // 1,000,500, endTime 1,060,500 gives an alarm at 1,000,000 + 1,060,500 − 1,000,500 =
            // 1,060,000, which is 60,000 ms ahead on the device clock.
            long nowTime = System.currentTimeMillis();
            long localTime = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
            int i = 0;
            // Only the first entry that is non-null and not yet ended is acted on before the loop
            // breaks; later entries are reached on a later alarm once earlier ones have ended.
            while (i < mAdvsList.size()) {
                final LiveDetailMessinfoResponseData.Advs advs = mAdvsList.get(i);
                if (advs == null || advs.endTime <= localTime) {
                    i++;
                    continue;
                }
                // Active now: show it and set the alarm for its end, when the rescan will skip it.
                if (advs.startTime <= localTime) {
                    mContentView.setVisibility(View.VISIBLE);
                    mContentView.setImageUrl(advs.logoUrl);
                    // The listener captures this entry, so a tap always opens the entry that was
                    // shown when it was set.
                    mContentView.setOnClickListener(new View.OnClickListener() {
                        public transient static volatile IpChange $ipChange;

                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                                return;
                            }
                            if (!mIsAnchor) {
                                showLogo(advs);
                            }
                        }
                    });
                    // Anchors post a room event instead of recording a show track.
                    if (mIsAnchor) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_logo");
                    } else {
                        showLogoUT(advs);
                    }
                    // server-time boundaries are converted to local wall-clock time for the alarm
                    setAlarm(nowTime + advs.endTime - localTime);
                } else {
                    // Not started yet: keep it hidden and wake at its start, converted the same
                    // way as the end time.
                    mContentView.setVisibility(View.GONE);
                    setAlarm(nowTime + advs.startTime - localTime);
                }
                break;
            }
            // i only reaches the size when every entry was null or ended, including an empty list,
            // so the logo is hidden and no further alarm is set.
            if (i == mAdvsList.size()) {
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    private void setAlarm(long alarmTime) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAlarm.(J)V", new Object[]{this, new Long(alarmTime)});
            return;
        }
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // setPackage limits delivery of the broadcast to this application's package.
        final Intent intent = new Intent(LOGO_INTENT_FILTER);
        intent.setPackage(GardeLixAdapters.getGlobalAdapter().getApplication().getPackageName());
        // Request code 0, the same action and FLAG_UPDATE_CURRENT yield a matching PendingIntent
        // each time, so AlarmManager replaces any earlier alarm rather than adding another.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC takes wall-clock milliseconds, which is why the server boundary is shifted onto
        // System.currentTimeMillis, and it does not wake a sleeping device.
        manager.set(AlarmManager.RTC, alarmTime, mPendingIntent);
    }

    public void cancelAlarm() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cancelAlarm.()V", new Object[]{this});
            return;
        }
        // With no recorded PendingIntent nothing is cancelled, and the view's visibility is never
        // changed here.
        if (mContext != null && mPendingIntent != null) {
            AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (manager != null) {
                manager.cancel(mPendingIntent);
            }
            mPendingIntent = null;
        }
    }

    private void showLogoUT(LiveDetailMessinfoResponseData.Advs advs) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showLogoUT.(Lcom/taobao/taolive/room/business/mess/LiveDetailMessinfoResponseData$Advs;)V", new Object[]{this, advs});
            return;
        }
        // The show track is recorded only when the global video info and its broadcaster are both
        // present.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            HashMap<String, String> targetParam = new HashMap<String, String>();
            targetParam.put("feed_id", videoInfo.liveId);
            if (videoInfo.broadCaster != null) {
                targetParam.put("account_id", videoInfo.broadCaster.accountId);
            }
            targetParam.put("missionId", advs.missionId);
            TrackUtils.trackShow("Show_sponsorship", targetParam);
        }
    }

    /**
     * Tap handler for viewers: records a click track, then opens the entry's shopUrl with liveId
     * and accountId appended as query parameters; nothing happens without video info and a
     * broadcaster.
     */
    public void showLogo(LiveDetailMessinfoResponseData.Advs advs) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showLogo.(Lcom/taobao/taolive/room/business/mess/LiveDetailMessinfoResponseData$Advs;)V", new Object[]{this, advs});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            String feedId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            Map<String, String> targetParam = new HashMap<String, String>();
            // The live id is sent under both feedId and feed_id.
            targetParam.put("feedId", feedId);
            targetParam.put("feed_id", videoInfo.liveId);
            targetParam.put("account_id", accountId);
            targetParam.put("missionId", advs.missionId);
            TrackUtils.trackBtnWithExtras("Sponsorship", targetParam);
            Map<String, String> paramaters = new HashMap<String, String>();
            paramaters.put("liveId", feedId);
            paramaters.put("accountId", accountId);
            String uri = UriUtils.appendQueryParameters(advs.shopUrl, paramaters);
            TaoLiveLog.e("LogoController", "url = " + uri);
            NavUtils.nav(mContext, uri);
        }
    }

    /**
     * No handling beyond dispatch, so a failed request leaves the logo hidden as init set it, and
     * no retry is made.
     */
    public void onError(int i, NetResponse response, Object index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), response, index});
        }
    }

    public void onSystemError(int i, NetResponse response, Object index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), response, index});
        }
    }

    /**
     * Receives the alarm broadcast; as an inner class it calls the enclosing controller's
     * showLogo, which re-scans mAdvsList and sets the next alarm.
     */
    public class AlarmReceiver extends BroadcastReceiver {
        public transient static volatile IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            showLogo();
        }

        /**
         * Matches no method names, so every call throws InstantReloadException naming the method
         * and its hash.
         */
        public static Object ipc$super(AlarmReceiver receiver, String method, Object... args) {
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                method, Integer.valueOf(method.hashCode()), "com/taobao/taolive/room/ui/logo/LogoController$AlarmReceiver"));
        }
    }
}
