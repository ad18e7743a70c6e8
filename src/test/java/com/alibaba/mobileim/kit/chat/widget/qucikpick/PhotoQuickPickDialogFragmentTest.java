package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older IM kit's quick photo panel, shown over a chat page as its reply bar shows it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoQuickPickDialogFragmentTest {

    @Test
    public void withNothingPickedTheFirstButtonTakesAPhotoAndCancelClosesThePanel() throws Exception {
        // the IM start (UNWIMImpl) names the kit's application
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        // the album is read by the message kit, started as the IM service starts it
        MessageSdkSetup.inject();
        FragmentActivity chatPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoQuickPickDialogFragment panel = new PhotoQuickPickDialogFragment();
        panel.init(YWAPI.getIMKitInstance("buyer1", "test-app").getIMCore().getUserContext(), false, "Page_Chat",
                PhotoQuickPickDialogFragment.PhotoQuickPickDialogFragmentAction, "cntaobaoseller1");
        panel.showDialogFragment(chatPage.getSupportFragmentManager(), "PhotoQuickPickDialogFragment");
        Gateway.waitFor(() -> panel.getView() != null);

        // the album of this device is empty: nothing to pick, so the button offers the camera
        RecyclerView album = panel.getView().findViewById(R.id.b0t);
        assertEquals(0, album.getAdapter().getItemCount());
        TextView first = panel.getView().findViewById(R.id.bgl);
        assertEquals(chatPage.getString(R.string.j9), first.getText().toString());
        assertTrue(panel.mPhotoQuickChooseCheckedList.isEmpty());

        panel.getView().findViewById(R.id.nj).performClick();
        Gateway.waitFor(() -> !panel.isAdded());
        assertFalse(panel.isVisible());
    }
}
