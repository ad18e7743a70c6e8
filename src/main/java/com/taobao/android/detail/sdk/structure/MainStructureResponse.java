package com.taobao.android.detail.sdk.structure;

/**
 * The parsed answer of the detail page's main request.
 */
public class MainStructureResponse {
    public MainStructure mainStructure;

    public MainStructureResponse(MainStructure mainStructure) {
        this.mainStructure = mainStructure;
    }
}
