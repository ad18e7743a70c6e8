package telnenor.com.unweventparse.popup;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unweventparse.model.BaseResourceData;

/**
 * A popup or floating resource ("NOAH_POPUP"): what it shows (image, lottie, background, an H5 or
 * weex page), its size, the page a tap opens, its priority and the time window, read from the
 * "asset" object (resKey from the outer one) or from uri query parameters.
 */
public class DialogData extends BaseResourceData<DialogData> {
    private static final String TAG = "DialogData";

    public String resKey;
    public String assetType;
    public String startTime;
    public String endTime;
    public String width;
    public String height;
    public String url;
    public String bgUrl;
    public String img;
    public String lottie;
    public String h5WeexUrl;
    public String priority;
    public String spm;

    @Override
    public DialogData make(JSONObject resData) {
        JSONObject asset = resData.getJSONObject("asset");
        if (asset == null) {
            log("asset = null");
            return null;
        }
        resKey = resData.getString("resKey");
        assetType = asset.getString("assetType");
        startTime = asset.getString("startTime");
        endTime = asset.getString("endTime");
        width = asset.getString("width");
        height = asset.getString("height");
        url = asset.getString("url");
        bgUrl = asset.getString("bgUrl");
        img = asset.getString("img");
        lottie = asset.getString("lottie");
        h5WeexUrl = asset.getString("h5WeexUrl");
        priority = asset.getString("priority");
        spm = asset.getString("spm");
        processTrace(asset);
        return this;
    }

    @Override
    public DialogData make(Uri uri) {
        resKey = uri.getQueryParameter("resKey");
        assetType = uri.getQueryParameter("assetType");
        startTime = uri.getQueryParameter("startTime");
        endTime = uri.getQueryParameter("endTime");
        width = uri.getQueryParameter("width");
        height = uri.getQueryParameter("height");
        url = uri.getQueryParameter("url");
        bgUrl = uri.getQueryParameter("bgUrl");
        img = uri.getQueryParameter("img");
        lottie = uri.getQueryParameter("lottie");
        h5WeexUrl = uri.getQueryParameter("h5WeexUrl");
        priority = uri.getQueryParameter("priority");
        spm = uri.getQueryParameter("spm");
        return super.make(uri);
    }

    /** Reports a tap on the content; opening its page is the caller's. */
    public void click() {
        click("Click");
    }

    /** Reports a named tap (close, error ...) on this resource. */
    public void click(String name) {
        IUTAction ut = UNWManager.getInstance().getService(IUTAction.class);
        if (ut == null) {
            log("ut == null");
            return;
        }
        ut.ctrlClicked(resKey, name);
    }

    public void log(String msg) {
        UNWLog.message(TAG, resKey + ": " + msg);
    }

    @Override
    public String toString() {
        return "DialogData{resKey=" + resKey + ", assetType=" + assetType + ", url=" + url + ", img=" + img
                + ", priority=" + priority + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
