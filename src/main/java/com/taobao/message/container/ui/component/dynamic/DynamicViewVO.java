package com.taobao.message.container.ui.component.dynamic;

import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;

/**
 * A view described by data (header items, say): what it shows, how it looks and what a click
 * does. Parsed from the "vo" JSON of header actions.
 */
public class DynamicViewVO {
    public Attr attr;
    public Style style;
    public Action action;

    @Override
    public String toString() {
        return "DynamicViewVO{" +
                "attr=" + attr +
                ", style=" + style +
                ", action=" + action +
                '}';
    }
}
