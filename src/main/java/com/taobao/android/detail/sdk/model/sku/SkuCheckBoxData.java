package com.taobao.android.detail.sdk.model.sku;

/** An input component whose elements may each be checked. */
public class SkuCheckBoxData extends BaseSkuInputComponent {
}
