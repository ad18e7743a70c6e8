/*
 * Checks that the cart dialog shows its title, whether built by the title-and-message constructor
 * or by the Builder. The test shows each dialog in turn and searches the latest dialog's view tree
 * for a text view with that exact text.
 */
package com.taobao.android.cart.core.ui.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cart's dialog shows the title it is given, whether through a constructor or the builder. */
@RunWith(RobolectricTestRunner.class)
public class CartDialogTest {

    /**
     * Depth-first search that returns at the first text view whose whole text equals the target.
     * Visibility is not checked, so a hidden view with that text also counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theTitleIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CartDialog(activity, "Delete items?", "Two items will go.").show();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete items?"));
        // The builder's dialog becomes the latest one, so this assertion looks only at its window.
        new CartDialog.Builder(activity).setTitle("Out of stock").show();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Out of stock"));
    }
}
