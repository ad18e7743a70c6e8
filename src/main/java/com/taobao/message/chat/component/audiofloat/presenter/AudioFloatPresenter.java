/*
 * Turns recording bubble events into calls on the audio float view passed in at construction. Each
 * known event name maps to one view call and passes along the event's string or int argument.
 * Finish and start-error share one handler. Unknown names are ignored here, and every non-empty
 * event is still handed to the base presenter, whose result is returned.
 */
package com.taobao.message.chat.component.audiofloat.presenter;

import com.taobao.etao.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.ResourceUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.widget.AudioFloatView;

public class AudioFloatPresenter extends BaseReactPresenter<BaseState> {

    private AudioFloatView mFloatView;

    public AudioFloatPresenter(AudioFloatView floatView) {
        this.mFloatView = floatView;
    }

    @Override
    public void start() {

    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Null or unnamed events are rejected before the switch, because switching on a null
        // String throws.
        if (event == null || TextUtils.isEmpty(event.name)) {
            return false;
        }
        switch (event.name) {
            case "event.message.record.startReady":
                mFloatView.startRecord();
                break;
            case "event.message.record.finish":
            case "event.message.record.startError":
                mFloatView.onRecordFinish(event.strArg0);
                break;
            case "event.message.record.timeOut":
                // Tip text comes from string resources; timeOut and timeShort differ only in which
                // resource is shown.
                mFloatView.showTip(ResourceUtil.getStringResourceById(R.string.a5e));
                break;
            case "event.message.record.timeShort":
                mFloatView.showTip(ResourceUtil.getStringResourceById(R.string.a5f));
                break;
            case "event.message.record.voicechange":
                mFloatView.updateAmplitude(event.intArg0);
                break;
            case "event.message.record.recognize":
                mFloatView.onRecognized(event.strArg0);
                break;
        }
        return super.handleEvent(event);
    }
}
