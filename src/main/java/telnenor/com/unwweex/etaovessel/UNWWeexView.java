package telnenor.com.unwweex.etaovessel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.VesselType;

import java.util.HashMap;
import java.util.Map;

/**
 * The weex kind of vessel view. No weex engine runs in this build, so a page given to it is not rendered:
 * it reports a downgrade (with the url), and the owner shows the page in a web view instead.
 */
public class UNWWeexView extends VesselBaseView {

    public UNWWeexView(Context context) {
        this(context, null);
    }

    public UNWWeexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UNWWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url, Object params) {
        mOriginUrl = url;
        mOriginParams = params;
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("url", url);
        onDowngrade(new VesselError("WEEX_UNAVAILABLE", "weex is not available", VesselType.Weex), extra);
    }

    @Override
    public void fireEvent(String event, Map<String, Object> params) {
    }

    @Override
    public boolean refresh(Object object) {
        if (mOriginUrl == null) {
            return false;
        }
        loadUrl(mOriginUrl, mOriginParams);
        return true;
    }

    @Override
    public void releaseMemory() {
        removeAllViews();
    }

    @Override
    public View getChildView() {
        return null;
    }
}
