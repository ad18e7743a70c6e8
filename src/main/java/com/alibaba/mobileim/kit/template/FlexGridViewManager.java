package com.alibaba.mobileim.kit.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.gingko.model.message.template.Box;

/**
 * Plain stand-in for the flex-grid card renderer (a template engine, not part of this build): it lays out no card,
 * so the container stays as the layout has it.
 */
public class FlexGridViewManager {

    public static void getContentLayoutFromMsg(Context context, float unitWidth, ViewGroup container, Box box, int position,
                                               boolean isLeft, View.OnClickListener clickListener, Object msg,
                                               Object presenter, Object fragment) {
    }
}
