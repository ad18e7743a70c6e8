/*
 * Decides when to show rebate prompts on web pages and remembers the user's rebate switches. A
 * single lazily created instance registers with the config center for the rebate_config key and
 * keeps a static parsed config that every getter reloads on demand. The embedding page passes each
 * loading URL to rebateTrackFilter. When a URL starts with an intercept prefix, it closes open
 * dialogs, removes the header button and runs doTrackFlow, which chooses between the rebate dialog
 * and the tip dialog from the A/B switch, the current track data and the config switch. Switch
 * states are kept as booleans in private shared preferences.
 */
package com.cyrarex.mobile.rebate.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.common.panel.IPanel;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.ABTestConfig;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeObserver;
import com.cyrarex.mobile.rebate.RebateDialog;
import com.cyrarex.mobile.rebate.RebateOtherAuction;
import com.cyrarex.mobile.rebate.RebateTipDialog;
import com.cyrarex.mobile.rebate.adapter.RebateListAdapter;
import com.cyrarex.mobile.rebate.data.RebateConfigDO;
import com.cyrarex.mobile.rebate.data.RebateTrackDO;
import com.cyrarex.mobile.views.header.TitleHeaderBar;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import org.json.JSONObject;

public class RebateModule implements ConfigChangeObserver {
    private static final String REBATE_TAG = "REBATE_TAG";
    private static final String ABTest_SWITCH_KEY = "rebatetrack";
    private static final String SUB_MODULE_KEY = "_ETAO_SWITCH_";
    private static final String MODULE_KEY = "_ETAO_MY_";
    public static final String REBATE_SWITCH_KEY = "REBATE";
    public static final String REBATE_IKOWN_KEY = "IKOWN";

    public static final String PAGE_NAME = "RebateCheck";// TBS AU页面名字 for click
    private static final String CFG_KEY = "rebate_config";
    /**
     * Raw JSON of the last config text that parsed as a JSON object, kept even if the typed parse
     * that follows it fails.
     */
    public static JSONObject rebateConfigJsonObject = null;
    private static final String M_SHOP_URL = "http://shop.cyrarex.com";
    private static final String M_SCLICK_URL = "http://s.click.taobao.com";
    private static final String M_ALIPAY_URL = "https://wapcashier.alipay.com/cashier/exCashier.htm";
    private static final String M_OTHER_ALIPAY_URL_FLAG = "https://wappaygw.alipay.com/cashier/wapcashier_confirm_login.htm";

    /**
     * Computed once when the class loads; parseConfig runs then because mConfigDO is still null,
     * and later config changes do not refresh this label.
     */
    private static final String rightBtnName = getRightBtnName();

    private TextView mTitleBarRightBtnView;

    /**
     * Last context handed to a dialog method or to rebateTrackFilter; the header click listeners
     * and rebateTrackFinish read it instead of their own arguments.
     */
    private static Context mContext;

    /**
     * Track data for the current page, shared by all callers; only setRebateTrack,
     * clearRebateTrack and rebateTrackFinish change it.
     */
    private static RebateTrackDO mRebateTrackDO;

    private static RebateConfigDO mConfigDO;

    private TitleHeaderBar mTitleHeaderBar;

    private RebateTipDialog mTipDialog;

    private RebateDialog mRebateDialog;

    private RebateOtherAuction mRebateOtherAuction;

    private LayoutInflater mInflater;

    private static RebateModule instance;

    private RebateModule() {
    }

    /**
     * The first call registers the new instance as the CFG_KEY observer and parses the config, so
     * configChange keeps mConfigDO current from then on.
     */
    public static RebateModule getInstance() {
        if (instance == null) {
            instance = new RebateModule();
            // 配置中心配置监听器
            ConfigCenterModule.getInstance().addObserver(CFG_KEY, instance);
            // 配置中心解析
            RebateModule.parseConfig();

            RebateModule.init();
        }
        return instance;
    }

    private static void init() {
    }

    /**
     * Without track data the page counts as no rebate.
     */
    public static boolean isRebate() {
        if (getRebateTrack() == null) {
            return false;
        } else {
            return getRebateTrack().isRebate;
        }
    }

    private static boolean IS_TAO_AUCTION = false;
    private static final String TAO_AUCTION_FLAG = "天猫|淘宝|淘宝网";

    /**
     * True when the site name appears inside the pipe-separated flag string, such as a name equal
     * to one of its entries; otherwise falls back to IS_TAO_AUCTION.
     */
    public static boolean isTaoAuction() {
        if (mRebateTrackDO != null && TAO_AUCTION_FLAG.contains(mRebateTrackDO.siteName)) {
            return true;
        }
        return IS_TAO_AUCTION;
    }

    // 返利数据初始化
    public static void rebateTrackInit() {
        // Drops the current track data and the feedback cache of the list adapter, so a new page
        // starts with no rebate state.
        RebateModule.clearRebateTrack();
        RebateListAdapter.clearFeedBackCache();
    }

    // 返利流程处理
    private static void doTrackFlow(Context mContext) {
        // Every branch needs the A/B flag, which defaults to off, and track data marked as rebate;
        // otherwise nothing is shown. An open config switch leads to the rebate dialog and a
        // closed one to the tip dialog. Both dialogs are requested without forcing, so the checks
        // inside the create methods still apply.
        boolean rebateSwitch = ABTestConfig.getInstance().getBoolean(ABTest_SWITCH_KEY, false);
        if (rebateSwitch) {
            boolean isRebate = RebateModule.isRebate();
            if (isRebate) {
                if (RebateModule.switchIsOpen()) {
                    RebateModule.getInstance().updateTitleBar4RebateDialog(mContext);
                    if (RebateModule.isTaoAuction()) {
                        RebateModule.getInstance().createTaoTrackDialog(mContext, false);
                    } else {
                        RebateModule.getInstance().createOtherTrackDialog(mContext, false);
                    }
                } else {
                    RebateModule.getInstance().updateTitleBar4RebateTip(mContext);
                    RebateModule.getInstance().createRebateTipDialog(mContext, false);
                }
            }
        }
    }

    public static RebateTrackDO getRebateTrack() {
        return mRebateTrackDO;
    }

    public static void setRebateTrack(RebateTrackDO rebateTrackDO) {
        // A null argument is ignored, so clearRebateTrack is the only way to reset the data.
        if (rebateTrackDO != null) {
            RebateModule.mRebateTrackDO = rebateTrackDO;
        }
    }

    public static void clearRebateTrack() {
        if (mRebateTrackDO != null) {
            mRebateTrackDO = null;
        }
    }

    synchronized public static void parseConfig() {
        // A fresh object is assigned before parsing so the catch block always has an instance to
        // fill with defaults.
        String mCfg = ConfigCenterModule.getInstance().getConfig(CFG_KEY);
        mConfigDO = new RebateConfigDO();
        try {

            rebateConfigJsonObject = new JSONObject(mCfg);

            mConfigDO = JSON.parseObject(mCfg, RebateConfigDO.class);
        } catch (Exception e) {
            // 配置本地解析失败，则设置默认值
            mConfigDO.delayTime = 5;
            // The fallback keeps the switch open and uses a comma-separated pair of payment
            // prefixes, the format isInterceptUrl splits on.
            mConfigDO.retryTimes = 5;
            mConfigDO.rebateSwitch = "1";
            mConfigDO.rightBtnName = "";
            mConfigDO.content = "";
            mConfigDO.title = "";
            mConfigDO.lostReason = "";
            mConfigDO.interceptUrl = "http://mclient.alipay.com/w/trade_pay.do" + "," + M_ALIPAY_URL;
        }
    }

    private static void setSwitchStatus(String key, boolean status) {
        Context context = TaoApplication.context;
        // Each key is stored in the MODULE_KEY preference file under SUB_MODULE_KEY plus the key,
        // for example "_ETAO_SWITCH_REBATE"; commit writes synchronously.
        SharedPreferences sp = context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SUB_MODULE_KEY.concat(key), status).commit();
    }

    public static boolean getSwitchStatus(String key, boolean isDefaultStatus) {
        Context context = TaoApplication.context;
        SharedPreferences sp = context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE);
        boolean status = sp.getBoolean(SUB_MODULE_KEY.concat(key), isDefaultStatus);
        return status;
    }

    public static boolean userSwitchIsOpen() {
        // Defaults to open when the user never set the switch.
        return getSwitchStatus(REBATE_SWITCH_KEY, true);
    }

    public static void initCheckboxStatus(ImageView v, String key, boolean isDefaultClose) {

        boolean isClick = getSwitchStatus(key, isDefaultClose);
        if (isClick) {
            // A stored true shows ic_check and a stored false shows ic_checked; checkboxSetting
            // uses the same mapping.
            v.setImageResource(R.drawable.ic_check);
        } else {
            v.setImageResource(R.drawable.ic_checked);
        }
        Log.v("getSwitchStatus:", key + " --->" + isClick + "|default:" + isDefaultClose);
        setSwitchStatus(key, isClick);

    }

    public static void checkboxSetting(View v, String key) {

        // Toggles the stored value, which defaults to false. Only the change from true to false
        // logs the "Ignore" click event. For example, stored true becomes false and shows
        // ic_checked.
        boolean isClick = getSwitchStatus(key, false);
        ImageView ivSwitch = (ImageView) v;
        if (isClick) {
            TBS.Adv.ctrlClicked(PAGE_NAME, CT.Button, "Ignore");
            ivSwitch.setImageResource(R.drawable.ic_checked);
            isClick = false;
        } else {
            ivSwitch.setImageResource(R.drawable.ic_check);
            isClick = true;
        }
        setSwitchStatus(key, isClick);
    }

    public static void initSwitchStatus(ImageView v, String key, boolean isDefaultClose) {

        // Like initCheckboxStatus, this persists the value it displays so the first stored state
        // matches the icon.
        boolean isClick = getSwitchStatus(key, isDefaultClose);
        if (isClick) {
            v.setImageResource(R.drawable.ic_switch_on);
        } else {
            v.setImageResource(R.drawable.ic_switch_off);
        }
        setSwitchStatus(key, isClick);
    }

    public static boolean switchSetting(View v, String key) {

        // Toggles with a default of true, which matches userSwitchIsOpen when the key is
        // REBATE_SWITCH_KEY, and returns the new state.
        boolean isClick = getSwitchStatus(key, true);
        ImageView ivSwitch = (ImageView) v;
        if (isClick) {
            TBS.Adv.ctrlClicked(PAGE_NAME, CT.Button, "Ignore");
            ivSwitch.setImageResource(R.drawable.ic_switch_off);
            isClick = false;
        } else {
            ivSwitch.setImageResource(R.drawable.ic_switch_on);
            isClick = true;
        }
        setSwitchStatus(key, isClick);
        return isClick;
    }

    public static void setIkown(boolean statu) {
        setSwitchStatus(REBATE_IKOWN_KEY, statu);
    }

    public static boolean isReadTip() {
        // Stays false until setIkown(true) stores that the tip was read.
        return getSwitchStatus(REBATE_IKOWN_KEY, false);
    }

    public static boolean switchIsClose() {
        return !switchIsOpen();
    }

    public static boolean switchIsOpen() {
        if (mConfigDO == null) {
            parseConfig();
        }
        // Accepts "1", or "y" and "true" in any case. "Y" gives true, while "0" or null gives
        // false because the comparisons are called on the literals.
        return "1".equals(mConfigDO.rebateSwitch) || "y".equalsIgnoreCase(mConfigDO.rebateSwitch)
                || "true".equalsIgnoreCase(mConfigDO.rebateSwitch);
    }

    public static int getDelayTime() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.delayTime;
    }

    public static int getRetryTimes() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.retryTimes;
    }
    public static String getUserAmountDesc() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.userAmountDesc;
    }

    public static String getInterceptUrl() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.interceptUrl;
    }

    public static String getRightBtnName() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.rightBtnName;
    }

    public static String getLostReason() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.lostReason;
    }

    public static String getTitle() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.title;
    }

    public static String getContent() {
        if (mConfigDO == null) {
            parseConfig();
        }
        return mConfigDO.content;
    }

    /**
     * Dismisses any dialog that is still showing and drops the references.
     */
    public void clearDialog() {
        // Each dialog is dismissed if showing and then dropped, so the next create call builds it
        // again with the current context.
        if (mRebateDialog != null) {
            if (mRebateDialog.isShowing()) {
                mRebateDialog.dismiss();
            }
            mRebateDialog = null;
        }
        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
        if (mRebateOtherAuction != null) {
            if (mRebateOtherAuction.isShowing()) {
                mRebateOtherAuction.dismiss();
            }
            mRebateOtherAuction = null;
        }
    }

    public void createTaoTrackDialog(Context mContext, boolean needForceShow) {
        RebateModule.mContext = mContext;
        // Unless forced, this shows only when both the config switch and the user's switch are
        // open. A dialog that already exists is reused, so it keeps the context it was built with.
        if (!needForceShow && (!RebateModule.switchIsOpen() || !RebateModule.userSwitchIsOpen())) {
            return;
        }
        if (mRebateDialog == null) {
            mRebateDialog = new RebateDialog(mContext);
        }
        if (!mRebateDialog.isShowing()) {
            mRebateDialog.show();
        }
    }

    public void createOtherTrackDialog(Context mContext, boolean needForceShow) {
        RebateModule.mContext = mContext;
        if (!needForceShow && (!RebateModule.switchIsOpen() || !RebateModule.userSwitchIsOpen())) {
            return;
        }
        if (mRebateOtherAuction == null) {
            mRebateOtherAuction = new RebateOtherAuction(mContext);
        }
        if (!mRebateOtherAuction.isShowing()) {
            mRebateOtherAuction.show();
        }
    }


    public void createRebateTipDialog(Context mContext, boolean needForceShow) {
        RebateModule.mContext = mContext;
        // Unless forced, the tip shows only when the config switch is closed and the tip has not
        // been marked read; the header button passes true to skip both checks.
        if (!needForceShow && (!RebateModule.switchIsClose() || isReadTip())) {
            return;
        }
        if (mTipDialog == null) {
            mTipDialog = new RebateTipDialog(mContext);
        }
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    public void rebateTrackFilter(Context mContext, WebView view, String url) {
        // With a null context or an empty URL nothing happens, and the stored context keeps its
        // old value.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        RebateModule.mContext = mContext;
        // Every load clears this module's header button. Only intercepted URLs reset the dialogs
        // and run the flow again.
        if (isInterceptUrl(url)) {
            clearDialog();
            removeTitleBar();
            doTrackFlow(mContext);
        } else {
            removeTitleBar();
        }

    }

    private boolean isInterceptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String interceptUrls = getInterceptUrl();
        if (TextUtils.isEmpty(interceptUrls)) {
            return false;
        }
        String[] interceptUrlArr = interceptUrls.split(",");
        for (String interceptUrl : interceptUrlArr) {
            if (url.startsWith(interceptUrl)) {
                return true;
            }
        }
        return false;
    }

    public void rebateTrackFinish(WebView view, String url, TextView mBtnRebateTrack) {
        // Returns early until rebateTrackFilter or a create method has stored a context.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A click-tracking URL is saved into the current track data; substring matching also
        // catches it when it sits inside another URL.
        if (url.contains(M_SCLICK_URL) && mRebateTrackDO != null) {
            mRebateTrackDO.sclickUrl = url;
        }
        // Reaching the payment cashier page relabels the supplied button with a payment caption.
        if (url.contains(M_ALIPAY_URL) && mBtnRebateTrack != null) {
            mBtnRebateTrack.setText("支付宝付款");
        }
    }

    public void updateTitleBar4RebateDialog(Context mContext) {
        IPanel mPanel = PanelManager.getInstance().getCurrentPanel();
        if (mPanel == null) {
            return;
        }
        // Each step looks up the header in the current panel's top view and returns quietly if any
        // piece is missing, leaving the header as it was.
        ViewGroup viewGroup = (ViewGroup) mPanel.getTopView();
        if (viewGroup == null) {
            return;
        }
        mTitleHeaderBar = (TitleHeaderBar) viewGroup.findViewById(R.id.ly_header_bar_title_wrap);
        if (mTitleHeaderBar == null) {
            return;
        }
        mTitleHeaderBar.setCustomizedRightView(R.layout.showauction_views_header_right);
        mTitleBarRightBtnView = (TextView) mTitleHeaderBar.findViewById(R.id.showaction_tv_quan);
        if (mTitleBarRightBtnView == null) {
            return;
        }
        mTitleBarRightBtnView.setVisibility(View.VISIBLE);
        // The label comes from a string resource and relies on the static context, which
        // rebateTrackFilter sets before doTrackFlow calls this.
        mTitleBarRightBtnView.setText(RebateModule.mContext.getString(R.string.rebate_right_btn));
        // The tag lets removeTitleBar tell this module's button apart from a right view placed by
        // other code.
        mTitleBarRightBtnView.setTag(REBATE_TAG);
        mTitleBarRightBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click forces the dialog past the switch checks, choosing the same way
                // doTrackFlow does.
                if (RebateModule.isTaoAuction()) {
                    RebateModule.this.createTaoTrackDialog(RebateModule.mContext, true);
                } else {
                    RebateModule.this.createOtherTrackDialog(RebateModule.mContext, true);
                }
            }
        });
    }

    public void updateTitleBar4RebateTip(Context mContext) {
        IPanel mPanel = PanelManager.getInstance().getCurrentPanel();
        if (mPanel == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) mPanel.getTopView();
        if (viewGroup == null) {
            return;
        }
        mTitleHeaderBar = (TitleHeaderBar) viewGroup.findViewById(R.id.ly_header_bar_title_wrap);
        if (mTitleHeaderBar == null) {
            return;
        }
        mTitleHeaderBar.setCustomizedRightView(R.layout.showauction_views_header_right);
        mTitleBarRightBtnView = (TextView) mTitleHeaderBar.findViewById(R.id.showaction_tv_quan);
        if (mTitleBarRightBtnView == null) {
            return;
        }
        mTitleBarRightBtnView.setVisibility(View.VISIBLE);
        // Uses the label captured at class load, which may differ from the current config value.
        mTitleBarRightBtnView.setText(rightBtnName);
        mTitleBarRightBtnView.setTag(REBATE_TAG);
        mTitleBarRightBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateModule.this.createRebateTipDialog(RebateModule.mContext, true);
            }
        });
    }

    public void removeTitleBar() {
        if (mTitleBarRightBtnView == null) {
            return;
        }
        Object tag = mTitleBarRightBtnView.getTag();
        // Returns unless the tag marks the view as this module's button, so other right views are
        // left alone.
        if (tag == null || !tag.toString().equals(REBATE_TAG)) {
            return;
        }
        mTitleBarRightBtnView.setVisibility(View.GONE);
        // Hides the button and detaches it from the header; the field still refers to it, so a
        // later call passes the tag check again.
        mTitleHeaderBar.setClickable(false);
        mTitleHeaderBar.removeView(mTitleBarRightBtnView);
    }

    /**
     * Reparses on every change notification for CFG_KEY, which updates every getter except the
     * right-button label.
     */
    @Override
    public void configChange(ConfigDO configDO) {
        // 配置中心配置监听器回调
        RebateModule.parseConfig();
    }

}
