package com.telnenor.theme;

/**
 * The app-wide theme: the home page background image, the theme mode ("normal", or another mode such as a
 * dark one) and whether pages show in grey.
 */
public class UNWGlobalThemeModel {
    private String homePageBg;
    private String themeModel = "normal";
    private boolean grayMode;

    public String getHomePageBg() {
        return homePageBg;
    }

    public void setHomePageBg(String homePageBg) {
        this.homePageBg = homePageBg;
    }

    public String getThemeModel() {
        return themeModel;
    }

    public void setThemeModel(String themeModel) {
        this.themeModel = themeModel;
    }

    public boolean isGrayMode() {
        return grayMode;
    }

    public void setGrayMode(boolean grayMode) {
        this.grayMode = grayMode;
    }
}
