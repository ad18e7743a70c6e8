/*
 * Manages the home page theme. It parses a theme JSON, taken from the config center or a bundled
 * asset, into per-section theme objects and downloads all their images as one group. Calls run
 * from init or refreshThemeIfNeeded, through refreshThemeValue and resolveTheme (which set mObj
 * and mThemeNewData), then refreshThemeBlock, resolveHomeTheme (which fills mThemeData and
 * collects image URLs) and downloadImages. A successful onImageDownloadFinish copies mThemeData
 * into mCorrectThemeData, which is the only map the find methods read. All state lives in one
 * lazily created shared instance.
 */
package com.taobao.sns.model.theme;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.UiUtils;

import in.srain.cube.request.ImageDownloadFinishListener;
import in.srain.cube.request.ImageGroupDownload;
import in.srain.cube.request.ImageGroupFinishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data model of theme
 * 整个首页主题的数据管理
 */
public class ThemeDataModel implements ImageDownloadFinishListener {

    /**
     * Section keys, used both to read sub-objects of the selected theme JSON and as keys of
     * mThemeData and mCorrectThemeData.
     */
    public static final String TAB_BAR = "tabbar";
    public static final String HOME_SEARCH_THEME = "navBar";
    public static final String HOME_CIRCLE_THEME = "circleNav";
    public static final String HOME_SALES_BLOCK = "salesBlock";
    /**
     * Group name used both to start the image download and to register this object as its
     * listener.
     */
    public static final String THEME_IMAGE_GROUP = "theme";

    /**
     * Outcome of the latest image group download; FAILED makes refreshThemeIfNeeded retry even
     * when the theme text is unchanged.
     */
    private static final int IMAGE_REQUEST_DEFAULT = 0;
    private static final int IMAGE_REQUEST_FAILED = 1;
    private static final int IMAGE_REQUEST_SUCCESS = 2;
    private static ThemeDataModel sThemeDataModel;
    private int mImageRequestState = IMAGE_REQUEST_DEFAULT;
    private String mThemeName;
    /**
     * JSON text of the selected theme; once non-empty, useAssertTheme no longer replaces it with
     * the bundled asset.
     */
    private String mThemeNewData;
    private SafeJSONObject mObj = new SafeJSONObject();
    /**
     * Theme text of the last refresh started by refreshThemeIfNeeded; init never sets it, so the
     * first valid call there always refreshes.
     */
    private String mLastData = "";
    private List<String> mImageList = new ArrayList<>();
    private Map<String, Uri> mThemeLocalImage = new HashMap<>();
    /**
     * Freshly parsed sections, not yet confirmed by a successful image download.
     */
    private Map<String, BaseThemeData> mThemeData = new HashMap<>();
    /**
     * Confirmed sections read by the finders; replaced on download success, or filled from
     * mThemeData while still empty.
     */
    private Map<String, BaseThemeData> mCorrectThemeData = new HashMap<>();

    /**
     * Gradient drawables cached per place; entries are only valid for the colors currently held in
     * currNavBg.
     */
    private Map<String, Drawable> colorThemeDrawable = new ConcurrentHashMap<>();
    /**
     * Start and end colors the cache was built for, compared as text against the theme's colors.
     */
    private String[] currNavBg = {"#FF0066","FF0033"};

    private ThemeDataModel() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ThemeDataModel getInstance() {
        if (sThemeDataModel == null) {
            sThemeDataModel = new ThemeDataModel();
        }
        return sThemeDataModel;
    }

    /**
     * A null transformer is ignored; returns this so calls can be chained before init.
     */
    public ThemeDataModel registerTabTransformer(TabThemeData.TabTransformer tabTransformer) {
        if (tabTransformer != null) {
            TabThemeData.registerTabTransformer(tabTransformer);
        }
        return this;
    }

    /**
     * Passes override false, so an invalid config-center value is replaced by the bundled asset
     * before sections are built and images requested.
     */
    public void init() {
        refreshThemeValue(false, getThemeConfigStr());
        refreshThemeBlock();
    }

    /**
     * Returns only confirmed data; null for an empty name or a section not yet confirmed.
     */
    public BaseThemeData findTheme(String themeName) {
        if (!TextUtils.isEmpty(themeName) && mCorrectThemeData.containsKey(themeName)) {
            return mCorrectThemeData.get(themeName);
        } else {
            return null;
        }
    }


    /**
     * Falls back to #FF0033 when there is no search section or its end color is empty.
     */
    public int findNavSelectedColor() {
        HomeSearchThemeData homeSearchThemeData = (HomeSearchThemeData) mCorrectThemeData.get(HOME_SEARCH_THEME);
        if (homeSearchThemeData == null || TextUtils.isEmpty(homeSearchThemeData.endColor)) {
            return UiUtils.parseColor("#FF0033");
        }
        return UiUtils.parseColor(homeSearchThemeData.endColor);
    }

    @Nullable
    public Drawable findNavDrawableByPlace(String placeArg) {
        // The cast holds because resolveHomeTheme stores a HomeSearchThemeData under this key.
        HomeSearchThemeData homeSearchThemeData = (HomeSearchThemeData) mCorrectThemeData.get(HOME_SEARCH_THEME);
        if (homeSearchThemeData == null ||
                TextUtils.isEmpty(homeSearchThemeData.startColor) || TextUtils.isEmpty(homeSearchThemeData.endColor)) {
            return null;
        }
        // Colors changed, so the whole cache is dropped, not just this place. Example: end color
        // moves from #FF0033 to #00AAFF; the cache is cleared, a new gradient is stored for this
        // place, and other places rebuild theirs on their next call.
        if (!TextUtils.equals(currNavBg[0],homeSearchThemeData.startColor) ||
            !TextUtils.equals(currNavBg[1],homeSearchThemeData.endColor)){
            colorThemeDrawable.clear();
            currNavBg[0] = homeSearchThemeData.startColor;
            currNavBg[1] = homeSearchThemeData.endColor;
            GradientDrawable temp = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    UiUtils.parseColor(homeSearchThemeData.startColor), UiUtils.parseColor(homeSearchThemeData.endColor)
            });
            colorThemeDrawable.put(placeArg,temp);
            return temp;
        }else {
            // Colors unchanged: each place keeps and reuses its own drawable instance, created on
            // its first request.
            Drawable tempRes = colorThemeDrawable.get(placeArg);
            if (tempRes!=null){
                return tempRes;
            }else {
                GradientDrawable temp = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                        UiUtils.parseColor(homeSearchThemeData.startColor), UiUtils.parseColor(homeSearchThemeData.endColor)
                });
                colorThemeDrawable.put(placeArg,temp);
                return temp;
            }
        }
    }

    /**
     * Builds a new, uncached gradient for the named section only when its colors equal those last
     * applied by findNavDrawableByPlace and at least one is non-empty; otherwise returns null.
     */
    @Nullable
    public Drawable findNavDrawableMutiable(String themeName){
        GradientDrawable drawable = null;
        if (!TextUtils.isEmpty(themeName) && mCorrectThemeData.containsKey(themeName)) {
            HomeSearchThemeData mDarkModeThemeData = (HomeSearchThemeData) mCorrectThemeData.get(themeName);
            if (mDarkModeThemeData!=null && TextUtils.equals(currNavBg[0],mDarkModeThemeData.startColor) &&
                    TextUtils.equals(currNavBg[1],mDarkModeThemeData.endColor) &&
                    (!TextUtils.isEmpty(mDarkModeThemeData.startColor) || !TextUtils.isEmpty(mDarkModeThemeData.endColor))
            ){
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                                UiUtils.parseColor(mDarkModeThemeData.startColor), UiUtils.parseColor(mDarkModeThemeData.endColor)
                        });
            }
        }
        return drawable;
    }
    /**
     * Parsing must come first: downloadImages reads the mImageList and mThemeData that
     * resolveHomeTheme produces.
     */
    public void refreshThemeBlock() {
        getHomeImgList(resolveHomeTheme());
        downloadImages();
    }

    public void refreshThemeIfNeeded(String themeStr) {
        String configStr = themeStr;
        // An empty argument means the config center value is used instead.
        if (TextUtils.isEmpty(configStr)) {
            configStr = getThemeConfigStr();
        }
        boolean isThemeValid = isThemeValid(configStr);
        // An invalid config leaves the current theme in place.
        String targetData = isThemeValid ? refreshThemeValue(configStr) : mThemeNewData;
        // Rebuilds only when the new text is valid and differs from mLastData. Example: same text
        // as before, but the last download failed, so the else branch requests the images again.
        if (!TextUtils.equals(targetData, mLastData) && isThemeValid) {
            mLastData = targetData;
            refreshThemeBlock();
            EtaoUNWLogger.HomeTheme.path("refresh:" + themeStr);
        } else if (IMAGE_REQUEST_FAILED == mImageRequestState) {
            refreshThemeBlock();
            EtaoUNWLogger.HomeTheme.path("request fail:" + themeStr);
        }
    }

    public String refreshThemeValue(String themeStr) {
        return refreshThemeValue(true, themeStr);
    }

    /**
     * With override true the given text is parsed as is; with false an invalid text is swapped for
     * the bundled asset.
     */
    public String refreshThemeValue(boolean override, String themeStr) {
        if (override || isThemeValid(themeStr)) {
            //读取themeStr
        } else {
            themeStr = CommonUtils.readAssertStr(AppCoreInit.sApplication, "config-centor/ems_etao_theme_new");
        }
        return resolveTheme(themeStr);
    }

    /**
     * Any exception while parsing falls back to useAssertTheme. The returned mThemeNewData may
     * then still hold the previous theme, while mThemeName may already be changed.
     */
    private String resolveTheme(String themeStr) {
        try {
            SafeJSONObject json_obj = new SafeJSONObject(themeStr);
            mThemeName = json_obj.optString("defaultTheme");

            mObj = json_obj.optJSONObject(mThemeName);

            mThemeNewData = mObj.toString();
        } catch (Exception e) {
            //can ignore
            useAssertTheme();
        }
        return mThemeNewData;
    }

    /**
     * Loads the bundled asset only when no theme text has been resolved yet; errors leave all
     * fields unchanged.
     */
    private void useAssertTheme() {
        //如果已经有了有效的主题，就不要使用assert中的主题
        if (!TextUtils.isEmpty(mThemeNewData)) {
            return;
        }
        try {
            String themeStr = CommonUtils.readAssertStr(AppCoreInit.sApplication, "config-centor/ems_etao_theme_new");
            SafeJSONObject json_obj = new SafeJSONObject(themeStr);
            mThemeName = json_obj.optString("defaultTheme");

            mObj = json_obj.optJSONObject(mThemeName);

            mThemeNewData = mObj.toString();
        } catch (Exception e) {
            //can ignore
        }
    }

    /**
     * The state is reset before each request, so a retry starts from DEFAULT until the callback
     * reports.
     */
    private void downloadImages() {
        mImageRequestState = IMAGE_REQUEST_DEFAULT;
        //还没有可用的主题数据时，先使用当前解析出的数据
        if (mCorrectThemeData.size() == 0) {
            mCorrectThemeData.putAll(mThemeData);
        }

        ImageGroupDownload download = ImageGroupDownload.getInstance();
        // Registers the listener once, so repeated refreshes don't deliver duplicate callbacks.
        if (!download.isRegisted(THEME_IMAGE_GROUP, this)) {
            download.registerDownloadSuccessListener(THEME_IMAGE_GROUP, this);
        }
        download.downloadImageGroup(THEME_IMAGE_GROUP, mImageList);
    }

    private void getHomeImgList(List<String> imgList) {
        // The list is refilled in place rather than reassigned, so the same list object is always
        // the one passed to the download.
        mImageList.clear();
        mImageList.addAll(imgList);
    }

    private List<String> resolveHomeTheme() {

        // Each section is built from its own sub-object of mObj and put into mThemeData,
        // overwriting the previous parse.
        HomeSearchThemeData homeSearchTheme = new HomeSearchThemeData(mObj.optJSONObject(HOME_SEARCH_THEME));
        mThemeData.put(HOME_SEARCH_THEME, homeSearchTheme);

        //tabbar item
        TabThemeData tabs = new TabThemeData(mObj.optJSONObject(TAB_BAR));
        mThemeData.put(TAB_BAR, tabs);

        //sales
        HomeSalesBlockThemeData salesBlock = new HomeSalesBlockThemeData(mObj.optJSONObject(HOME_SALES_BLOCK));
        mThemeData.put(HOME_SALES_BLOCK, salesBlock);

        //category
        HomeCircleThemeData homeCircleTheme = new HomeCircleThemeData(mObj.optJSONObject(HOME_CIRCLE_THEME));
        mThemeData.put(HOME_CIRCLE_THEME, homeCircleTheme);

        // URLs are collected in a fixed order (tab bar, then sales block, then circle nav); null
        // lists are skipped.
        List<String> imgList = new ArrayList<>();
        if (tabs.getTabImgList() != null) {
            imgList.addAll(tabs.getTabImgList());
        }
        if (salesBlock.mImageList != null) {
            imgList.addAll(salesBlock.mImageList);
        }
        if (homeCircleTheme.imageUrlList != null) {
            imgList.addAll(homeCircleTheme.imageUrlList);
        }
        return imgList;
    }

    private String getThemeConfigStr() {
        return EtaoConfigCenter.getInstance().getConfigResult("ems_etao_theme_new");
    }

    /**
     * A theme counts as valid only when its default theme's tab bar passes isTabThemeValid; empty
     * text or any parse exception gives false.
     */
    private boolean isThemeValid(String themeStr) {
        try {
            if (!TextUtils.isEmpty(themeStr)) {
                SafeJSONObject json_obj = new SafeJSONObject(themeStr);

                SafeJSONObject j_obj = json_obj.optJSONObject(json_obj.optString("defaultTheme"));

                TabThemeData data = new TabThemeData(j_obj.optJSONObject(TAB_BAR));
                return TabThemeData.isTabThemeValid(data);
            }
        } catch (Exception e) {
            //can ignore
        }
        return false;
    }

    /**
     * Returns the live map that onImageDownloadFinish updates.
     */
    public Map<String, Uri> getThemeLocalImage() {
        return mThemeLocalImage;
    }

    /**
     * 图片下载完成
     */
    @Override
    public void onImageDownloadFinish(String group, boolean isSuccess, Map<String, Uri> imageList, List<String> errorList) {
        // Success promotes the parsed sections, replaces the local image map and posts an event so
        // listeners can redraw.
        if (isSuccess) {
            mImageRequestState = IMAGE_REQUEST_SUCCESS;
            //success
            mCorrectThemeData.clear();
            mCorrectThemeData.putAll(mThemeData);

            //update image
            mThemeLocalImage.clear();
            mThemeLocalImage.putAll(imageList);

            ImageGroupFinishEvent event = new ImageGroupFinishEvent();

            EventCenter.getInstance().post(event);
        } else {
            // Failure keeps the confirmed sections but merges whatever images did arrive into the
            // existing map.
            mImageRequestState = IMAGE_REQUEST_FAILED;
            mThemeLocalImage.putAll(imageList);
        }
    }

}
