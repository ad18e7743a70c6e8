/*
 * Holds one category filter option parsed from JSON, keeping both its current selection and the
 * selection it was loaded with, so callers can tell whether the user changed it and roll it back,
 * plus a lazily created list of views tied to the option.
 */
package com.cyrarex.mobile.search.will.data;

import android.view.View;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchCat {

    private String cat;

    private String name;

    private boolean selected;

    /**
     * Baseline selection from the response; SearchFilterDo compares it with selected to detect a
     * user change, and reset() copies it back.
     */
    private boolean oriSelected;

    private boolean isManual = false;

    private List<View> relatedViews;

    public String getCat() {
        return cat;
    }
    public String getName() {
        return name;
    }

    /**
     * Both constructors read the same keys, so selected and oriSelected start equal and a fresh
     * option never counts as changed until setSelected alters it.
     */
    public SearchCat(JsonData jsonData) {
        cat = jsonData.optString("cat");
        name = jsonData.optString("name");
        selected = jsonData.optBoolean("selected");
        oriSelected = jsonData.optBoolean("selected");

    }

    public SearchCat(JSONObject jsonData) {
        cat = jsonData.optString("cat");
        name = jsonData.optString("name");
        selected = jsonData.optBoolean("selected");
        oriSelected = jsonData.optBoolean("selected");
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOriSelected() {
        return oriSelected;
    }

    public void setOriSelected(boolean ori_selected) {
        this.oriSelected = ori_selected;
    }

    /**
     * Discards the user's toggle by copying back the loaded state; setOriSelected can move that
     * baseline first.
     */
    public void reset() {

        selected = oriSelected;

    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    /**
     * Creates the list on first access, so callers never get null and can add to the returned list
     * directly; after setRelatedViews(null) the next call starts a new empty list.
     */
    public List<View> getRelatedViews() {
        if(relatedViews == null)
            relatedViews = new ArrayList<View>();
        return relatedViews;
    }

    public void setRelatedViews(List<View> relatedViews) {
        this.relatedViews = relatedViews;
    }

    /**
     * Uses the same lazy creation as getRelatedViews, so adding works before any list was set.
     */
    public void addRealatedViews(View addView) {
        if(relatedViews == null)
            relatedViews = new ArrayList<View>();
        relatedViews.add(addView);
    }
}
