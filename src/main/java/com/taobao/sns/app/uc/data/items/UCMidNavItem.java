/*
 * Holds one middle-navigation entry parsed from JSON and routes its tap. A remote config flag
 * switches the collect entry: when the URL's host is ws-collect and collectConfig/useDxCollect
 * reads "true", the tap goes to a fixed generic-container Collect page and logs the DXCollect
 * control click. Every other case opens the entry's own URL and logs NACollect. Either way, a
 * mid-nav tracking event follows with the key, the name and a "1"/"0" sign-in flag.
 */
package com.taobao.sns.app.uc.data.items;

import in.srain.cube.request.JsonData;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;

/**
 * 中间导航ITEM
 */
public class UCMidNavItem implements UCBaseItem {
    public String  mNum;
    public String  mUrl;
    public String  mName;
    public boolean mNeedLogin;
    public String  mImage;
    public String  mEnKey;

    public UCMidNavItem(SafeJSONObject item) {
        this.mNum = item.optString("num");
        this.mUrl = item.optString("url");
        this.mName = item.optString("name");
        this.mEnKey = item.optString("enkey");
        this.mNeedLogin = item.optBoolean("need_login");
        this.mImage = item.optString("image");
    }

    /** The older parser's form: the same keys, read from the cube request's JsonData. */
    public UCMidNavItem(JsonData item) {
        this(new SafeJSONObject(item.optMapOrNew()));
    }

    @Override
    public void onClick(View view) {
        // Starts empty, so without a config service the tap takes the plain-URL branch; the config
        // lookup itself defaults to "false".
        String useResearchDXKType = "";
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            useResearchDXKType = orange.getConfig("collectConfig", "useDxCollect", "false");
        }

        String urlHost = Uri.parse(mUrl).getHost();
        IUTAction UTAction =UNWManager.getInstance().getService(IUTAction.class);
        if(!TextUtils.isEmpty(urlHost) && TextUtils.equals(urlHost,"ws-collect") &&
                TextUtils.equals(useResearchDXKType,"true")){
            if(UTAction!=null){
                UTAction.ctrlClicked("DXCollect","pageRouterDXCollect");
            }
            String url = "etao://generalContainer?pagename=Collect";
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, mNeedLogin);
        } else {
            if (UTAction!=null){
                UTAction.ctrlClicked("NACollect","pageRouterNACollect");
            }
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(mUrl, mNeedLogin);
        }
        AutoUserTrack.UserCenterPage.triggerMidNav(mEnKey, mName, UserDataModel.getInstance().hasSignedIn() ? "1" : "0");
    }
}
