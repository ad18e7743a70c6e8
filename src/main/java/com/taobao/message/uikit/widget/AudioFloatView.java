/*
 * Abstract contract, built on BaseReactView with BaseState, for a floating recording view:
 * subclasses supply the display, and callers drive it through recording from start to the finished
 * file path.
 */
package com.taobao.message.uikit.widget;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class AudioFloatView extends BaseReactView<BaseState> {

    public static transient volatile IpChange $ipChange;

    /**
     * 开始录音
     */
    public abstract void startRecord();

    /**
     * 提示文字
     * @param tip
     */
    public abstract void showTip(String tip);

    public abstract void onRecognized(String text);

    /**
     * 更新录音振幅
     * @param amplitude
     */
    public abstract void updateAmplitude(int amplitude);

    public abstract void onRecordFinish(String voicePath);


}
