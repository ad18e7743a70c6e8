/*
 * Serves experiment data straight from the Orange config center instead of local storage, so
 * loading and saving do nothing. doAfterFetchAbtestConfig parses the "abtest_config" value, and
 * only its first call passes true as the second argument of convertFlatStructureToMap.
 * fetchAbtestWhiteList turns the whitelist config into a SparseArray keyed by group id.
 * isGroupInWhitelist then matches the current user's identifiers against that group's entries in
 * "appName:id" form.
 */
package com.tmall.wireless.ant.internal.store.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfigLocal;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.spi.DeviceInfoFetcher;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAntStore extends AbsAntStore {

    /**
     * False until the first doAfterFetchAbtestConfig call, which sets it for good.
     */
    private boolean mInit = false;

    private SparseArray<List<String>> abtestWhitelist = new SparseArray<List<String>>();

    /**
     * 构造方法
     *
     * @param context
     */
    public PushAntStore(Context context) {
        super(context);
    }

    @Override
    public void loadLocalData() {
        /**
         * 只从配置中心获取ABTest数据，不从storage中取，不需要做任何操作
         */
    }

    @Override
    public boolean saveAntConfig(String config) {
        /**
         * 只从配置中心获取ABTest数据，不需要写入操作
         */
        return false;
    }

    @Override
    public String getAntConfig() {
        Map<String, String> configs = OrangeConfigLocal.getInstance().getConfigs(mAbtestConfigKey);
        if (configs == null) {
            return "";
        }
        // Returns "" when Orange has no configs under mAbtestConfigKey, but null when the map
        // exists without an "abtest_config" entry.
        return configs.get("abtest_config");
    }

    @Override
    protected void doAfterFetchAbtestConfig(Map<String, String> params) throws JSONException {
        String abtestConfig = params.get("abtest_config");
        if (!TextUtils.isEmpty(abtestConfig)) {
            this.convertFlatStructureToMap(new JSONObject(abtestConfig), !mInit);
        }
        // Set even when the config is empty, so a later non-empty config is parsed with false.
        mInit = true;
    }

    /**
     * 获取abtest白名单数据
     */
    @Override
    protected void fetchAbtestWhiteList() {
        // 将白名单信息转换为json
        Map<String, String> configs = null;
        configs = OrangeConfigLocal.getInstance().getConfigs(mAbtestWhitelistKey);
        if (configs == null) {
            return;
        }

        try {
            String whiteListStr = configs.get("abtest_config_whiteList");
            if (TextUtils.isEmpty(whiteListStr)) {
                return;
            }

            JSONObject whiteListJson = new JSONObject(whiteListStr);

            // Built separately and swapped in at the end, so if parsing fails (bad JSON or a
            // non-integer key) the previous whitelist stays in place. Example: {"123":["demo:42"]}
            // maps group 123 to the list ["demo:42"].
            SparseArray<List<String>> tempWhiteList = new SparseArray<List<String>>();

            Iterator<String> iterator = whiteListJson.keys();

            while (iterator.hasNext()) {
                String paramJsonKey = iterator.next();

                tempWhiteList.put(Integer.parseInt(paramJsonKey),
                        JSON.parseArray(whiteListJson.optString(paramJsonKey), String.class));
            }

            this.abtestWhitelist = tempWhiteList;
        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    /**
     * 检查当前的用户是否在abtest白名单中
     *
     * @param group
     */
    @Override
    public boolean isGroupInWhitelist(ExperimentGroup group) {

        // indexOfKey returns a negative index when the group id has no whitelist entry.
        int wLindex = this.abtestWhitelist.indexOfKey(group.groupId);
        if (wLindex < 0) {
           return false;
        }
        List<String> whiteList = this.abtestWhitelist.valueAt(wLindex);
        if (whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        // Relies on the static DeviceInfoFetcher.sDeviceInfoFetcher having been set before this
        // runs.
        DeviceInfoFetcher deviceInfoFetcher = DeviceInfoFetcher.sDeviceInfoFetcher;
        String appName = deviceInfoFetcher.getTtidModel().appName;
        String userId = deviceInfoFetcher.getUserId();
        String utdid = deviceInfoFetcher.getUtdid(mContext);
        String nickName = deviceInfoFetcher.getExternalInfoModel().nickName;

        boolean result = false;

        // Each identifier is tried only when non-empty, and once one matches, result stays true.
        // With appName "demo" and userId "42" the entry looked for is "demo:42".
        if (!TextUtils.isEmpty(userId) && whiteList.contains(this.textJoin(appName, userId))) {
            result = true;
        }

        if (!TextUtils.isEmpty(utdid)) {
            if (result || whiteList.contains(this.textJoin(appName, utdid))) {
                result = true;
            }
        }

        if (!TextUtils.isEmpty(nickName)) {
            if (result || whiteList.contains(this.textJoin(appName, nickName))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 拼接字符串
     *
     * @param appName
     * @param id
     * @return
     */
    private String textJoin(String appName, String id) {
        return appName + ":" + id;
    }
}
