package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi;

import android.view.View;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.UIHandler;

/**
 * The JS service of a unit center card type: mounted on its bundle's url, it runs the bundle that serves the cards
 * and tells its handlers the outcome: event "102" when the bundle renders, "100" when it fails. No JS engine runs
 * in this app, so every bundle fails; the outcome is posted, so it reaches handlers set right after mounting.
 */
public class JSIComponent extends AbsComponent<JSIContract.JSProps> implements JSIContract.Interface {

    public static final String NAME = "component.key.base.jsi";
    public static final String EVENT_RENDER_FAIL = "100";

    @Override
    public void componentWillMount(JSIContract.JSProps props) {
        super.componentWillMount(props);
        render(props.getJsVO());
    }

    @Override
    public void render(final JSIContract.JSVO jsVO) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                handleEvent(new BubbleEvent<>(EVENT_RENDER_FAIL, jsVO.getUrl()));
            }
        });
    }

    /** A service without a view. */
    @Override
    public View getUIView() {
        return null;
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
