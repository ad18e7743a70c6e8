/*
 * Wraps the view DynamicView builds in a FrameLayout. getUIView therefore returns a container even
 * when vo or its attr is null; in that case the container stays empty. A tap bubbles EVENT_CLICK
 * carrying the action type.
 */
package com.taobao.message.container.ui.component.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * A view described by data (component.key.base.dynamic), built by DynamicView; a click sends the
 * action type as an event.
 */
public class DynamicComponent extends AbsComponent<DynamicViewVO> {

    public static final String NAME = "component.key.base.dynamic";
    public static final String EVENT_CLICK = "event.base.dynamic.click";

    private FrameLayout mView;

    @Override
    public void componentWillMount(DynamicViewVO vo) {
        super.componentWillMount(vo);
        mView = new FrameLayout(getRuntimeContext().getContext());
        if (vo == null || vo.attr == null) {
            return;
        }
        View content = DynamicView.convertToView(vo, getRuntimeContext().getContext());
        // Only a non-empty action type makes the view clickable. The type is copied into a final
        // local, so the listener keeps the value read at mount.
        if (vo.action != null && !TextUtils.isEmpty(vo.action.actionType)) {
            final String actionType = vo.action.actionType;
            content.setOnClickListener(v -> dispatch(new BubbleEvent<>(EVENT_CLICK, actionType)));
        }
        mView.addView(content);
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
