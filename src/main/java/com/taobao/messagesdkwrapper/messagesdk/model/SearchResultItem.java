/*
 * A serializable pair of a hit object and its highlight ranges. The no-argument constructor leaves
 * both null, and the setters can fill or replace either later.
 */
package com.taobao.messagesdkwrapper.messagesdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One search hit: the object found and, per searched field, the parts of its text that match.
 */
@Keep
public class SearchResultItem<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T data;

    /**
     * Keyed by field name; each list holds the SearchHighLightRange values for that field's text,
     * and the map is kept by reference, not copied.
     */
    private Map<String, List<SearchHighLightRange>> highLightText;

    public SearchResultItem() {
    }

    public SearchResultItem(T data, Map<String, List<SearchHighLightRange>> highLightText) {
        this.data = data;
        this.highLightText = highLightText;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, List<SearchHighLightRange>> getHighLightText() {
        return highLightText;
    }

    public void setHighLightText(Map<String, List<SearchHighLightRange>> highLightText) {
        this.highLightText = highLightText;
    }
}
