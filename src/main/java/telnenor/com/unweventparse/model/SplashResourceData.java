package telnenor.com.unweventparse.model;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.tools.UNWLog;

/**
 * A splash screen resource ("NOAH_SCREEN_IMG"): the image shown, the page a tap opens, the text of
 * the skip label and the time window (seconds) in which it may be shown.
 */
public class SplashResourceData extends BaseResourceData<SplashResourceData> {
    private static final String TAG = "SplashResourceData";

    public String img;
    public String url;
    public String closeTxt;
    public String startTime;
    public String endTime;

    @Override
    public SplashResourceData make(JSONObject json) {
        super.make(json);
        JSONObject asset = json.getJSONObject("asset");
        JSONObject source = asset != null ? asset : json;
        img = source.getString("img");
        url = source.getString("url");
        closeTxt = source.getString("closeTxt");
        startTime = source.getString("startTime");
        endTime = source.getString("endTime");
        return this;
    }

    /**
     * The splash was tapped; the page it opens is the caller's to start.
     */
    public void click() {
        UNWLog.message(TAG, "click " + url);
    }
}
