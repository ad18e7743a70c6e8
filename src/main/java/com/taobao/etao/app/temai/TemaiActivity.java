/*
 * Shows a tabbed, category-paged list inside the app's bottom-tab shell. onCreate requests the
 * category config and gives the shared TemaiDataTransfer the activity id from the intent;
 * createTabContentView inflates and themes the layout and creates mActivityInfo. A TemaiDataEvent,
 * received through EventCenter between onResume and onStop, is turned into title tabs with a
 * ViewPager adapter, or into an empty or network-error state. A container refresh event tagged
 * "temai" requests the config again, and between onResume and onPause an SPM handler adds the
 * event's spmBExtra to the second spm segment.
 */
package com.taobao.etao.app.temai;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.DataCallback;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.activity.CommonActivityInfo;
import com.taobao.etao.common.adapter.CommonRebateViewPagerAdapter;
import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.etao.common.dao.TemaiDataModel;
import com.taobao.etao.common.event.TemaiDataEvent;
import com.taobao.etao.common.transfer.CommonDataTransferFactory;
import com.taobao.etao.common.view.CommonScrollRoundedTitleView;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.tab.ISTabView;

import java.util.HashMap;
import java.util.Map;

public class TemaiActivity extends ISTabBaseActivity {
    /**
     * When set, every method sends its call and arguments to this object's ipc$dispatch under a
     * signature string and skips its own body; when null, the code below runs.
     */
    public static transient volatile IpChange $ipChange;
    private ImageView bgImg;
    /**
     * Created in setActivityInfo and given its commonTitleItem and title view in onEvent, then
     * handed to each new adapter.
     */
    public CommonActivityInfo mActivityInfo;
    public CommonRebateViewPagerAdapter mAdapter;
    /**
     * Tagged "temai" in createTabContentView; refresh events carrying that tag trigger a new
     * config request.
     */
    private ISViewContainer mContainer;
    private View mContentView;
    private RelativeLayout mNavigatorView;
    // Appends mSpmBExtra to the second segment of an spm string
    private SpmProcessor.SpmProcessHandler mSpmProcessHandler = new SpmProcessor.SpmProcessHandler() {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.sns.utils.SpmProcessor.SpmProcessHandler
        public String process(String spm) {
            String[] split;
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("process.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, spm});
            } else if (!TextUtils.isEmpty(spm) && !TextUtils.isEmpty(TemaiActivity.this.mSpmBExtra) && (split = spm.split("\\.")) != null && split.length >= 2) {
                split[1] = split[1] + "/" + TemaiActivity.this.mSpmBExtra;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    sb.append(split[i]);
                    if (i < split.length - 1) {
                        sb.append(".");
                    }
                }
                spm = sb.toString();
            }
            return spm;
        }
    };
    /**
     * Set from each successful TemaiDataEvent; while it is empty or null, spm strings pass through
     * the handler unchanged.
     */
    public String mSpmBExtra;
    private CommonScrollRoundedTitleView mTabTitleView;
    private TemaiDataModel mTemaiDataModel;
    private ViewPager mViewPager;

    @Override // com.taobao.sns.activity.ISTabBaseActivity, com.taobao.sns.activity.ISBaseActivity, androidx.fragment.app.FragmentActivity
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            initData();
            AutoUserTrack.TemaiPage.createForActivity(this);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override // com.taobao.sns.activity.ISTabBaseActivity
    public View createTabContentView(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mContentView = getLayoutInflater().inflate(R.layout.a0a, null);
            this.mContainer = (ISViewContainer) this.mContentView.findViewById(R.id.brm);
            this.mContainer.setTag("temai");
            this.mTabTitleView = (CommonScrollRoundedTitleView) this.mContentView.findViewById(R.id.brk);
            // A nav selected colour of 0 means the theme sets none, so a resource colour is used
            // instead; the second colour is the same in both branches.
            if (ThemeDataModel.getInstance().findNavSelectedColor() != 0) {
                this.mTabTitleView.setTextColors(ThemeDataModel.getInstance().findNavSelectedColor(), getResources().getColor(R.color.t2));
            } else {
                this.mTabTitleView.setTextColors(getResources().getColor(R.color.r9), getResources().getColor(R.color.t2));
            }
            // The selected colours are fixed resources whatever the theme.
            this.mTabTitleView.setSelectedColors(getResources().getColor(R.color.t2), getResources().getColor(R.color.a2o));
            RelativeLayout tabBg = (RelativeLayout) this.mContentView.findViewById(R.id.avr);
            // Theme drawables replace the backgrounds only when the theme supplies them; otherwise
            // the layout's own backgrounds stay.
            Drawable findNavDrawableByPlace = ThemeDataModel.getInstance().findNavDrawableByPlace("TemaiBg");
            if (findNavDrawableByPlace != null) {
                tabBg.setBackground(findNavDrawableByPlace);
            }
            Drawable findNavDrawableByPlace2 = ThemeDataModel.getInstance().findNavDrawableByPlace("TemaiTitle");
            if (findNavDrawableByPlace2 != null) {
                this.mTabTitleView.setBackground(findNavDrawableByPlace2);
            }
            this.mViewPager = (ViewPager) this.mContentView.findViewById(R.id.brl);
            // onEvent later relies on mActivityInfo, mTabTitleView, mContainer and mViewPager
            // being set here, so an event handled before this runs would meet null fields.
            setActivityInfo();
            return this.mContentView;
        }
        return (View) ipChange.ipc$dispatch("createTabContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, bundle});
    }

    private void setActivityInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A fresh info object is made on each call, so any earlier commonTitleItem is dropped.
            this.mActivityInfo = new CommonActivityInfo();
            this.mActivityInfo.apiInfo = ApiInfo.API_TEMAI;
            CommonActivityInfo commonActivityInfo = this.mActivityInfo;
            commonActivityInfo.paramName = "category";
            commonActivityInfo.isHasTitleView = true;
            return;
        }
        ipChange.ipc$dispatch("setActivityInfo.()V", new Object[]{this});
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTemaiDataModel = new TemaiDataModel();
            // The refresh event handler below repeats this same call on the same model.
            this.mTemaiDataModel.getTemaiConfig();
            // The factory holds one transfer per API name, so this instance is shared by every
            // page using API_TEMAI. The cast fails if another type was registered under that name.
            TemaiDataTransfer temaiDataTransfer = (TemaiDataTransfer) CommonDataTransferFactory.findDataAdapter(ApiInfo.API_TEMAI.getAPIName());
            if (temaiDataTransfer == null) {
                temaiDataTransfer = new TemaiDataTransfer();
                CommonDataTransferFactory.registDataAdapter(ApiInfo.API_TEMAI.getAPIName(), temaiDataTransfer);
            }
            Bundle extras = getIntent().getExtras();
            // Without extras, the shared transfer keeps whatever activity id it already held,
            // which may be one set by an earlier instance.
            if (extras != null) {
                temaiDataTransfer.setActivityId(extras.getString("activityId"));
            }
        } else {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
        }
    }

    public void onEvent(TemaiDataEvent temaiDataEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (temaiDataEvent.isSuccess) {
                // Stored first, so the SPM handler uses the new extra from this point on.
                this.mSpmBExtra = temaiDataEvent.spmBExtra;
                // mBannerTabList and mTitles, read below, come from this parsed title item.
                this.mActivityInfo.commonTitleItem = new CommonTitleItem(temaiDataEvent.catConfig, "data");
                // With no tabs, the code hides the title bar, shows the empty tip and returns
                // early, which skips refreshTabBar.
                if (this.mActivityInfo.commonTitleItem.mBannerTabList.size() == 0) {
                    this.mTabTitleView.setVisibility(View.GONE);
                    this.mContainer.onDataEmpty(DocModel.getInstance().getString("cate_empty_tip"), R.drawable.aed);
                    return;
                }
                this.mContainer.onDataLoaded();
                this.mActivityInfo.commonTitleItem.titleView = this.mTabTitleView;
                this.mTabTitleView.renderTitle(this.mActivityInfo.commonTitleItem.mTitles);
                AutoUserTrack.TemaiPage.triggerTemaiTabs(this.mActivityInfo.commonTitleItem.mTitles[0]);
                this.mTabTitleView.setVisibility(View.VISIBLE);
                this.mTabTitleView.setViewPager(this.mViewPager);
                // Removing first keeps the title view registered only once as a page listener when
                // several successful events arrive.
                this.mViewPager.removeOnPageChangeListener(this.mTabTitleView);
                this.mViewPager.addOnPageChangeListener(this.mTabTitleView);
                // A new adapter is built on every successful event, bound to the info that now
                // holds the title item.
                this.mAdapter = new CommonRebateViewPagerAdapter(getSupportFragmentManager(), this.mActivityInfo);
                this.mViewPager.setAdapter(this.mAdapter);
            } else {
                // On failure, the title bar is hidden and the container shows the network-error
                // tip.
                this.mTabTitleView.setVisibility(View.GONE);
                this.mContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"), R.drawable.aed);
            }
            // Reached after both the tab path and the failure path, but not after the empty-tab
            // path.
            refreshTabBar();
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/common/event/TemaiDataEvent;)V", new Object[]{this, temaiDataEvent});
    }

    @Override // androidx.fragment.app.FragmentActivity, com.taobao.sns.activity.ISBaseActivity
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // Pairs with the removal in onPause, so the handler is active only in the foreground.
            SpmProcessor.getInstance().addSpmCntProcessHandler(this.mSpmProcessHandler);
            // The check keeps repeated resumes from registering this activity twice.
            if (!EventCenter.getInstance().isRegistered(this)) {
                EventCenter.getInstance().register(this);
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    /**
     * Puts tid and utdid in a map, maps the env type to an SDK mode and asks the security SDK for
     * a token. The listener shows the apdid values in a long toast, or logs a failure when the
     * result is null.
     */
    private void generateAlipayTokens(final Activity activity, final DataCallback<String> dataCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("tid", DataProviderFactory.getDataProvider().getTID());
                hashMap.put("utdid", AppInfo.getInstance().getUtdid());
                int envModeConfig = getEnvModeConfig(DataProviderFactory.getDataProvider().getEnvType());
                APSecuritySdk instance = APSecuritySdk.getInstance(DataProviderFactory.getApplicationContext());
                if (instance != null) {
                    instance.initToken(envModeConfig, hashMap, new APSecuritySdk.InitResultListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override // com.alipay.apmobilesecuritysdk.face.APSecuritySdk.InitResultListener
                        public void onResult(APSecuritySdk.TokenResult tokenResult) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                if (tokenResult != null) {
                                    Toast.makeText(activity, "var1.apdid=" + tokenResult.apdid + ",var1.apdidToken=" + tokenResult.apdidToken, Toast.LENGTH_LONG).show();
                                } else {
                                    TLogAdapter.e("login.AlipayInfo", "generateAlipayTokens Failed!");
                                }
                                DataCallback callback = dataCallback;
                                return;
                            }
                            ipChange.ipc$dispatch("onResult.(Lcom/alipay/apmobilesecuritysdk/face/APSecuritySdk$TokenResult;)V", new Object[]{this, tokenResult});
                        }
                    });
                } else {
                    TLogAdapter.e("login.AlipayInfo", "generateAlipayTokens Failed: alipaySecuritySdk null");
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("generateAlipayTokens.(Landroid/app/Activity;Lcom/ali/user/mobile/callback/DataCallback;)V", new Object[]{this, activity, dataCallback});
        }
    }

    @Override // com.taobao.sns.activity.ISTabBaseActivity, androidx.activity.ComponentActivity, androidx.fragment.app.FragmentActivity, androidx.core.app.ComponentActivity
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // Removing here keeps the rewrite away from spm strings while this page is in the
            // background.
            SpmProcessor.getInstance().removeSpmCntProcessHandler(this.mSpmProcessHandler);
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override // com.taobao.sns.activity.ISBaseActivity, androidx.activity.ComponentActivity, androidx.fragment.app.FragmentActivity
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStart();
        } else {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.sns.activity.ISTabBaseActivity, com.taobao.sns.activity.ISBaseActivity, androidx.fragment.app.FragmentActivity
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStop();
            // Once unregistered, this activity does not handle events posted while it is stopped;
            // onResume registers it again.
            EventCenter.getInstance().unregister(this);
            return;
        }
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
    }

    @Override // com.taobao.sns.activity.ISTabBaseActivity, com.taobao.sns.activity.ISBaseActivity, androidx.fragment.app.FragmentActivity
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.sns.activity.ISTabBaseActivity
    public void refreshTabBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Refreshes the bottom tab bar only when it exists and this activity's tab is the one
            // currently shown.
            if (this.mActivityTabView != null && ISTabView.getCurrentIndex() == getTabInfoIndex()) {
                this.mActivityTabView.refresh(getTabInfoIndex());
            }
        } else {
            ipChange.ipc$dispatch("refreshTabBar.()V", new Object[]{this});
        }
    }

    public void onEvent(ViewContainerRefreshDataEvent viewContainerRefreshDataEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Re-requests the config through the model built in initData; nothing on screen is
            // reset here.
            if ("temai".equals(viewContainerRefreshDataEvent.tag)) {
                this.mTemaiDataModel.getTemaiConfig();
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/views/base/ViewContainerRefreshDataEvent;)V", new Object[]{this, viewContainerRefreshDataEvent});
        }
    }

    private int getEnvModeConfig(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Env types 1 and 2 pass through unchanged, and any other value, such as 0 or 3,
            // becomes 0.
            return i == 1 ? 1 : (i == 2 ? 2 : 0);
        }
        return ((Number) ipChange.ipc$dispatch("getEnvModeConfig.(I)I", new Object[]{this, new Integer(i)})).intValue();
    }

    // Instant-reload hook: routes super calls by the hash of the method signature.
    public static Object ipc$super(TemaiActivity temaiActivity, String methodName, Object... args) {
        try {
            // Each case is the hash of a method signature string; an unknown name ends in
            // InstantReloadException.
            switch (methodName.hashCode()) {
                case -1504501726:
                    temaiActivity.super$onDestroy();
                    return null;
                case -1512649357:
                    temaiActivity.super$onResume();
                    return null;
                case -641568046:
                    temaiActivity.super$onCreate((Bundle) args[0]);
                    return null;
                case 188604040:
                    temaiActivity.super$onStop();
                    return null;
                case 797441118:
                    temaiActivity.super$onPause();
                    return null;
                case 2133689546:
                    temaiActivity.super$onStart();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/temai/TemaiActivity"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the caught Throwable unchanged without declaring it, relying on type erasure.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These wrappers let the static hook reach the parent versions of the lifecycle methods this
     * class overrides.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onStart() {
        super.onStart();
    }
}
