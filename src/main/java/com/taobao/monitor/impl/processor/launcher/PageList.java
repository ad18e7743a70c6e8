package com.taobao.monitor.impl.processor.launcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The pages the APM treats specially: black pages (not counted as the launch's first page), white
 * pages (always counted), and pages whose visibility is measured by the canvas, shadow or specific
 * view-area algorithm.
 */
public class PageList {

    private static final Set<String> BLACK_PAGES = new HashSet<>();
    private static final Set<String> WHITE_PAGES = new HashSet<>();
    private static final Set<String> CANVAS_PAGES = new HashSet<>();
    private static final Set<String> SPECIFIC_VIEW_AREA_PAGES = new HashSet<>();
    /** Shadow pages, with whether their "minus" check is invalid. */
    private static final Map<String, Boolean> SHADOW_PAGES = new HashMap<>();

    public static synchronized void addBlackPage(String pageName) {
        BLACK_PAGES.add(pageName);
    }

    public static synchronized void addWhitePage(String pageName) {
        WHITE_PAGES.add(pageName);
    }

    public static synchronized void addCanvasPage(String pageName) {
        CANVAS_PAGES.add(pageName);
    }

    public static synchronized void addSpecificViewAreaPage(String pageName) {
        SPECIFIC_VIEW_AREA_PAGES.add(pageName);
    }

    public static synchronized void addShadowPage(String pageName, boolean minusInvalid) {
        SHADOW_PAGES.put(pageName, minusInvalid);
    }

    public static synchronized boolean inBlackList(String pageName) {
        return BLACK_PAGES.contains(pageName);
    }

    public static synchronized boolean inWhiteList(String pageName) {
        return WHITE_PAGES.contains(pageName);
    }

    public static synchronized boolean inCanvasPage(String pageName) {
        return CANVAS_PAGES.contains(pageName);
    }

    public static synchronized boolean inSpecificViewAreaPage(String pageName) {
        return SPECIFIC_VIEW_AREA_PAGES.contains(pageName);
    }

    public static synchronized boolean inShadowPage(String pageName) {
        return SHADOW_PAGES.containsKey(pageName);
    }

    public static synchronized boolean isShadowPageMinusInvalid(String pageName) {
        Boolean invalid = SHADOW_PAGES.get(pageName);
        return invalid != null && invalid;
    }
}
