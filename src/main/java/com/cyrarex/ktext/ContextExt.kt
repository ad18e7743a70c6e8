package com.cyrarex.ktext

import android.content.Context
import android.widget.Toast

/**
 * Shows msg as a toast from any context; long keeps it on screen for the long duration.
 */
fun Context.showToast(msg: String, long: Boolean = false) {
    Toast.makeText(this, msg, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}
