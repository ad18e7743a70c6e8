/*
 * Serializable sub-item model holding its type code and a link to its parent container model.
 */
package com.taobao.android.interactive.ui.ictcontainer.model;

import java.io.Serializable;

public class IctSubItemModel extends IctModel implements Serializable {
    public static final String TAG = "IctSubItemModel";
    public IctContainerModel parentModel;

    public int type;
}
