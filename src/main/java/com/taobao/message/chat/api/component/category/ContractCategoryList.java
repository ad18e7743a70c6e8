package com.taobao.message.chat.api.component.category;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * Contract of the message-center list: the categories and conversations under one node of the
 * category tree.
 */
public class ContractCategoryList {

    public interface ICategoryList extends IComponentized<Props> {
        String NAME = "component.message.category.list";
    }

    public static class Props {
        /** The node of the category tree whose children the list shows; "" for the root. */
        public String tag = "";
    }

    /**
     * state is "loading", "empty" or "normal"; isFooter: more can be loaded; onResume: the page
     * came back and the visible rows should be redrawn.
     */
    public static class State extends BaseState {
        public boolean isFooter;
        public boolean onResume;
    }
}
