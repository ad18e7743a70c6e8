package com.cyrarex.mobile.cache;

/**
 * Implementations judge the timestamp inside a raw value for the given attribute.
 */
public interface ITimeStampCompare {
    /**
     * 比较attr所属value中的时间戳
     * @param attr
     * @param value
     * @return
     */
    boolean attrCompare(String attr,byte[] value);
}
