package com.taobao.android.dinamic.dinamic;

/**
 * A view of the (v2) template engine, registered under its name; the template engine is a stand-in here, so it
 * draws nothing of its own.
 */
public abstract class DinamicViewAdvancedConstructor {
}
