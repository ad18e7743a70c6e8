package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

/** A text's style as the answer's "css" gives it: colours and the bold, italic and strike-through flags. */
public class TextStyle {
    private final JSONObject css;

    public TextStyle(JSONObject css) {
        this.css = css;
    }

    public String getColor() {
        return css.getString("color");
    }

    public String getBackgroundColor() {
        return css.getString("backgroundColor");
    }

    public String getHighlightColor() {
        return css.getString("highlightColor");
    }

    public boolean isBold() {
        return css.getBooleanValue("bold");
    }

    public boolean isItalic() {
        return css.getBooleanValue("italic");
    }

    public boolean isStrikeThrough() {
        return css.getBooleanValue("strikeThrough");
    }
}
