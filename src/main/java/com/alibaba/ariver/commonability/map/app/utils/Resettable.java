package com.alibaba.ariver.commonability.map.app.utils;

/**
 * Data that drops what it worked out from its fields, so that it is worked out again.
 */
public interface Resettable {
    void reset();
}
