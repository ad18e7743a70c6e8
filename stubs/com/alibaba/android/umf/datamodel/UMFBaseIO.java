/* Stand-in for the UMF framework's base of the data passed between its services (outside SDK). */
package com.alibaba.android.umf.datamodel;

public class UMFBaseIO {
}
