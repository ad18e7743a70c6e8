/*
 * Shows the limited-time sale page: a title bar of time slots above a ViewPager whose pages come
 * from the slot data. createContentView inflates the layout, reads "startime" and "id" from the
 * query data, then sends a time request and a category request. onCreate registers the activity
 * with EventCenter and onDestroy unregisters it. The two onEvent handlers take the time result,
 * which builds the titles and pager, and the category list, which adds a filter button that opens
 * a category popup. A confirmation dialog can resend the time request with no target time.
 */
package com.taobao.etao.app.limit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.welsaNo.WelsaNoManager;
import com.taobao.etao.R;
import com.taobao.etao.app.limit.dao.Category;
import com.taobao.etao.app.limit.dao.LimitRobCategoryDataModel;
import com.taobao.etao.app.limit.dao.LimitRobGetTimeDataModel;
import com.taobao.etao.app.limit.dao.LimitRobTitleDataHandle;
import com.taobao.etao.app.limit.event.LimitRobTimeEvent;
import com.taobao.etao.common.activity.CommonActivityInfo;
import com.taobao.etao.common.adapter.CommonRebateViewPagerAdapter;
import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.etao.common.interf.CommonPageRefreshInterf;
import com.taobao.etao.common.view.CommonLimitRobTitleView;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

import in.srain.cube.request.JsonData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import mtopsdk.common.util.StringUtils;

public class LimitRobActivity extends ISTitleBaseActivity implements CommonPageRefreshInterf {
    public static transient volatile IpChange $ipChange;
    private CommonRebateViewPagerAdapter mAdapter;
    /**
     * Set only by the list-typed onEvent, and only with a non-empty list; the filter button's
     * click handler passes it to the popup each time.
     */
    public ArrayList<Category> mCategoryList;
    private ISViewContainer mContainer;
    /**
     * Item id from the query key "id"; when non-empty, the adapter receives it under key
     * clickItemKey.
     */
    private String mInputId;
    /**
     * Query "startime" in epoch milliseconds, formatted as yyyy-MM-dd HH:mm:ss; stays null when
     * the key is absent, empty or unparsable.
     */
    private String mInputStartTime;
    private CommonLimitRobTitleView mRobTitleView;
    /**
     * Created in createContentView; startRefresh reuses it and does nothing while it is still
     * null.
     */
    private LimitRobGetTimeDataModel mTimeDataModel;
    private View mTopView;
    public ViewPager mViewPager;

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            // Registration must come before any results are expected; onDestroy undoes it.
            EventCenter.getInstance().register(this);
            setHeaderTitle("限时抢");
            this.mTitleHeaderBar.setHeaderBarBackGroudResource(R.drawable.ft);
            this.mTitleHeaderBar.setCommonTextColor(getResources().getColor(R.color.t2));
            WelsaNoManager.getInstance().pullLimitRobRenderSwitch();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override
    public void setStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            StatusBarUtil.setGradientColor(this, R.drawable.ft);
        } else {
            ipChange.ipc$dispatch("setStatusBar.()V", new Object[]{this});
        }
    }

    @Override
    public View createContentView(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTopView = LayoutInflater.from(this).inflate(R.layout.qz, (ViewGroup) null);
            this.mContainer = (ISViewContainer) this.mTopView.findViewById(R.id.an4);
            this.mRobTitleView = (CommonLimitRobTitleView) this.mTopView.findViewById(R.id.an3);
            this.mViewPager = (ViewPager) this.mTopView.findViewById(R.id.an5);
            // Must run before the time model is built, because the model's constructor takes
            // mInputStartTime, which this call sets.
            parseInputParams();
            this.mTimeDataModel = new LimitRobGetTimeDataModel(this.mInputStartTime);
            this.mTimeDataModel.sendRequest();
            // The category list comes from a shared singleton model; a non-empty list reaching the
            // list-typed onEvent adds the filter button.
            LimitRobCategoryDataModel.getInstance().getCategories();
            AutoUserTrack.LimitRobPage.createForActivity(this);
            return this.mTopView;
        }
        return (View) ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, bundle});
    }

    private void showTips() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The dialog is not cancelable, so it closes only through its buttons: the first
            // action (cancel) dismisses it, the second (refresh) calls startRefresh.
            final ISCommonDialog iSCommonDialog = new ISCommonDialog(this);
            iSCommonDialog.setTitle("开抢提醒");
            iSCommonDialog.setContent("亲，又有新的场次开抢了，赶快刷新吧~");
            iSCommonDialog.setActionName("取消", "刷新");
            iSCommonDialog.setAction(new IISDialogAction() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void act() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        iSCommonDialog.dismiss();
                    } else {
                        ipChange.ipc$dispatch("act.()V", new Object[]{this});
                    }
                }
            }, new IISDialogAction() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void act() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        LimitRobActivity.this.startRefresh();
                    } else {
                        ipChange.ipc$dispatch("act.()V", new Object[]{this});
                    }
                }
            });
            iSCommonDialog.setCancelable(false);
            iSCommonDialog.show();
            return;
        }
        ipChange.ipc$dispatch("showTips.()V", new Object[]{this});
    }

    public void startRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LimitRobGetTimeDataModel limitRobGetTimeDataModel = this.mTimeDataModel;
            if (limitRobGetTimeDataModel != null) {
                // The existing model is reused; its target time is set to null before the request
                // is sent again.
                limitRobGetTimeDataModel.setTargetTime(null);
                this.mTimeDataModel.sendRequest();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("startRefresh.()V", new Object[]{this});
    }

    private void parseInputParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any exception inside is caught and ignored. For example, a non-numeric startime
            // makes parseLong throw after mInputId is already set, leaving mInputStartTime null.
            try {
                JsonData queryData = getQueryData();
                if (queryData != null) {
                    String optString = queryData.optString("startime");
                    this.mInputId = queryData.optString("id");
                    if (!StringUtils.isEmpty(optString)) {
                        Date date = new Date();
                        // Example: "0" is the epoch instant; SimpleDateFormat uses the device's
                        // default time zone, so in UTC it formats as 1970-01-01 00:00:00.
                        date.setTime(Long.parseLong(optString));
                        this.mInputStartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                    }
                }
            } catch (Exception unused) {
            }
        } else {
            ipChange.ipc$dispatch("parseInputParams.()V", new Object[]{this});
        }
    }

    public void onEvent(LimitRobTimeEvent limitRobTimeEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Three outcomes: a failed request shows the network error text, a success with no
            // slot items shows the empty tip, and any other result builds the titles and pager.
            if (!limitRobTimeEvent.isReqSuccess) {
                this.mContainer.onDataLoadError(DocModel.getInstance().getString("error_network_available"));
            } else if (limitRobTimeEvent.robTimeResult.singleItems.isEmpty()) {
                this.mContainer.onEmptyData(DocModel.getInstance().getString("cate_empty_tip"));
            } else {
                this.mContainer.onDataLoaded();
                this.mRobTitleView.setViewPager(this.mViewPager);
                // This handler runs again after each refresh, so the old listener is removed first
                // to keep the title view registered only once.
                this.mViewPager.removeOnPageChangeListener(this.mRobTitleView);
                this.mViewPager.addOnPageChangeListener(this.mRobTitleView);
                this.mRobTitleView.setVisibility(View.VISIBLE);
                this.mRobTitleView.renderTitle(limitRobTimeEvent.robTimeResult.titles, limitRobTimeEvent.robTimeResult.states);
                CommonActivityInfo commonActivityInfo = new CommonActivityInfo(this);
                CommonTitleItem commonTitleItem = new CommonTitleItem(commonActivityInfo);
                // The title item takes its data from a handle that wraps the slot items, and the
                // adapter reads it through commonActivityInfo.
                commonTitleItem.setDataHandle(new LimitRobTitleDataHandle(limitRobTimeEvent.robTimeResult.singleItems)).getDataFromConfig();
                commonActivityInfo.commonTitleItem = commonTitleItem;
                // Stays null unless the query gave an id; for example, id=123 gives
                // {clickItemKey=123}.
                HashMap hashMap = null;
                if (!TextUtils.isEmpty(this.mInputId)) {
                    hashMap = new HashMap();
                    hashMap.put("clickItemKey", this.mInputId);
                }
                this.mAdapter = new CommonRebateViewPagerAdapter(getSupportFragmentManager(), commonActivityInfo, hashMap, limitRobTimeEvent.robTimeResult.originStatus, true);
                this.mViewPager.setAdapter(this.mAdapter);
                this.mAdapter.notifyDataSetChanged();
                // Page 0 is where the pager starts, so only a positive index needs a move.
                // setCurrentItem is posted 100 ms after the new adapter is set, rather than called
                // right away.
                final int i = limitRobTimeEvent.robTimeResult.selectIndex;
                if (i > 0) {
                    this.mViewPager.postDelayed(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                LimitRobActivity.this.mViewPager.setCurrentItem(i);
                            } else {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            }
                        }
                    }, 100L);
                }
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/app/limit/event/LimitRobTimeEvent;)V", new Object[]{this, limitRobTimeEvent});
        }
    }

    public void onEvent(ArrayList<Category> arrayList) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or empty list is ignored, so the filter button appears only once categories
            // exist.
            if (arrayList != null && arrayList.size() != 0) {
                this.mCategoryList = arrayList;
                addFilterIcon();
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/util/ArrayList;)V", new Object[]{this, arrayList});
        }
    }

    private void addFilterIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTitleHeaderBar.addRightFunction(getString(R.string.y2), R.color.t2, new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A new popup is built on each click, anchored to the header's right
                        // container and given the current mCategoryList.
                        new LimitRobCategoryPopWindow(LimitRobActivity.this, LimitRobActivity.this.mTitleHeaderBar.getRightViewContainer(), LimitRobActivity.this.mCategoryList).show();
                        AutoUserTrack.LimitRobPage.triggerCategory("Categories");
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
        } else {
            ipChange.ipc$dispatch("addFilterIcon.()V", new Object[]{this});
        }
    }

    @Override
    public void refreshPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The refresh callback from CommonPageRefreshInterf has no effect here; reloading the
            // slots goes through startRefresh.
            return;
        }
        ipChange.ipc$dispatch("refreshPage.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            // Undoes the EventCenter registration made in onCreate.
            EventCenter.getInstance().unregister(this);
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    // Routes super calls from patched code, selected by the hash of the method signature.
    public static Object ipc$super(LimitRobActivity limitRobActivity, String methodName, Object... args) {
        try {
            // Two hashes are known: -1504501726 runs super.onDestroy and -641568046 runs
            // super.onCreate. Any other hash throws InstantReloadException naming the method and
            // class.
            int hashCode = methodName.hashCode();
            if (hashCode != -1504501726) {
                if (hashCode != -641568046) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/limit/LimitRobActivity"));
                }
                limitRobActivity.super$onCreate((Bundle) args[0]);
                return null;
            }
            limitRobActivity.super$onDestroy();
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Casting to the generic T lets a checked Throwable pass through without being declared; the
     * RuntimeException return type only allows callers to write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Gives the static ipc$super a way to reach the superclass onCreate, which it cannot call
     * directly.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
