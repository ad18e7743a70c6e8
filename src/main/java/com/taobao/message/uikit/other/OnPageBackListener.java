package com.taobao.message.uikit.other;

import android.content.Intent;

/**
 * Gets the result of a page it opened for a result.
 */
public interface OnPageBackListener {
    void onBack(int requestCode, int resultCode, Intent data);
}
