/*
 * Presenter with no behaviour of its own: it keeps the props passed at construction, start does
 * nothing, and handleEvent returns false for every event, so no bubble event is consumed here.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

public class VoiceHintPresenter extends BaseReactPresenter<BaseState> {
    private MessageFlowContract.Props props;

    public VoiceHintPresenter(MessageFlowContract.Props props) {
        this.props = props;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

}
