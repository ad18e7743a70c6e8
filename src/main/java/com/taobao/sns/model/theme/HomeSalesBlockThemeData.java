/*
 * Parses the home sales block theme from JSON keys prefixed with salesBlock: a link, an image with
 * its width and height, and a Lottie zip. The link is combined with the object's spm value. The
 * image is recorded in mImageList only when it is non-empty.
 */
package com.taobao.sns.model.theme;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSalesBlockThemeData extends  BaseThemeData {
    public String src;
    public String img;
    public int imgWidth = 0;
    public int imgHeight = 0;
    public List<String> mImageList = new ArrayList<>();
    public String lottieZip;


    public HomeSalesBlockThemeData(SafeJSONObject jsonObject) {
        lottieZip = jsonObject.optString("salesBlockLottieZip");
        img = jsonObject.optString("salesBlockImg");
        src = jsonObject.optString("salesBlockSrc");
        imgWidth = jsonObject.optInt("salesBlockWidth");
        imgHeight = jsonObject.optInt("salesBlockHeight");

        String spm = jsonObject.optString("spm");
        src = CommonUtils.addSpm(src, spm);

        if (!TextUtils.isEmpty(img)) {
            mImageList.add(img);
        }
    }
}
