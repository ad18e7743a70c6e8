/*
 * Adds the text element's fields to ZebraData's box fields. It is a plain bean with a getter and
 * setter for each field and no checks on the values.
 */
package com.alibaba.ariver.zebra.data;

/**
 * A zebra text element: its text, colour, size in dp (-1 for the default), line limit (0 for
 * none), outline width and colour, alignment (left, center, right) and weight (normal, bold).
 */
public class TextData extends ZebraData {
    private String text;
    private String color;
    /**
     * -1 until set, so a reader can tell an unset size from a real one. setFontSize accepts any
     * float, including -1 again.
     */
    private float fontSize = -1;
    /**
     * 0 when unset, and strokeWidth is 0 when unset too.
     */
    private int numberOfLines;
    private float strokeWidth;
    /**
     * Colours are kept as the raw strings given, and nothing here parses or checks them.
     */
    private String strokeColor;
    /**
     * Any string is stored. Values other than the documented ones are not rejected here.
     */
    private String textAlign;
    private String fontWeight;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }
}
