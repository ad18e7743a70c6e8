/*
 * Groups the contract of the recent-image chat component: the two actions it offers, its component
 * name, the props it is built from, a click event name, and a state holding an image path.
 */
package com.taobao.message.chat.api.component.recentimage;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.mvp.BaseState;

public class RecentImageViewContract {

    public static interface Interface {

        public void checkRecentImage();

        public void hidePopupPhotoWindow();
    }

    /**
     * Adds componentized handling to the two actions, with Props as the property type.
     */
    public static interface IRecentImage extends Interface, IComponentized<Props> {
        public static final String NAME="component.message.chat.recentImage";
    }

    public static class Props{
        public int bizType;
        public String ccode;

        public Props(int bizType, String ccode) {
            this.bizType = bizType;
            this.ccode = ccode;
        }
    }

    public static class Event {
        public static final String EVENT_RECENT_IMAGE_CLICK = "EVENT_RECENT_IMAGE_CLICK";
    }

    public static class  State extends BaseState{
         public String imagePath;
    }
}
