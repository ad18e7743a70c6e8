/*
 * Collects the outcome of building a template view; isRenderOK is true only when a root view was
 * set and no error was ever added.
 */
package com.taobao.android.dinamic.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次模板建 view 的结果: 根 view 与出错信息.
 */
public class ViewResult {

    private View view;
    private final List<String> errors = new ArrayList<>();

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void addError(String error) {
        errors.add(error);
    }

    public List<String> getErrors() {
        // Returns the live list, so an error added through it also makes isRenderOK false.
        return errors;
    }

    public boolean isRenderOK() {
        return view != null && errors.isEmpty();
    }
}
