/* Stand-in for the downloader's Item (outside SDK): one file to download. */
package com.taobao.downloader.request;

public class Item {

    public String url;
    /** File name under the request's fileStorePath; the URL's last path segment when not given. */
    public String name;
    /** Expected size in bytes, 0 when unknown. */
    public long size;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Item[url=" + url + ",name=" + name + ",size=" + size + "]";
    }
}
