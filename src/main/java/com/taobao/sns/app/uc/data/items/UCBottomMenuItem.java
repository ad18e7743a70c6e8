/*
 * Holds one bottom-menu entry parsed from a JSON object and, on tap, opens its URL through the
 * page router and records a tracking event. The JsonData constructors wrap the request's map in a
 * SafeJSONObject and delegate, so all three constructors read the same keys. The mHas flags record
 * whether a key was present at all, while the value fields hold the optString result. On click,
 * the entry keyed setting-new gets the user's nick appended as a query parameter before routing.
 */
package com.taobao.sns.app.uc.data.items;

import in.srain.cube.request.JsonData;
import android.text.TextUtils;
import android.view.View;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.login4android.Login;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;

public class UCBottomMenuItem implements UCBaseItem {
    public String  mEnKey;
    /**
     * Set by the caller; the one-argument JsonData constructor always passes true.
     */
    public boolean isFromServer;
    public boolean isHide = false;
    public boolean isAsync;
    public boolean mHasName;
    public String  mName;
    public boolean mHasUrl;
    public String  mUrl;
    public boolean mHasLogo;
    public String  mLogo;
    public boolean mHasDes;
    public String  mDes;
    public boolean mNeedLogin;
    public boolean mHasIcons;
    public String[] mIcons;
    public boolean mHasRight;
    public String  mRightIcon;
    private static final int SIZE = LocalDisplay.dp2px(15);

    public UCBottomMenuItem(SafeJSONObject item, boolean isFromServer) {
        this.mEnKey = item.optString("enkey");
        this.isFromServer = isFromServer;
        this.isHide = item.optBoolean("hide");
        this.mHasName = item.has("name");
        this.mName = item.optString("name");
        this.mHasUrl = item.has("url");
        this.mUrl = item.optString("url");
        this.mHasLogo = item.has("logo");
        this.mLogo = item.optString("logo");
        this.mHasDes = item.has("desc");
        this.mDes = item.optString("desc");
        this.mNeedLogin = item.optBoolean("need_login");
        this.mHasIcons = item.has("icon_arr");
        // The icon_arr entries are copied one by one into a fixed-size array whose length matches
        // the JSON array.
        SafeJSONArray iconA = item.optJSONArray("icon_arr");
        int len = iconA.length();
        this.mIcons = new String[len];
        for (int i = 0; i < len; i++) {
            this.mIcons[i] = iconA.optString(i);
        }
        this.mHasRight = item.has("right_icon");
        this.mRightIcon = item.optString("right_icon");
    }

    /** The older parser's form: the same keys, read from the cube request's JsonData. */
    public UCBottomMenuItem(JsonData item, boolean isFromServer) {
        this(new SafeJSONObject(item.optMapOrNew()), isFromServer);
    }

    /** An item of the server's answer, read from the cube request's JsonData. */
    public UCBottomMenuItem(JsonData item) {
        this(item, true);
    }

    @Override
    public void onClick(View view) {
        String url = mUrl;
        // Only a non-empty URL on the setting-new entry gets the nick, and the separator depends
        // on whether a query already exists, so "a/b" becomes "a/b?userNick=N" and "a/b?x=1"
        // becomes "a/b?x=1&userNick=N".
        if(!TextUtils.isEmpty(mUrl) && TextUtils.equals("setting-new",mEnKey)){
            if(mUrl.contains("?")){
                url = mUrl + "&userNick=" + Login.getNick();
            }else{
                url = mUrl + "?userNick=" + Login.getNick();
            }
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, mNeedLogin);
        // The sign-in state is sent as the string "1" or "0".
        AutoUserTrack.UserCenterPage.triggerBottomNav(mEnKey, mName, UserDataModel.getInstance().hasSignedIn() ? "1" : "0");
    }
}
