package com.cyrarex.mobile.saomiao;

import com.cyrarex.kakalib.CaptureBarcodeActivity;

/**
 * The app's scan screen ("huoyan"): the scan library's capture page, started from the scan panel
 * and from etao://scan links (extra "src" names where it was called from).
 */
public class HuoyanActivity extends CaptureBarcodeActivity {
}
