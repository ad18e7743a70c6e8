package com.taobao.gardelix.interactive.protocol;

/**
 * One url of an interactive message: the page url, its inline content, its render type and the
 * url of the newer renderer.
 */
public class DWInteractiveUrl {

    public String url;

    public String urlContent;

    public String type;

    public String urlV2;
}
