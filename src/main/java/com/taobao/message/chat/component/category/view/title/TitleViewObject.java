/*
 * Carries the title and icon text for one title row and ties itself to ComponentTitleItem by
 * setting componentName to that class's NAME. ComponentTitleItem.onBindViewHolder builds one per
 * bind and passes it to bindView, which reads only title and icon.
 */
package com.taobao.message.chat.component.category.view.title;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.category.view.ItemViewObject;

public class TitleViewObject extends ItemViewObject {
    public static transient volatile IpChange $ipChange;
    private TitleViewHolder mViewHolder;
    public String title;
    public String icon;
    /**
     * This starts at GONE, which is 0, one of the three state constants declared below.
     */
    public int mButtonStates = GONE;
    public static final int GONE = 0;
    public static final int VISIBLE = 1;
    public static final int LOADING = 2;

    public TitleViewObject(String title) {
        this.title = title;
        // componentName is inherited from ItemViewObject; setting it to ComponentTitleItem.NAME
        // links this object to the title component.
        this.componentName = ComponentTitleItem.NAME;
    }

    /**
     * Always throws an InstantReloadException naming methodName, passed out unchecked.
     */
    public static Object ipc$super(TitleViewObject instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/category/view/title/TitleViewObject"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
