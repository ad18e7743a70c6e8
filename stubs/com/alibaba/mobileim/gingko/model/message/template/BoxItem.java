/* Stand-in for the older IM kit's flex-grid template item (outside SDK, plain stand-in: template engine): a leaf
 * block of a flex-grid card (a label, picture, button or line) with its content and look. */
package com.alibaba.mobileim.gingko.model.message.template;

public class BoxItem extends Box {

    private String buttonStyle;
    private String color;
    private String content;
    private String localImg;
    private String imageRender;
    private String lineStyle;
    private String textDecoration;
    private String textFontSize;
    private String textSize;
    private String xLocationEnd;
    private String yLocationEnd;

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getImageRender() {
        return imageRender;
    }

    public void setImageRender(String imageRender) {
        this.imageRender = imageRender;
    }

    public String getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(String lineStyle) {
        this.lineStyle = lineStyle;
    }

    public String getTextDecoration() {
        return textDecoration;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    public String getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(String textFontSize) {
        this.textFontSize = textFontSize;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getxLocationEnd() {
        return xLocationEnd;
    }

    public void setxLocationEnd(String xLocationEnd) {
        this.xLocationEnd = xLocationEnd;
    }

    public String getyLocationEnd() {
        return yLocationEnd;
    }

    public void setyLocationEnd(String yLocationEnd) {
        this.yLocationEnd = yLocationEnd;
    }
}
