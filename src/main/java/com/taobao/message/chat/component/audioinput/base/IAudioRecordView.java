/*
 * Defines what an audio-recording view must offer: integer codes for recording and sending
 * actions, an event name for voice state changes, and one method that puts the record button into
 * a ChatAudioStatusEnum state.
 */
package com.taobao.message.chat.component.audioinput.base;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Description : 录制音频的UI效果控制接口
 */
public interface IAudioRecordView {
    /**
     * Interface fields are implicitly public static final; the codes are distinct plain ints from
     * 0 to 9, and nothing checks a value against this range.
     */
    int ACTION_START = 0;         //开始录音
    int ACTION_STOP = 1;          //停止录音
    int ACTION_CANCEL = 2;        //取消录音
    int ACTION_PRECANCEL = 3;     //预取消录音
    int ACTION_RESUME = 4;        //恢复录音状态
    int ACTION_SEND_AUDIO = 5;    //发送语音
    int ACTION_SEND_TEXT  = 6;    //发送文本
    int ACTION_SEND_CANCEL = 7;   //取消发送

    int ACTION_TO_TEXT  = 8;      //转为文字
    int ACTION_SEND  = 9;          //发送

    String EVENT_VOICE_STATE_CHANGED = "voice_state_changed";

    void setChatAudioBtnStatus(ChatAudioStatusEnum status);

    public enum ChatAudioStatusEnum {
        /**
         * Four button states; in declaration order NORMAL has ordinal 0 and CANCEL ordinal 3.
         */
        NORMAL, RECORD, UNAVAILABLE,CANCEL;

        public static transient volatile IpChange $ipChange;

        /**
         * 热修复时派发到父类方法
         */
        public static Object ipc$super(ChatAudioStatusEnum value, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/message/chat/component/audioinput/base/IAudioRecordView$ChatAudioStatusEnum"));
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
