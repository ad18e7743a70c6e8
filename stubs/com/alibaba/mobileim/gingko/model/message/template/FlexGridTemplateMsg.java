/* Stand-in for the older IM kit's flex-grid template message (outside SDK, plain stand-in: template engine): keeps a
 * card's style, layout and body as a Box without parsing them into a grid, and the card's root box. */
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

public class FlexGridTemplateMsg extends BaseTemplateMsg {

    private Box view;

    public Box getViewFromTmp(JSONObject style, JSONObject layout, JSONObject body, boolean isDrawer) {
        return new Box(style, layout, body);
    }

    public Box getView() {
        return view;
    }

    public void setView(Box view) {
        this.view = view;
    }
}
