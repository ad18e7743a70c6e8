/*
 * Lists the products shown during a replay as a strip and links it to playback time. Items arrive
 * through setData or addData. seekTo highlights the item whose timestamp matches a playback time,
 * and hitTesting reports which item playback has newly reached. A seek asked for before any
 * addData is stored in mPreSeekTime and replayed by addData, which then also posts a video bar
 * seek event. Tapping a row posts a replay seek to that item's time, while tapping its highlighted
 * overlay opens the product detail. Each method hands its call to the static $ipChange when that
 * is set.
 */
package com.taobao.taolive.room.ui.timeshift;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimeShiftAdapter extends RecyclerView.Adapter<TimeShiftAdapter.TimeShiftViewHolder> {
    public static transient volatile IpChange $ipChange;
    public Context mContext;
    /**
     * Last index returned by hitTesting. It is kept apart from mSelectedPosition, which seekTo
     * sets and onBindViewHolder draws.
     */
    private int mCurrentIndex = -1;
    private ArrayList<LiveTimemovingModel> mData;
    /**
     * Milliseconds of a deferred exact seekTo; -1 when none is waiting.
     */
    private int mPreSeekTime = -1;
    private int mSelectedPosition = -1;
    /**
     * Set by the first addData and never cleared in this class; until then an exact seekTo is
     * deferred instead of searched.
     */
    private boolean mRequestData = false;

    public TimeShiftAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Takes the caller's list as given and leaves mRequestData alone, so after setData alone exact
     * seeks are still deferred.
     */
    public void setData(ArrayList<LiveTimemovingModel> arrayList) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mData = arrayList;
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("setData.(Ljava/util/ArrayList;)V", new Object[]{this, arrayList});
    }

    public void addData(List<LiveTimemovingModel> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Set before merging, so even a null or empty batch lets later exact seeks run at
            // once.
            this.mRequestData = true;
            if (this.mData == null) {
                this.mData = new ArrayList<>();
            }
            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Skips entries the list already contains, as judged by their equals, so a
                    // repeated batch adds no duplicate rows; new rows keep arrival order.
                    if (!this.mData.contains(list.get(i))) {
                        this.mData.add(list.get(i));
                    }
                }
            }
            ArrayList<LiveTimemovingModel> arrayList = this.mData;
            // Replays a pending seek only when rows exist and the stored time is above 0, using
            // exact matching, and then resets mPreSeekTime so it runs once. Example: seekTo(65000,
            // true) before any data stores 65000; a later batch holding timestamp 65 selects that
            // row. With an empty list the time stays pending for the next batch.
            if (!(arrayList == null || arrayList.size() <= 0 || this.mPreSeekTime <= 0)) {
                seekTo(this.mPreSeekTime, true);
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                this.mPreSeekTime = -1;
            }
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("addData.(Ljava/util/List;)V", new Object[]{this, list});
    }

    public LiveTimemovingModel getData(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Indexes out of range, or no data at all, give null instead of throwing.
            if (this.mData != null && i >= 0 && i < getItemCount()) {
                return this.mData.get(i);
            }
            return null;
        }
        return (LiveTimemovingModel) ipChange.ipc$dispatch("getData.(I)Lcom/taobao/taolive/room/ui/timeshift/model/LiveTimemovingModel;", new Object[]{this, Integer.valueOf(i)});
    }

    /**
     * timeMillis is in milliseconds and is compared with timestamps in whole seconds. z=true needs an exact
     * second. z=false accepts a difference under 2 s, so timeMillis=65300 gives 65 and matches timestamps
     * 64 to 66. The first match wins.
     */
    public void seekTo(int timeMillis, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fuzzy seeks always search; exact seeks search only once addData has been called.
            if (this.mRequestData || !z) {
                int itemCount = getItemCount();
                int seconds = timeMillis / 1000;
                // Cleared before the search, so a seek with no match leaves mSelectedPosition at
                // -1.
                this.mSelectedPosition = -1;
                for (int i = 0; i < itemCount; i++) {
                    LiveTimemovingModel liveTimemovingModel = this.mData.get(i);
                    if (z) {
                        // The float timestamp is cast to int, dropping its fraction: 65.9 compares
                        // as 65.
                        if (((int) liveTimemovingModel.timestamps) == seconds) {
                            this.mSelectedPosition = i;
                            notifyDataSetChanged();
                            return;
                        }
                    } else if (Math.abs(((int) liveTimemovingModel.timestamps) - seconds) < 2) {
                        this.mSelectedPosition = i;
                        notifyDataSetChanged();
                        return;
                    }
                }
                return;
            }
            // No data loaded yet: remember the seek and apply it in addData.
            this.mPreSeekTime = timeMillis;
            // The stored time is replayed by addData.
            return;
        }
        ipChange.ipc$dispatch("seekTo.(IZ)V", new Object[]{this, Integer.valueOf(timeMillis), Boolean.valueOf(z)});
    }

    /**
     * Returns the first item within 2 s of timeMillis that is not already current, and makes it current.
     * When only the current item matches, or none does, z=true returns the current index (-1
     * before any hit) and z=false returns -1.
     */
    public int hitTesting(int timeMillis, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int itemCount = getItemCount();
            // Integer division drops the milliseconds: 65999 becomes 65.
            int seconds = timeMillis / 1000;
            for (int i = 0; i < itemCount; i++) {
                // The current index is skipped, so an item already reported is not returned again
                // while playback stays near it; a later nearby item can still be returned.
                if (Math.abs(((int) this.mData.get(i).timestamps) - seconds) < 2 && this.mCurrentIndex != i) {
                    this.mCurrentIndex = i;
                    return this.mCurrentIndex;
                }
            }
            if (z) {
                return this.mCurrentIndex;
            }
            return -1;
        }
        return ((Number) ipChange.ipc$dispatch("hitTesting.(IZ)I", new Object[]{this, Integer.valueOf(timeMillis), Boolean.valueOf(z)})).intValue();
    }

    public TimeShiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Layout zl is the default. zm is used only when the A/B adapter exists and its
            // activate call, whose default is "true", returns exactly "false".
            int layoutId = R.layout.zl;
            IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
            if (abTestAdapter != null) {
                String activate = abTestAdapter.activate("taolive", "timeshift", "newUI", "true");
                if (!TextUtils.isEmpty(activate) && "false".equals(activate)) {
                    layoutId = R.layout.zm;
                }
            }
            return new TimeShiftViewHolder(LayoutInflater.from(this.mContext).inflate(layoutId, viewGroup, false));
        }
        return (TimeShiftViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lcom/taobao/taolive/room/ui/timeshift/TimeShiftAdapter$TimeShiftViewHolder;", new Object[]{this, viewGroup, Integer.valueOf(i)});
    }

    public void onBindViewHolder(TimeShiftViewHolder timeShiftViewHolder, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final LiveTimemovingModel liveTimemovingModel = this.mData.get(i);
            if (liveTimemovingModel != null) {
                timeShiftViewHolder.mBabyImg.setImageUrl(liveTimemovingModel.itemPic);
                timeShiftViewHolder.mIndex.setText(liveTimemovingModel.itemIndex);
                timeShiftViewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The seek target is in milliseconds and keeps the fraction of the
                            // float timestamp: 65.5 gives 65500. The seek event is posted before
                            // the tracking call and the bar event.
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.valueOf((int) (liveTimemovingModel.timestamps * 1000.0f)));
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("item_id", liveTimemovingModel.itemId);
                            TrackUtils.trackBtnWithExtras("timeshiftlayer-toitem", hashMap);
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                // mSelectedLayout is a child of the row with its own listener, so a tap on it
                // opens the detail page instead of seeking.
                timeShiftViewHolder.mSelectedLayout.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                            // Without current video info the tap does nothing.
                            if (videoInfo != null) {
                                LiveItem liveItem = new LiveItem();
                                liveItem.extendVal = liveTimemovingModel.extendVal;
                                liveItem.itemH5TaokeUrl = liveTimemovingModel.itemH5TaokeUrl;
                                // itemId is parsed only when it is non-empty and all digits;
                                // otherwise the LiveItem's id is left unset.
                                if (!TextUtils.isEmpty(liveTimemovingModel.itemId) && TextUtils.isDigitsOnly(liveTimemovingModel.itemId)) {
                                    liveItem.itemId = Long.parseLong(liveTimemovingModel.itemId);
                                }
                                liveItem.itemPic = liveTimemovingModel.itemPic;
                                liveItem.itemUrl = liveTimemovingModel.itemUrl;
                                liveItem.liveId = videoInfo.liveId;
                                // The adapter's context is cast to Activity, so the adapter needs
                                // an Activity context.
                                ActionUtils.goToCommonDetail((Activity) TimeShiftAdapter.this.mContext, liveItem, "detail");
                                TrackUtils.trackBtnWithExtras("timeshiftlayer-todetail", "item_id=" + liveTimemovingModel.itemId);
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                // The fraction is dropped before formatting: a timestamp of 3725.8 becomes 3725000
                // ms and shows as 01:02:05.
                timeShiftViewHolder.mTime.setText(getTime((long) (((int) liveTimemovingModel.timestamps) * 1000)));
                // Only the row at mSelectedPosition shows the overlay; setting GONE on every other
                // row clears it from recycled holders.
                if (this.mSelectedPosition == i) {
                    timeShiftViewHolder.mSelectedLayout.setVisibility(View.VISIBLE);
                } else {
                    timeShiftViewHolder.mSelectedLayout.setVisibility(View.GONE);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("item_id", liveTimemovingModel.itemId);
                // Runs on every bind, so a row scrolled back into view is tracked again.
                TrackUtils.trackShow("Show-timeshift-itemlist", hashMap);
            }
        } else {
            ipChange.ipc$dispatch("onBindViewHolder.(Lcom/taobao/taolive/room/ui/timeshift/TimeShiftAdapter$TimeShiftViewHolder;I)V", new Object[]{this, timeShiftViewHolder, Integer.valueOf(i)});
        }
    }

    /**
     * Formats in GMT so the value reads as elapsed time rather than a clock time in the device
     * zone. HH is the hour of the day, so times of 24 hours or more wrap back to 00.
     */
    private String getTime(long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Date date = new Date(j);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.format(date);
        }
        return (String) ipChange.ipc$dispatch("getTime.(J)Ljava/lang/String;", new Object[]{this, Long.valueOf(j)});
    }

    public int getItemCount() {
        IpChange ipChange = $ipChange;
        // Zero until data has been set.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mData != null ? this.mData.size() : 0 : ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
    }

    /**
     * Always throws: no method name is routed to the superclass.
     */
    public static Object ipc$super(TimeShiftAdapter timeShiftAdapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/timeshift/TimeShiftAdapter"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The cast to T is erased at run time, so the Throwable is rethrown unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Finds its four child views once, so binding only reads fields.
     */
    public class TimeShiftViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public AliUrlImageView mBabyImg;
        public TextView mIndex;
        public View mRoot;
        public View mSelectedLayout;
        public TextView mTime;

        public TimeShiftViewHolder(View view) {
            super(view);
            this.mRoot = view;
            this.mBabyImg = (AliUrlImageView) view.findViewById(R.id.aji);
            this.mIndex = (TextView) view.findViewById(R.id.bza);
            this.mTime = (TextView) view.findViewById(R.id.c19);
            this.mSelectedLayout = view.findViewById(R.id.a7t);
        }

        public static Object ipc$super(TimeShiftViewHolder timeShiftViewHolder, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/timeshift/TimeShiftAdapter$TimeShiftViewHolder"));
        }
    }
}
