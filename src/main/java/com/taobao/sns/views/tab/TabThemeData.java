/*
 * Parses a tab bar theme from JSON: the background image from tabbarBGImg and, in array order, one
 * TabIcon per tabbarIcons entry, each copying its name, schema, image URL and selected image URL
 * strings.
 */
package com.taobao.sns.views.tab;

import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;

public class TabThemeData {

    public String mTabBackground;

    /**
     * Starts empty and is filled by the constructor in the same order as the JSON array.
     */
    public ArrayList<TabIcon> iconList = new ArrayList<>();

    public TabThemeData(SafeJSONObject data){
        //背景
        mTabBackground = data.optString("tabbarBGImg");
        //菜单
        SafeJSONArray listArray = data.optJSONArray("tabbarIcons");
        for(int i=0; i<listArray.length(); i++){
            iconList.add(new TabIcon(listArray.optJSONObject(i)));
        }
    }


    public static class TabIcon {
        public TabIcon(SafeJSONObject data){
            name = data.optString("name");
            schema = data.optString("schema");
            imageUrl = data.optString("imageUrl");
            selectedImageUrl = data.optString("selectedImageUrl");
        }

        public String name;
        public String schema;
        public String imageUrl;
        public String selectedImageUrl;
    }
}
