/*
 * Builds a FrameLayout for a weex page, sizes it from its props and turns every render request
 * into a render-fail bubble event. Mounting creates the view, applies the props' size and renders
 * the props' VO if there is one. All three render overloads end in render(vo, cacheTime), which
 * records the VO for getWeexVO and dispatches the failure. resize later changes the size of that
 * same view.
 */
package com.taobao.message.container.ui.component.weex;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.weex.WXSDKInstance;

/**
 * A weex page in the container (component.key.base.weex). The app runs no weex engine: the component
 * keeps an empty area of the given size and reports each render as failed.
 */
public class WeexComponent extends AbsComponent<WeexContract.WeexProps> implements WeexContract.Interface {

    public static final String NAME = "component.key.base.weex";

    private FrameLayout mView;
    private WeexVO mWeexVO;

    @Override
    public void componentWillMount(WeexContract.WeexProps props) {
        super.componentWillMount(props);
        mView = new FrameLayout(getRuntimeContext().getContext());
        if (props != null) {
            // A size is applied only when at least one side is positive, and the other side falls
            // back. For example, width 300 and height 0 give 300 by WRAP_CONTENT, while 0 by 0
            // leaves the view without layout params of its own.
            if (props.getWidth() > 0 || props.getHeight() > 0) {
                mView.setLayoutParams(new FrameLayout.LayoutParams(
                        props.getWidth() > 0 ? props.getWidth() : FrameLayout.LayoutParams.MATCH_PARENT,
                        props.getHeight() > 0 ? props.getHeight() : FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            if (props.getWeexVO() != null) {
                render(props.getWeexVO(), props.getCacheTime());
            }
        }
    }

    @Override
    public void render(WeexVO vo) {
        render(vo, 0);
    }

    @Override
    public void render(WeexVO vo, int cacheTime) {
        // Stored before the event is dispatched, so getWeexVO returns the last VO asked for, null
        // included, even though nothing renders.
        mWeexVO = vo;
        BubbleEvent<Object> event = new BubbleEvent<>(WeexContract.Event.EVENT_WEEX_RENDER_FAIL);
        // strArg0 carries the page url, or null for a null VO, and strArg1 carries the reason.
        event.strArg0 = vo == null ? null : vo.wxUrl;
        event.strArg1 = "no weex engine";
        dispatch(event);
    }

    @Override
    public void render(WeexVO vo, String weexData) {
        if (vo != null) {
            // Writes the data into the caller's VO itself, then renders it like render(vo).
            vo.data = weexData;
        }
        render(vo, 0);
    }

    @Override
    public void resize(int width, int height, int relayout) {
        // Does nothing until the view has layout params. Those are set at mount when a size is
        // given, or assigned by default when a parent adds the view.
        if (mView != null && mView.getLayoutParams() != null) {
            mView.getLayoutParams().width = width;
            mView.getLayoutParams().height = height;
            mView.requestLayout();
        }
    }

    @Override
    public void fireEvent(NotifyEvent notifyEvent) {
    }

    @Override
    public WXSDKInstance getInstance() {
        return null;
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    public WeexVO getWeexVO() {
        return mWeexVO;
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
