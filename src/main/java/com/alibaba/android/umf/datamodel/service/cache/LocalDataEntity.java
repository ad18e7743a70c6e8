/*
 * Serializable holder that pairs a path string with a flag marking the data as delta; it declares
 * no methods.
 */
package com.alibaba.android.umf.datamodel.service.cache;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LocalDataEntity implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String path;
    public boolean isDelta;
}
