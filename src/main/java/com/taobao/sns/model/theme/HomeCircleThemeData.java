/*
 * Parses the home circle navigation theme from JSON into a background image and a list of icon
 * items. Each item carries an image, a link, a name, an AB test id, a colour and a Lottie zip.
 * While parsing, the constructor collects the non-empty image URLs into imageUrlList, with the
 * background first and then the icons in array order.
 */
package com.taobao.sns.model.theme;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCircleThemeData extends BaseThemeData {
    public String bgImg;
    public ArrayList<CircleItem> itemList = new ArrayList<>();
    public List<String> imageUrlList = new ArrayList<>();

    public HomeCircleThemeData(SafeJSONObject jsonObject) {

        bgImg = jsonObject.optString("circleNavBGImg");
        if (!TextUtils.isEmpty(bgImg)) {
            imageUrlList.add(bgImg);
        }
        SafeJSONArray array = jsonObject.optJSONArray("circleNavIcons");
        for (int i = 0; i < array.length(); i++) {
            CircleItem item = new CircleItem(array.optJSONObject(i));
            itemList.add(item);
            // The image checked here is the value CircleItem has already passed through
            // CommonUtils.imageUrl, not the raw JSON string.
            if (!TextUtils.isEmpty(item.img)) {
                imageUrlList.add(item.img);
            }
        }

    }


    /**
     * The constructor never assigns index, so it keeps its default of 0.
     */
    public static class CircleItem {

        public int index;
        public String img;
        public String src;
        public String name;
        public String abTestId;
        public int color;
        public String lottieZip;


        public CircleItem(SafeJSONObject jsonObject) {

            lottieZip = jsonObject.optString("lottieZip");
            img = CommonUtils.imageUrl(jsonObject.optString("img"));
            src = jsonObject.optString("src");
            String spm = jsonObject.optString("spm");
            // The raw src is replaced by the result of combining it with the spm value from the
            // same object.
            src = CommonUtils.addSpm(src, spm);
            name = jsonObject.optString("name");
            abTestId = jsonObject.optString("abTestId");
            // The colour string is stored as the int returned by UiUtils.parseColor.
            color = UiUtils.parseColor(jsonObject.optString("color"));
        }
    }

}
