/*
 * Gets the authorization dialog from AuthDialogExtention, fills it through setContent, shows it,
 * and then checks the AlertDialog that was really shown by looking up its views by id. The first
 * test checks the prompt, one row per description and a hidden view, and checks that the confirm
 * button reaches the confirm listener. The second test passes a page node that has no app and
 * checks that the close button reaches the close listener. Each test idles the main looper after
 * show(), so the posted display work has run before ShadowDialog.getLatestDialog() is read.
 */
package com.alibaba.triver.kit.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.taobao.etao.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mini app's user authorization dialog: it asks for the app by name, lists what it may do, and allow confirms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthDialogExtentionTest {

    @Test
    public void consentDialogListsTheAskAndAllowConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IOpenAuthDialog dialog = new AuthDialogExtention().getOpenAuthDialog(activity);
        final boolean[] confirmed = {false};
        // The app name is placed between brackets in the prompt. The two descriptions become the
        // two rows counted below, while the scope list holds only one entry.
        dialog.setContent("小店", "", null, Collections.singletonList("scope.userInfo"),
                Arrays.asList("获取你的公开信息（昵称、头像等）", "获取你的收货地址"), null, null);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("请允许[小店]进行以下操作:", ((TextView) shown.findViewById(R.id.ay7)).getText().toString());
        ViewGroup texts = shown.findViewById(R.id.ay6);
        assertEquals(2, texts.getChildCount());
        // INVISIBLE rather than GONE, so for this content the view keeps its space in the layout.
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.ay_).getVisibility());

        shown.findViewById(R.id.ay3).performClick();
        assertTrue(confirmed[0]);
    }

    @Test
    public void cancelDeclinesOnAPageWithoutItsApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IOpenAuthDialog dialog = new AuthDialogExtention().getOpenAuthDialog(activity);
        final boolean[] declined = {false};
        // The PageNode is built with a null app, so the close path has to reach the listener
        // without any app behind the page.
        dialog.setContent("小店", "", new PageNode(null, "pages/index", null, null),
                Collections.singletonList("scope.userInfo"), Collections.singletonList("获取你的公开信息（昵称、头像等）"), null, null);
        dialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                declined[0] = true;
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // findViewById is already declared on Dialog, so the latest dialog needs no cast to
        // AlertDialog here.
        ShadowDialog.getLatestDialog().findViewById(R.id.ay2).performClick();
        assertTrue(declined[0]);
    }
}
