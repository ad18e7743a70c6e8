package com.taobao.gardelix.aliliveframework.component;

/**
 * A follow button component whose colours the page can set: the button's gradient and its text colour,
 * as colour strings like "#ff5000".
 */
public interface IFollow extends IBaseComponent {

    void setColor(String startColor, String endColor);

    void setTextColor(String textColor);
}
