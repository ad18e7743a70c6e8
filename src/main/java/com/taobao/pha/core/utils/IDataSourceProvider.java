package com.taobao.pha.core.utils;

/**
 * Values for the placeholders of templates, looked up by the whole placeholder, e.g. "${queryParams.id}".
 */
public interface IDataSourceProvider {

    /** The value for the placeholder, or null when there is none. */
    String get(String placeholder);
}
