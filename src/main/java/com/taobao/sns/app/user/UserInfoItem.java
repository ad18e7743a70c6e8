/*
 * Holds a user's id, nick and avatar read from a JsonData object. listFromJson maps a JSON array
 * to a list of these, one item per element, in order.
 */
package com.taobao.sns.app.user;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class UserInfoItem {
    /**
     * When this hook is set, listFromJson and getAvatar pass their calls to it instead of running
     * their bodies.
     */
    public static transient volatile IpChange $ipChange;

    public String userNick;
    public String userId;
    public String avatar;


    public UserInfoItem(){
    }

    /**
     * user_name takes priority for the nick; the nick key is read only when user_name is empty.
     */
    public UserInfoItem( JsonData jsData ){
        userId = jsData.optString("user_id");
        userNick = jsData.optString("user_name");
        if(TextUtils.isEmpty(userNick)){
            userNick = jsData.optString("nick");
        }
        avatar = jsData.optString("avatar");
    }

    public static List<UserInfoItem> listFromJson(JsonData json){

        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ){
            return (List<UserInfoItem>) ipChange.ipc$dispatch("listFromJson.(Lin/srain/cube/request/JsonData;)Ljava/util/List;", new Object[]{json});
        }

        List<UserInfoItem> result = new ArrayList<UserInfoItem>();
        // A zero-length array yields an empty list, never null.
        int count = json.length();
        for(int i = 0; i < count; ++i){
            // Each element becomes an item, even one with none of the expected keys.
            JsonData js = json.optJson(i);
            result.add(new UserInfoItem(js));
        }
        return result;
    }

    public String getAvatar(){
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ){
            return (String) ipChange.ipc$dispatch("getAvatar.()Ljava/lang/String;", new Object[]{this});
        }
        return avatar;
    }
}
