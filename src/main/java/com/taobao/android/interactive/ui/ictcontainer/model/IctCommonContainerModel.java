/*
 * Model for the common container; it adds nothing to the base.
 */
package com.taobao.android.interactive.ui.ictcontainer.model;

public class IctCommonContainerModel extends IctContainerModel {

}
