/* Stand-in for the detail SDK's element converter (outside SDK): turns one element of a JSON array into a model. */
package com.taobao.android.detail.sdk.utils;

public interface EntryConverter<T> {
    T convert(Object elemObj);
}
