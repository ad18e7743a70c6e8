/*
 * Base model. getDisplayConfig returns 0 unless overridden, and the common container treats 0 as
 * hidden.
 */
package com.taobao.android.interactive.ui.ictcontainer.model;

public class IctModel {
    public int supposedItemType;
    public int getDisplayConfig(){return 0;};
    public String key;
}
