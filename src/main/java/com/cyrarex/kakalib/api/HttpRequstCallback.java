package com.cyrarex.kakalib.api;

/**
 * Answer of one scan request: the parsed result with the raw JSON, or the failure.
 */
public abstract class HttpRequstCallback<T> {

    public abstract void onHttpLoadingEnded(T result, String rawJson);

    public abstract void onHttpLoadingFailed(Throwable exception);
}
