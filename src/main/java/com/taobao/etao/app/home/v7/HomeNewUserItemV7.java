/*
 * Parses a new-user home block from its "data" object into text fields, two links, a background
 * image and a list of goods taken in order from the "rights" array, each holding an image and a
 * link. Several fields read keys with different names, for example backImg from "backgroundImg",
 * welcomeTitle from "welcomePackages" and packLink from "packagesLink".
 */
package com.taobao.etao.app.home.v7;

import com.taobao.etao.common.item.HomeBaseItem;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeNewUserItemV7 extends HomeBaseItem {

    public String title;
    public String desc;
    public String backImg;
    public String welcomeTitle;
    public String guideLink;
    public String packLink;
    public List<HomeNewUserGoodItem> goodItems;

    public HomeNewUserItemV7(String type, int pid, SafeJSONObject jsonObject) {
        super(type, pid, jsonObject);

        SafeJSONObject data = jsonObject.optJSONObject("data");

        backImg = data.optString("backgroundImg");
        title = data.optString("title");
        desc = data.optString("desc");
        welcomeTitle = data.optString("welcomePackages");
        guideLink = data.optString("guideLink");
        packLink = data.optString("packagesLink");

        goodItems = new ArrayList<>();

        // Each array element becomes one good, so an empty array leaves goodItems empty rather
        // than null.
        SafeJSONArray rights = data.optJSONArray("rights");

        for (int i = 0, len = rights.length(); i < len; i++) {
            SafeJSONObject subJsonObject = rights.optJSONObject(i);
            HomeNewUserGoodItem item = new HomeNewUserGoodItem(subJsonObject);
            goodItems.add(item);
        }
    }

    public static class HomeNewUserGoodItem {
        public String img;
        public String src;

        public HomeNewUserGoodItem(SafeJSONObject jsonObject) {
            img = jsonObject.optString("img");
            src = jsonObject.optString("src");
        }
    }
}
