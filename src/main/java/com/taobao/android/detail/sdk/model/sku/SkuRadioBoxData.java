package com.taobao.android.detail.sdk.model.sku;

/** An input component of which one element is chosen. */
public class SkuRadioBoxData extends BaseSkuInputComponent {
}
