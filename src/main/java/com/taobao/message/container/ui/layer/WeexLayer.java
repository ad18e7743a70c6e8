/*
 * Hosts a single WeexComponent inside a FrameLayout, and that container is what the layer shows.
 * On mount it converts the layer's props into WeexProps with getChildProps, assembles the
 * component with them and moves the component's view into the container. The layer reports no
 * start delay and no initial size, and it is not full screen. getWeexComponent reads the child
 * back from the group.
 */
package com.taobao.message.container.ui.layer;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.layer.ILayer;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;

/**
 * A layer showing one weex page (layer.key.base.weex). Its props name the page: "url" (or
 * "wxUrl"), "data", "width" and "height"; the weex component is its only child and fills it.
 */
public class WeexLayer extends AbsComponentGroup<Object> implements ILayer {

    public static final String NAME = "layer.key.base.weex";

    private FrameLayout mContainer;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mContainer = new FrameLayout(getRuntimeContext().getContext());
        WeexComponent weexComponent = new WeexComponent();
        assembleComponent(weexComponent, (WeexContract.WeexProps) getChildProps(weexComponent.getName(), props));
        View child = weexComponent.getUIView();
        if (child != null) {
            // An Android view can have only one parent and addView throws otherwise, so a view
            // still held by another parent is removed first.
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            mContainer.addView(child);
        }
    }

    /**
     * The props of the weex child made from this layer's props.
     */
    public Object getChildProps(String name, Object param) {
        JSONObject json = null;
        // Props may come as a JSONObject, a JSON string or any other object turned into JSON. A
        // string that fails to parse counts as no props.
        if (param instanceof JSONObject) {
            json = (JSONObject) param;
        } else if (param instanceof String) {
            try {
                json = JSON.parseObject((String) param);
            } catch (RuntimeException e) {
                json = null;
            }
        } else if (param != null) {
            json = (JSONObject) JSON.toJSON(param);
        }
        WeexVO weexVO = new WeexVO();
        WeexContract.WeexProps weexProps = new WeexContract.WeexProps();
        if (json != null) {
            // "url" wins whenever the key exists, even with a null value. So
            // {"url":null,"wxUrl":"a"} gives null, while {"wxUrl":"a"} gives "a".
            weexVO.wxUrl = json.containsKey("url") ? json.getString("url") : json.getString("wxUrl");
            weexVO.data = json.getString("data");
            // Missing sizes read as 0, which WeexComponent treats as no size for that side.
            weexProps.setWidth(json.getIntValue("width"));
            weexProps.setHeight(json.getIntValue("height"));
        }
        // Without usable props the VO still exists with null fields, so mounting renders it and
        // reports a failure with a null url.
        weexProps.setWeexUrl(weexVO.wxUrl);
        weexProps.setWeexData(weexVO.data);
        weexProps.setWeexVO(weexVO);
        return weexProps;
    }

    @Override
    public View getUIView() {
        return mContainer;
    }

    @Override
    public long delayInitTime() {
        return 0;
    }

    @Override
    public Pair<Integer, Integer> initSize() {
        return null;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Returns the first child of the group, or null when it has none.
     */
    public IComponentized getWeexComponent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
