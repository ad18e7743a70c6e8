package com.taobao.message.kit.provider;

/**
 * Texts of the SDK in the app's language, by key.
 */
public interface MultiLanguageProvider {

    String getString(String key, String defaultString);
}
