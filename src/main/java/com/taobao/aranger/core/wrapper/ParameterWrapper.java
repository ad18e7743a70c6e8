package com.taobao.aranger.core.wrapper;

/**
 * One argument of a call: its value, with the name of its class as the wrapper's name.
 */
public class ParameterWrapper extends BaseWrapper {

    private Object mData;

    private ParameterWrapper() {
    }

    public static ParameterWrapper obtain() {
        return new ParameterWrapper();
    }

    public ParameterWrapper setData(Object data) {
        mData = data;
        setName(data == null ? null : data.getClass().getName());
        return this;
    }

    public Object getData() {
        return mData;
    }
}
