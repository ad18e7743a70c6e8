/* Stand-in for the UI kit's dialog list item (outside SDK): a text and its kind. */
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBSimpleListItem {

    private String text;
    private TBSimpleListItemType type;

    public TBSimpleListItem(String text, TBSimpleListItemType type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TBSimpleListItemType getType() {
        return type;
    }

    public void setType(TBSimpleListItemType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return text;
    }
}
