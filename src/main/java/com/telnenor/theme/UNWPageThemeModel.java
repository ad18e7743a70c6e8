package com.telnenor.theme;

/**
 * The theme of one page: header background (one colour, or a gradient from start to end colour) and the
 * colour of the header's texts.
 */
public class UNWPageThemeModel {
    private String bgColor;
    private String startColor;
    private String endColor;
    private String pageTextColor = "#333333";

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getPageTextColor() {
        return pageTextColor;
    }

    public void setPageTextColor(String pageTextColor) {
        this.pageTextColor = pageTextColor;
    }
}
