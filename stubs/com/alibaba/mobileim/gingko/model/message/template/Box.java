/* Stand-in for the older IM kit's flex-grid template box (outside SDK, plain stand-in: template engine): one block of
 * a flex-grid card (its kind "fix", "flex" or an item kind such as "lbl", its place and span on the card's grid, its
 * padding, background, corner radius and actions, and its child blocks) and the parts of the card as the message
 * carries them (style, layout, body). The engine that parses a card into blocks is not part of this build, so a card
 * stays one empty block. */
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

import java.util.ArrayList;

public class Box {

    public final JSONObject style;
    public final JSONObject layout;
    public final JSONObject body;

    private String type;
    private String bgColor;
    private String radius;
    private String xSpan;
    private String ySpan;
    private String xLocation;
    private String yLocation;
    private String flexDirection;
    private String justifyContent;
    private String alignItems;
    private String paddingTop;
    private String paddingLeft;
    private String paddingRight;
    private String paddingDown;
    private String align;
    private String[] action;
    private ArrayList<Box> childrenItem = new ArrayList<Box>();

    public Box() {
        this(null, null, null);
    }

    public Box(JSONObject style, JSONObject layout, JSONObject body) {
        this.style = style;
        this.layout = layout;
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getxSpan() {
        return xSpan;
    }

    public void setxSpan(String xSpan) {
        this.xSpan = xSpan;
    }

    public String getySpan() {
        return ySpan;
    }

    public void setySpan(String ySpan) {
        this.ySpan = ySpan;
    }

    public String getxLocation() {
        return xLocation;
    }

    public void setxLocation(String xLocation) {
        this.xLocation = xLocation;
    }

    public String getyLocation() {
        return yLocation;
    }

    public void setyLocation(String yLocation) {
        this.yLocation = yLocation;
    }

    public String getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(String flexDirection) {
        this.flexDirection = flexDirection;
    }

    public String getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(String justifyContent) {
        this.justifyContent = justifyContent;
    }

    public String getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(String alignItems) {
        this.alignItems = alignItems;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = paddingTop;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = paddingRight;
    }

    public String getPaddingDown() {
        return paddingDown;
    }

    public void setPaddingDown(String paddingDown) {
        this.paddingDown = paddingDown;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String[] getAction() {
        return action;
    }

    public void setAction(String[] action) {
        this.action = action;
    }

    public ArrayList<Box> getChildrenItem() {
        return childrenItem;
    }
}
