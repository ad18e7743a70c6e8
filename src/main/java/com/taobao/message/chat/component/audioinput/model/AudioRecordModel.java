/*
 * Implements IAudioRecordModel with no members of its own besides the static $ipChange field.
 */
package com.taobao.message.chat.component.audioinput.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;

/**
 * Description : 录制音频的model实现
 */

public class AudioRecordModel implements IAudioRecordModel {
    public static transient volatile IpChange $ipChange;
}
