/*
 * Holds the current theme JSON from the config center, where "currentTheme" names a sub-object
 * whose blocks findTheme returns. init and isThemeChanged pull the config text into mThemeNewData,
 * refreshThemeValue parses it, and refresh applies text passed in directly. mLastData keeps the
 * last text applied, for change detection.
 */
package com.taobao.sns.theme;

import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.sns.json.SafeJSONObject;

import org.json.JSONException;

public class ThemeDataModel {

    private static ThemeDataModel sThemeDataModel;
    private SafeJSONObject mThemeObj;
    private String mThemeName;// 主题名
    private String mThemeNewData; // 新主题
    private String mLastData = "";

    public static ThemeDataModel getInstance() {
        if (sThemeDataModel == null) {
            sThemeDataModel = new ThemeDataModel();
        }
        return sThemeDataModel;
    }

    private ThemeDataModel() {
    }

    public void init(){
        mThemeNewData = getThemeConfigStr();
        refreshThemeValue();
    }


    //根据主题名,值名拿到对应主题的值
    public SafeJSONObject findTheme(String themeBlock) {
        // Two-level lookup: for {"currentTheme":"dark","dark":{"home":{...}}}, findTheme("home")
        // returns the home object; a missing level at any point gives null.
        if (mThemeObj != null && mThemeObj.has(mThemeName)) {
            SafeJSONObject obj = mThemeObj.optJSONObject(mThemeName);
            if (obj != null) {
                return obj.optJSONObject(themeBlock);
            }
        }
        return null;
    }


    //刷新theme信息
    public void refreshThemeValue(){
        // Empty text keeps the previous theme. If parsing throws, the old object and name remain,
        // but the text is still recorded as applied.
        if(!TextUtils.isEmpty(mThemeNewData)){
            try {
                mThemeObj = new SafeJSONObject(mThemeNewData);
                mThemeName  = mThemeObj.optString("currentTheme");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLastData = mThemeNewData;
        }
    }

    /**
     * Applies theme config text that has just arrived, without reading the config center again.
     */
    public void refresh(String themeData) {
        mThemeNewData = themeData;
        refreshThemeValue();
    }

    //检查主题是否发生改变
    public boolean isThemeChanged(){
        // The fetch also stores the text in mThemeNewData, so a following refreshThemeValue
        // applies exactly the text that was compared.
        return !TextUtils.equals(getThemeConfigStr(), mLastData);
    }

    //获取配置文件的主题
    private String getThemeConfigStr(){
        mThemeNewData = ConfigCenter.getInstance().getConfigResult("etao_theme_new");
        return mThemeNewData;
    }

}
