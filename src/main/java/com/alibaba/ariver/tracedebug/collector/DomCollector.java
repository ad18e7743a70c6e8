/*
 * Measures a page's DOM by running two scripts from raw resources through the caller's
 * InjectJsAction. The first returns the node count as a plain integer string. The second returns
 * JSON whose width.max and depth.max give the widest level and the deepest nesting. Any failure
 * yields null instead of a partly filled DomInfo.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;

public class DomCollector {

    private final Context context;

    public DomCollector(Context context) {
        this.context = context;
    }

    public DomInfo collectInfoFrom(InjectJsAction having) {
        DomInfo domInfo;
        try {
            domInfo = new DomInfo();

            // 获取dom数量
            String domCountJs = PageJsExecutor.collectFromRaw(context, R.raw.g);
            String countStr = having.onInject(domCountJs);
            // parseInt throws on a null or non-numeric result, and the catch then returns null.
            domInfo.size = Integer.parseInt(countStr);

            // 获取dom树最大所处层级和最大宽度数
            String domWidthAndDepthJs = PageJsExecutor.collectFromRaw(context, R.raw.h);
            JSONObject widthAndDepth = JSONObject.parseObject(having.onInject(domWidthAndDepthJs));
            domInfo.width = widthAndDepth.getJSONObject("width").getIntValue("max");
            domInfo.depth = widthAndDepth.getJSONObject("depth").getIntValue("max");

        } catch (Exception e) {
            e.printStackTrace();
            domInfo = null;
        }
        return domInfo;
    }

}
