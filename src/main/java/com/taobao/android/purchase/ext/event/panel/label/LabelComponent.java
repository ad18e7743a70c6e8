package com.taobao.android.purchase.ext.event.panel.label;

/**
 * A text row of a panel as the answer describes it: its value and description with their styles, an icon and the
 * address a tap opens.
 */
public class LabelComponent {
    public String value;
    public TextStyle css;
    public String desc;
    public TextStyle descCss;
    public String icon;
    public String url;

    public static class TextStyle {
        public String color;
        public String backgroundColor;
        public boolean bold;
        public boolean italic;
        public boolean strikeThrough;
    }
}
