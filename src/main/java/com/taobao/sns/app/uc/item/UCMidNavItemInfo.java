/*
 * Holds the user centre's middle navigation bar, made of a header of display strings and a list of
 * nav entries. The JSON constructor reads data.header into an ExtraBackData and each element of
 * data.items into a UCMidNavItem, keeping array order. The two-argument constructor parses
 * nothing, so data stays null and the list stays empty.
 */
package com.taobao.sns.app.uc.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：用户中心的中部导航条
 */
public class UCMidNavItemInfo extends CommonBaseItem {
    public List<UCMidNavItem> mUCMidNavItems = new ArrayList<>();
    /**
     * Shares its name with the local variable in the JSON constructor, which is why that
     * constructor assigns through this.data.
     */
    public ExtraBackData data;

    public UCMidNavItemInfo(String type, int viewType) {
        super(type, viewType);
    }

    /**
     * Declared inner rather than static, so each instance needs an enclosing UCMidNavItemInfo and
     * outside code must create it through one.
     */
    public class ExtraBackData {
        /**
         * Every field starts as an empty string, so a null header leaves no field null.
         */
        public String bgImg = "";
        public String vLogo = "";
        public String activityTime = "";
        public String btnImg = "";
        public String activitTex = "";
        public String linkUrl = "";

        public ExtraBackData(JSONObject obj) {
            // For absent keys optString returns an empty string, so a header missing some keys
            // leaves those fields empty.
            if (obj != null) {
                bgImg = obj.optString("bgImg");
                vLogo = obj.optString("vLogo");
                activityTime = obj.optString("activityTime");
                btnImg = obj.optString("btnImg");
                activitTex = obj.optString("activitTex");
                linkUrl = obj.optString("linkUrl");
            }
        }

        public static transient volatile IpChange $ipChange;

    }

    public UCMidNavItemInfo(String type, int viewType, SafeJSONObject json) {
        // The base class runs on the whole object before the header and items are read from data.
        super(type, viewType, json);

        SafeJSONObject data = json.optJSONObject("data");
        SafeJSONArray items = data.optJSONArray("items");
        SafeJSONObject header = data.optJSONObject("header");
        // A null header is accepted, and the empty defaults are kept.
        this.data = new ExtraBackData(header);
        // Elements are added by index, so the list order matches the JSON array.
        for (int i = 0; i < items.length(); ++i) {
            UCMidNavItem item = new UCMidNavItem(items.optJSONObject(i));
            mUCMidNavItems.add(item);
        }
    }

    // Instant Run hook for super calls; no super method is routed through this class.
    public static Object ipc$super(UCMidNavItemInfo instance, String methodName, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, methodName.hashCode(), "com/taobao/sns/app/uc/item/UCMidNavItemInfo"));
        } catch (Throwable t) {
            // The exception is always thrown; the catch only passes it on.
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static transient volatile IpChange $ipChange;


}
