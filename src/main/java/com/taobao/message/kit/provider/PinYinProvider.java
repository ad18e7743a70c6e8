package com.taobao.message.kit.provider;

/**
 * Pinyin of Chinese text, for search and sorting by name.
 */
public interface PinYinProvider {

    String getSimplePinyin(String string);

    String getFullPinyin(String string);

    boolean pinyinCompare(String pinyin, String key);
}
