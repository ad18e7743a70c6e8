/*
 * Serializable holder of a list of image URL strings, set and returned as the same list object.
 */
package com.cyrarex.mobile.wanke.data;

import java.io.Serializable;
import java.util.List;

/**
 * 晒单
 */
public class ShaidanDO implements Serializable {

    /**
     * A fixed version id, so serialized objects stay readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<String> imagesUrl;

    public List<String> getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(List<String> imagesUrl) {
        this.imagesUrl = imagesUrl;
    }
}
