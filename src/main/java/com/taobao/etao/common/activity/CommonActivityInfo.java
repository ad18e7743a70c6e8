/*
 * Builds a page configuration from the launching activity's intent extras, telling
 * CommonRebateActivity whether to show at all, which API to call and whether to show a tab title.
 * A "pageName" extra of guess, limitRob or limitRobCategory applies a preset and skips the generic
 * parsing. Otherwise each field comes from its own extra, and valid becomes true only when the
 * required extras are present. valid defaults to false, so any return that does not set it leaves
 * the page invalid.
 */
package com.taobao.etao.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.etao.common.dao.CommonGuessTitleDataHandle;
import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.etao.common.view.CommonScrollTitleView;
import com.taobao.sns.request.ApiInfo;

public class CommonActivityInfo {

    public boolean valid;
    public boolean isHasTitleView;
    public boolean isScroll;
    public String pageTitle;
    public String pageImage;
    public ApiInfo apiInfo;
    public String paramName;
    public String paramValue;
    public String configName;

    public CommonTitleItem commonTitleItem;

    public CommonActivityInfo(Activity activity) {
        // A preset replaces the generic parsing completely.
        if (activityDisplace(activity)) {
            return;
        }

        Intent intent = activity.getIntent();

        // Without an intent or extras, valid stays false.
        if (intent != null && intent.getExtras() != null) {

            Bundle bundle = intent.getExtras();
            pageTitle = bundle.getString("pageTitle");
            pageImage = bundle.getString("pageImage");
            // Only the exact string "1" turns a flag on; a missing extra or any other value leaves
            // it off.
            isHasTitleView = TextUtils.equals(bundle.getString("hasTitleView"), "1");
            isScroll = TextUtils.equals(bundle.getString("isScroll"), "1");
            configName = bundle.getString("configName");
            String apiName = bundle.getString("apiName");
            String version = bundle.getString("apiVersion");
            // The API name and version are always required, and configName is required too when a
            // title view is requested.
            if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version) || (isHasTitleView && TextUtils.isEmpty(configName))) {
                valid = false;
                return;
            }
            apiInfo = ApiInfo.factory(apiName, version);


            String paramParameter = bundle.getString("apiParamName");
            String paramValuePosition = bundle.getString("apiParamFrom");
            paramName = paramParameter;
            // apiParamFrom names another extra whose value is used, e.g. apiParamFrom "cid" makes
            // paramValue the "cid" extra.
            paramValue = bundle.getString(paramValuePosition);

            if (isHasTitleView) {
                // The title item gets this object, so configName and the other fields must already
                // be set before it loads its config.
                CommonTitleItem titleItem = new CommonTitleItem(this);
                titleItem.getDataFromConfig();
                if (titleItem.mBannerTabList.size() <= 0) {
                    valid = false;
                    return;
                }
                commonTitleItem = titleItem;
                valid = true;
                // The title view is created only after at least one tab has loaded.
                titleItem.titleView = new CommonScrollTitleView(activity);
                return;
            }
            valid = true;
        }
    }

    /**
     * Leaves every field at its default, so valid is false.
     */
    public CommonActivityInfo() {
    }

    /**
     * Returns true when a preset was applied, so the caller skips the generic parsing.
     */
    private boolean activityDisplace(Activity activity) {

        Intent intent = activity.getIntent();

        if (intent != null && intent.getExtras() != null) {
            String preName = intent.getExtras().getString("pageName");
            if (TextUtils.equals(preName, "guess")) {
                generateGuessInfo(activity);
                return true;
            } else if (TextUtils.equals(preName, "limitRob")) {
                generateLimitRobInfo(activity);
                return true;
            } else if (TextUtils.equals(preName, "limitRobCategory")) {
                generateLimitRobCategoryInfo(activity);
                return true;
            }
        }
        return false;
    }

    private void generateGuessInfo(Activity activity) {
        pageTitle = "猜你喜欢";
        apiInfo = ApiInfo.API_GUESS_RESULT;
        paramName = "category";
        configName = "ems_etao_home_tab";
        generateCommonRebateInfo(activity);
    }

    private void generateLimitRobCategoryInfo(Activity activity) {
        // Here valid is set directly, whereas the guess preset makes it depend on the tabs that
        // load.
        valid = true;
        isHasTitleView = true;
        pageTitle = "限时抢";
        apiInfo = ApiInfo.API_LIMIT_ROB_CATEGORY_LIST;
        paramName = "category";
    }

    private void generateLimitRobInfo(Activity activity) {
        valid = true;
        isHasTitleView = true;
        pageTitle = "限时闪购";
        apiInfo = ApiInfo.API_LIMIT_ROB_LIST;
        paramName = "startTime";
    }

    private void generateCommonRebateInfo(Activity activity) {
        isHasTitleView = true;
        commonTitleItem = new CommonTitleItem(this);
        // The guess data handle has to be attached before getDataFromConfig so that it is used
        // when the tabs load.
        commonTitleItem.setDataHandle(new CommonGuessTitleDataHandle()).getDataFromConfig();
        commonTitleItem.titleView = new CommonScrollTitleView(activity);
        // The page is valid only if at least one tab loaded.
        valid = commonTitleItem.mBannerTabList.size() > 0;
    }

    public boolean isValid() {
        return valid;
    }
}
