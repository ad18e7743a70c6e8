package com.taobao.message.container.ui.component.triver;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * A mini-app page in the container (component.key.base.triver). The app runs no mini-app engine: the
 * component keeps an empty area of the given size and reports the render as failed.
 */
public class TriverComponent extends AbsComponent<TriverContract.Props> implements TriverContract.Interface {

    public static final String NAME = "component.key.base.triver";

    private FrameLayout mView;

    @Override
    public void componentWillMount(TriverContract.Props props) {
        super.componentWillMount(props);
        mView = new FrameLayout(getRuntimeContext().getContext());
        if (props != null && (props.width > 0 || props.height > 0)) {
            mView.setLayoutParams(new FrameLayout.LayoutParams(
                    props.width > 0 ? props.width : FrameLayout.LayoutParams.MATCH_PARENT,
                    props.height > 0 ? props.height : FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        BubbleEvent<Object> event = new BubbleEvent<>(TriverContract.Event.EVENT_TRIVER_RENDER_FAIL);
        event.strArg0 = props == null ? null : props.url;
        dispatch(event);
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
