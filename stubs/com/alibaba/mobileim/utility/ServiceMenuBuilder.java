/* Stand-in for the older IM kit's service menu builder (outside SDK): builds the chat page's suggestion menu
 * (AssociatingMenu) with the entries of a smart notice. */
package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.ui.selfhelpmenu.AssociatingMenu;

public class ServiceMenuBuilder {

    public static AssociatingMenu buildAssociatingMenu(Context context, ISmartNotify smartNotify, boolean needCloseView) {
        AssociatingMenu menu = new AssociatingMenu(context);
        menu.setNeedCloseView(needCloseView);
        menu.initMenus(smartNotify);
        return menu;
    }
}
