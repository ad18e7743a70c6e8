package com.cyrarex.mobile.wode.uicomponent;

/**
 * Empty class declaring no fields or methods.
 */
public class TBHelperDialog {
}
