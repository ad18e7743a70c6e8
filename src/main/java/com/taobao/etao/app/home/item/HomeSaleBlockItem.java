/*
 * Holds a promotion block of the home list whose picture, link, size and animation files come
 * either from the server "data" object or from the current "salesBlock" theme. The constructor
 * stores that object in mLastData and calls notifyUpdate, and the adapter-facing override re-runs
 * the same path. Each refresh therefore re-reads commodity position, item images and background
 * from the server data before choosing the image source. Theme values are used only when
 * mItemTheme is set and the theme has an image; otherwise the server values are applied.
 */
package com.taobao.etao.app.home.item;

import android.net.Uri;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.item.HomeBaseItem;
import com.taobao.sns.model.theme.BaseThemeData;
import com.taobao.sns.model.theme.HomeSalesBlockThemeData;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSaleBlockItem extends HomeBaseItem {
    public String img;
    public Uri imgUri;
    public String src;
    public int imgWidth;
    public int imgHeight;

    public int itemX;
    public int itemY;
    /**
     * Refilled by renderCommodity on every update and cleared first, so repeated updates do not
     * pile up entries.
     */
    public List<String> itemImgs = new ArrayList<>();
    public String itemBg;

    public String lottieZip;
    public String lottieJson;

    /**
     * The server "data" object kept so later updates can re-apply it; it may be null, which the
     * render methods check.
     */
    private SafeJSONObject mLastData;

    public HomeSaleBlockItem(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);
        SafeJSONObject safeJSONObject = jsonObject.optJSONObject("data");
        mLastData = safeJSONObject;
        notifyUpdate();
    }

    /**
     * Lets the base class do its part first, then re-derives every display field from the kept
     * data and the current theme.
     */
    @Override
    public void notifyUpdate(int pos, CommonRecyclerAdapter adapter, CommonItemInfo oldData) {
        super.notifyUpdate(pos, adapter, oldData);
        notifyUpdate();
    }

    public void notifyUpdate() {
        renderCommodity(mLastData);
        // Read outside the theme branch, so the background always comes from the server even when
        // a theme supplies the image; empty when there is no data.
        itemBg = mLastData != null ? mLastData.optString("itemBg") : "";
        if (!mItemTheme) {
            renderServerData();
            return;
        }
        //使用皮肤
        BaseThemeData baseThemeData = ThemeDataModel.getInstance().findTheme("salesBlock");
        // The instanceof check already rejects null; a theme of another type, or one with an empty
        // img, falls through to the server data.
        if (baseThemeData != null && baseThemeData instanceof HomeSalesBlockThemeData) {
            HomeSalesBlockThemeData blockThemeData = (HomeSalesBlockThemeData) baseThemeData;
            if (!TextUtils.isEmpty(blockThemeData.img)) {
                renderThemeData(blockThemeData);
                return;
            }
        }
        renderServerData();
    }

    private void renderServerData() {
        if (mLastData != null) {
            lottieZip = mLastData.optString("lottieZip");
            lottieJson = mLastData.optString("lottieJson");
            img = mLastData.optString("img");
            // A blank image gives a null Uri instead of parsing an empty string.
            imgUri = TextUtils.isEmpty(img) ? null : Uri.parse(img);
            src = mLastData.optString("src");
            imgWidth = mLastData.optInt("imgWidth");
            imgHeight = mLastData.optInt("imgHeight");
        }
    }

    /**
     * Copies the theme's image, animation zip, link and size; lottieJson is left as it was. The
     * call to getThemeLocalImage comes first and its result is not used.
     */
    private void renderThemeData(HomeSalesBlockThemeData blockThemeData) {
        ThemeDataModel.getInstance().getThemeLocalImage();
        if (!TextUtils.isEmpty(blockThemeData.img)) {
            img = blockThemeData.img;
            lottieZip = blockThemeData.lottieZip;
            imgUri = TextUtils.isEmpty(img) ? null : Uri.parse(img);
            src = blockThemeData.src;
            imgWidth = blockThemeData.imgWidth;
            imgHeight = blockThemeData.imgHeight;
        }
    }

    /**
     * Parses itemX and itemY from strings through CommonUtils.getSafeIntValue and rebuilds
     * itemImgs from the "itemImgs" array in order; with null data all of these keep their previous
     * values.
     */
    private void renderCommodity(SafeJSONObject safeJSONObject){
        String xStr;
        String yStr;
        if (safeJSONObject != null){
            xStr = safeJSONObject.optString("itemX");
            yStr = safeJSONObject.optString("itemY");
            itemX = CommonUtils.getSafeIntValue(xStr);
            itemY = CommonUtils.getSafeIntValue(yStr);
            SafeJSONArray itemImgArray = safeJSONObject.optJSONArray("itemImgs");
            itemImgs.clear();
            for (int i = 0; i < itemImgArray.length(); i++) {
                itemImgs.add(itemImgArray.optString(i));
            }
        }
    }
}
