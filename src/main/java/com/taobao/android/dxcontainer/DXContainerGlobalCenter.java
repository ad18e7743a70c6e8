package com.taobao.android.dxcontainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App-wide settings of the template list container: the extra list layouts (a sticky header
 * layout, say) that every container may use. Registering the same layout object twice keeps
 * one entry.
 */
public class DXContainerGlobalCenter {

    /**
     * A list layout that containers can use for sections whose layout type matches.
     */
    public interface IDXCLayout {
        String getLayoutType();
    }

    private static final List<IDXCLayout> sGlobalLayouts = new ArrayList<>();

    public static synchronized void registerGlobalIDXCLayout(IDXCLayout layout) {
        if (layout != null && !sGlobalLayouts.contains(layout)) {
            sGlobalLayouts.add(layout);
        }
    }

    public static synchronized List<IDXCLayout> getGlobalIDXCLayouts() {
        return Collections.unmodifiableList(new ArrayList<>(sGlobalLayouts));
    }
}
