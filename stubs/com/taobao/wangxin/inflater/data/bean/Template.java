/* Stand-in for the template inflater's template header bean (outside template engine): the layout
 * kind, template id, width share and bubble backgrounds that the chat reads from a card template. */
package com.taobao.wangxin.inflater.data.bean;

import java.io.Serializable;

public class Template implements Serializable {

    private static final long serialVersionUID = 1L;

    private String layout;
    private int tmpid;
    private double wd;
    private String bgLeft;
    private String bgRight;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public String getBgLeft() {
        return bgLeft;
    }

    public void setBgLeft(String bgLeft) {
        this.bgLeft = bgLeft;
    }

    public String getBgRight() {
        return bgRight;
    }

    public void setBgRight(String bgRight) {
        this.bgRight = bgRight;
    }
}
