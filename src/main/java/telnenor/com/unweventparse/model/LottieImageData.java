/*
 * Holds an image or lottie resource: its type, image and lottie addresses, size and target page.
 * make reads them from "asset", or from the outer object when there is none. click then opens that
 * page through the router service.
 */
package telnenor.com.unweventparse.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

public class LottieImageData extends BaseResourceData<LottieImageData> {
    public String assetType;
    public String assetImg;
    public String assetLottie;
    public int assetWidth;
    public int assetHeight;
    public String url;

    @Override
    public LottieImageData make(JSONObject json) {
        super.make(json);
        JSONObject asset = json.getJSONObject("asset");
        JSONObject source = asset != null ? asset : json;
        assetType = source.getString("assetType");
        assetImg = source.getString("assetImg");
        assetLottie = source.getString("assetLottie");
        // getIntValue gives 0 for a missing width or height.
        assetWidth = source.getIntValue("assetWidth");
        assetHeight = source.getIntValue("assetHeight");
        url = source.getString("url");
        // When "asset" has no url, the outer object's url is used, so a url placed beside "asset"
        // still counts.
        if (TextUtils.isEmpty(url)) {
            url = json.getString("url");
        }
        return this;
    }

    /** Opens the resource's page. */
    public void click() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            router.gotoPage(url);
        }
    }
}
