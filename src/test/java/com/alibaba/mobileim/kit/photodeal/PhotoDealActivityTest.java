/*
 * Exercises PhotoDealActivity two ways. The first opens the quick photo panel over a chat page,
 * puts a 40 by 30 PNG written to the cache dir in the panel's checked list and clicks edit. It
 * then starts the editor from the intent the chat page got with request code 26, waits for the
 * load, checks that the picture fits the canvas width at its 4:3 ratio, sends, and expects
 * RESULT_OK with a resultPath that decodes at 40 by 30. The second starts the editor directly
 * without window focus and checks that send then shows a toast, hides the progress and leaves the
 * editor open.
 */
package com.alibaba.mobileim.kit.photodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.kit.chat.widget.qucikpick.PhotoQuickPickDialogFragment;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.sns.Gateway;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The older IM kit's picture editor, opened from the quick photo panel's edit button. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDealActivityTest {

    @Test
    public void editOpensThePickedPictureAndSendReturnsTheEditedFile() throws Exception {
        // The kit takes its application from SysUtil, so it is set before any kit code runs.
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        MessageSdkSetup.inject();
        FragmentActivity chatPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoQuickPickDialogFragment panel = new PhotoQuickPickDialogFragment();
        panel.init(YWAPI.getIMKitInstance("buyer1", "test-app").getIMCore().getUserContext(), false, "Page_Chat",
                PhotoQuickPickDialogFragment.PhotoQuickPickDialogFragmentAction, "cntaobaoseller1");
        panel.showDialogFragment(chatPage.getSupportFragmentManager(), "PhotoQuickPickDialogFragment");
        Gateway.waitFor(() -> panel.getView() != null);

        File picked = new File(chatPage.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Adding the path directly puts one picture in the selection without the album, which
        // holds none here.
        panel.mPhotoQuickChooseCheckedList.add(picked.getPath());
        panel.getView().findViewById(R.id.bal).performClick();
        // The panel starts the editor for a result from the chat page, so the intent is read from
        // that activity's shadow.
        ShadowActivity.IntentForResult edit = shadowOf(chatPage).getNextStartedActivityForResult();
        assertEquals(26, edit.requestCode);

        // windowFocusChanged(true) lets the picture load; the second test leaves it out to catch
        // the editor mid-load.
        PhotoDealActivity editor =
                Robolectric.buildActivity(PhotoDealActivity.class, edit.intent).setup().windowFocusChanged(true).get();
        // The pen tool's view turning selected marks the end of loading.
        Gateway.waitFor(() -> editor.findViewById(R.id.xi).isSelected());
        // loaded (pen tool on) and fitted to the canvas's width
        assertTrue(editor.actionImageView.isComplete());
        RectF shown = editor.actionImageView.getRealCurrentRotateRectF();
        assertEquals(editor.actionImageView.mWidth, shown.width(), 0.5f);
        // A 40x30 picture fitted to width w is w*3/4 high, so 400 wide gives 300; the 0.5 delta
        // allows for float rounding.
        assertEquals(shown.width() * 3 / 4, shown.height(), 0.5f);

        editor.findViewById(R.id.bak).performClick();
        // send saves the edited picture and returns its path
        Gateway.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The saved file keeps the picture's own 40x30 size, not the size it was scaled to on
        // screen.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("resultPath"));
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void sendBeforeThePictureHasLoadedHidesTheProgressAgain() throws Exception {
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PATHTAG carries the path of the picture to edit.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), PhotoDealActivity.class)
                .putExtra(PhotoDealActivity.PATHTAG, picked.getPath());
        // the window has had no focus yet, so the picture is still loading
        PhotoDealActivity editor = Robolectric.buildActivity(PhotoDealActivity.class, edit).setup().get();

        // Send comes before any focus, so nothing has loaded yet.
        editor.findViewById(R.id.bak).performClick();
        Gateway.waitFor(() -> ShadowToast.getLatestToast() != null);
        // nothing to send: the toast says so and the editor is usable again
        assertEquals(editor.getString(R.string.j2), ShadowToast.getTextOfLatestToast());
        // GONE here means the progress that send showed was hidden again.
        assertEquals(View.GONE, editor.progressLayout.getVisibility());
        assertFalse(editor.isFinishing());
    }
}
