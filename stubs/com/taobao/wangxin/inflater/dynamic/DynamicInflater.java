/* Stand-in for the template inflater (outside template engine, a renderer): reads the header of a
 * card template (layout, tmpid, wd, bgLeft, bgRight, at the top level or under "header") and gives
 * an empty container view in place of the rendered card. */
package com.taobao.wangxin.inflater.dynamic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInflater {

    private static final String TAG = "DynamicInflater";

    private final Context context;
    private final View.OnLongClickListener onLongClickListener;

    DynamicInflater(Context context, IImageLoader imageLoader, IActionHandler actionHandler,
                    View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * An empty container for the template; null when the text is not a template.
     */
    public View inflate(String templateJson) {
        if (inflateTemplate(templateJson) == null) {
            return null;
        }
        FrameLayout container = new FrameLayout(context);
        if (onLongClickListener != null) {
            container.setOnLongClickListener(onLongClickListener);
        }
        return container;
    }

    /**
     * The header of the template, or null when the text is not a JSON object.
     */
    public Template inflateTemplate(String templateJson) {
        if (templateJson == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(templateJson);
            JSONObject header = root.optJSONObject("header");
            JSONObject source = header != null ? header : root;
            Template template = new Template();
            template.setLayout(source.optString("layout", null));
            template.setTmpid(source.optInt("tmpid", 0));
            template.setWd(source.optDouble("wd", 0));
            template.setBgLeft(source.optString("bgLeft", null));
            template.setBgRight(source.optString("bgRight", null));
            return template;
        } catch (JSONException e) {
            Log.e(TAG, "not a template: " + e.getMessage());
            return null;
        }
    }
}
