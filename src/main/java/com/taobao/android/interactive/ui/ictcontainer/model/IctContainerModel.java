/*
 * Model shared by containers: child models and their type codes, the player context, and the
 * cached host view group where overlays are attached.
 */
package com.taobao.android.interactive.ui.ictcontainer.model;

import android.view.ViewGroup;

import com.taobao.avplayer.DWContext;

import java.util.ArrayList;

public class IctContainerModel extends IctModel {
    public static final String TAG = "IctContainerModel";
    public ArrayList<IctSubItemModel> childModels = new ArrayList<>();
    public ArrayList<Integer> childTypes = new ArrayList<>();
    public DWContext dwContext;
    public ViewGroup outerParentView;

}
