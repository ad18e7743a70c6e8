package com.taobao.message.chat.component.audioinput.base;

/**
 * Model of the voice recorder; it holds no data of its own.
 */
public interface IAudioRecordModel {
}
