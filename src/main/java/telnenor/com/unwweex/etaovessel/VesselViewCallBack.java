package telnenor.com.unwweex.etaovessel;

import android.view.View;

import com.taobao.vessel.model.VesselError;

import java.util.Map;

/**
 * Load events of a page in a vessel view, and the chance to take over a url the page opens.
 */
public interface VesselViewCallBack {
    void onLoadStart(View view, String url);

    void onLoadFinish(View view, String url);

    void onLoadError(VesselError error);

    void onDowngrade(VesselError error, Map<String, Object> extra);

    /**
     * True when the callback has handled the url, so the page does not open it.
     */
    boolean onOverrideUrl(View view, String url);
}
