/*
 * Page transition animation kinds, each paired with the lowercase string that getType returns for
 * it.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

public enum PageAnimationType {
    BOTTOM("bottom"),

    RIGHT("right"),

    FADE("fade");

    private String type;
    PageAnimationType(String type){
        this.type = type;
    }
    public String getType(){
        return type;
    }
}
