/*
 * Holds start-up data in a singleton that is created on first use. initiate loads the tips config
 * into the doc model, sets isInitFinish and posts an InitDataEvent so that listeners know the data
 * is ready. The class also keeps an advert result set from elsewhere and builds page tab lists
 * from config items. Each tab list method returns an empty list when its config is missing or
 * unreadable. Methods that check $ipChange pass the call to that hook when it is set and skip
 * their own body.
 */
package com.taobao.sns.init;

import android.content.Context;
import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.advertise.AdvResult;
import com.taobao.sns.app.home.dao.HomeNavTabItemList;
import com.taobao.sns.app.nine.dao.NineRebateDataModel;
import com.taobao.sns.app.superrebate.dao.SuperRebateDataHandle;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.model.DocModel;

public class InitDataModel implements IShouldInitiate {
    public static transient volatile IpChange $ipChange;
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static InitDataModel sInstance;
    /**
     * Set to true only at the end of initiate, and nothing in this class resets it.
     */
    public boolean isInitFinish;
    /**
     * Stored and returned exactly as given; it stays null until setAdvResult is called.
     */
    private AdvResult mAdvResult;

    private InitDataModel() {
    }

    public static InitDataModel getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (InitDataModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/init/InitDataModel;", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new InitDataModel();
        }
        return sInstance;
    }

    @Override // com.taobao.sns.init.IShouldInitiate
    public void initiate(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty or missing tips config leaves the doc model untouched, but the finish flag
            // and the event below still happen.
            String configResult = EtaoConfigCenter.getInstance().getConfigResult("etao_tips");
            if (!TextUtils.isEmpty(configResult)) {
                DocModel.getInstance().init(configResult);
            }
            // The flag is set before the event is posted, so a listener that reads isInitFinish
            // when the event arrives already sees true.
            this.isInitFinish = true;
            EventCenter.getInstance().post(new InitDataEvent());
            return;
        }
        ipChange.ipc$dispatch("initiate.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    public void setAdvResult(AdvResult advResult) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mAdvResult = advResult;
        } else {
            ipChange.ipc$dispatch("setAdvResult.(Lcom/taobao/sns/app/advertise/AdvResult;)V", new Object[]{this, advResult});
        }
    }

    public AdvResult getAdvResult() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mAdvResult : (AdvResult) ipChange.ipc$dispatch("getAdvResult.()Lcom/taobao/sns/app/advertise/AdvResult;", new Object[]{this});
    }

    /**
     * The tabs of the older home page, from the config item "etao_home_tab" (a JSON array of
     * {name, value}); none when the item is missing or unreadable.
     */
    public HomeNavTabItemList getHomeNavTabItemList() {
        String config = ConfigCenter.getInstance().getConfigResult(ConfigCenter.ETAO_HOME_TAB);
        // A missing config and a null from HomeNavTabItemList.create both end in an empty list
        // below, so callers never get null.
        HomeNavTabItemList tabList = TextUtils.isEmpty(config) ? null : HomeNavTabItemList.create(config);
        return tabList == null ? new HomeNavTabItemList() : tabList;
    }

    /**
     * The tabs of the super rebate page, from the config item "etao_superhigh_tab"
     * ({"categoryInfo": [{title, type, spm}]}, the form of the other category configs); none when
     * the item is missing or unreadable.
     */
    public SuperRebateDataHandle.SuperRebateTabList getRebateCateList() {
        SuperRebateDataHandle.SuperRebateTabList tabList = new SuperRebateDataHandle.SuperRebateTabList();
        // A missing or unreadable config gives an empty array here, so the loop runs zero times
        // and the lists stay empty.
        SafeJSONArray tabs = readCategoryInfo(ConfigCenter.ETAO_SUPER_HIGH_TAB);
        for (int i = 0; i < tabs.length(); i++) {
            SafeJSONObject tab = tabs.optJSONObject(i);
            // The three lists are filled in step, so index i refers to the same tab in each; for
            // example, two config entries give three lists of size two.
            tabList.mCateNames.add(tab.optString("title"));
            tabList.mCateValues.add(tab.optString("type"));
            tabList.mSpms.add(tab.optString("spm"));
        }
        return tabList;
    }

    /**
     * The tabs of the nine page, from the config item "etao_nine_tab" in the same form.
     */
    public NineRebateDataModel.NineRebateTabList getNineRebateTabList() {
        NineRebateDataModel.NineRebateTabList tabList = new NineRebateDataModel.NineRebateTabList();
        // The same parse as the super rebate tabs, except that no spm is read, so only the name
        // and value lists are filled, index-aligned.
        SafeJSONArray tabs = readCategoryInfo(ConfigCenter.ETAO_NINE_TAB);
        for (int i = 0; i < tabs.length(); i++) {
            SafeJSONObject tab = tabs.optJSONObject(i);
            tabList.mCateNames.add(tab.optString("title"));
            tabList.mCateValues.add(tab.optString("type"));
        }
        return tabList;
    }

    /**
     * Reads the config value under key and returns its categoryInfo array. An empty or missing
     * value, or an exception while parsing, gives a new empty array instead. For example,
     * {"categoryInfo":[{...},{...}]} gives two entries.
     */
    private SafeJSONArray readCategoryInfo(String key) {
        String config = ConfigCenter.getInstance().getConfigResult(key);
        try {
            if (!TextUtils.isEmpty(config)) {
                return new SafeJSONObject(config).optJSONArray("categoryInfo");
            }
        } catch (Exception e) {
        }
        return new SafeJSONArray();
    }
}
